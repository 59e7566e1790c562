/* Stand-in for the Huawei HMF tasks library: listener of a Task's failure. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
