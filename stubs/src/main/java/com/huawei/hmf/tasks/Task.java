// Stand-in for Huawei Mobile Services (tasks): a completed task holding a result or an exception.
package com.huawei.hmf.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> l) {
        if (error == null) l.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener l) {
        if (error != null) l.onFailure(error);
        return this;
    }
}
