// Stand-in for Huawei Mobile Services (tasks): failure listener.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
