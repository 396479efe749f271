// Stand-in for Huawei's task API (HMS): the listener that hears why a task failed.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
