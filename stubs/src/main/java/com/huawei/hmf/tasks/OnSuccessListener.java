// Stand-in for Huawei Mobile Services (tasks): success listener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
