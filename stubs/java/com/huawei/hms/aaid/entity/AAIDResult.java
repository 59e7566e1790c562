/* Stand-in for Huawei HMS push (AAIDResult): the app instance id handed out by HmsInstanceId. */
package com.huawei.hms.aaid.entity;

public class AAIDResult {
    private final String id;

    public AAIDResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
