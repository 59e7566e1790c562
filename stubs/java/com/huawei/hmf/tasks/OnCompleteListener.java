/* Stand-in for the Huawei HMF tasks library: listener of a finished Task. */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
