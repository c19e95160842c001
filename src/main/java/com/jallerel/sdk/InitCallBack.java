/*
 * An empty interface with no methods; CommonSdk holds one in initCallBack.
 */
package com.jallerel.sdk;

public interface InitCallBack {
}
