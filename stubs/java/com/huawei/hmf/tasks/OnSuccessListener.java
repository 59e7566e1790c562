/* Stand-in for the Huawei HMF tasks library: listener of a Task's result. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
