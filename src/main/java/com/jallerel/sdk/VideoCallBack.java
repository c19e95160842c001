/*
 * A one-method callback, stored by CommonSdk.setVideoCallback, for when a video finishes.
 */
package com.jallerel.sdk;

public interface VideoCallBack {
    void onVideoFinished();
}
