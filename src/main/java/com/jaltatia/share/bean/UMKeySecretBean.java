/*
 * Holds one platform's key, secret and callback URL, which TPUmengShare.checkIfInitComplete
 * registers. The two-argument constructor sets the callback URL to "", and only the SINA case
 * reads it.
 */
package com.jaltatia.share.bean;

public class UMKeySecretBean {
    String secret;
    String key;
    String callbackUrl;

    public UMKeySecretBean(String key, String secret) {
        this.secret = secret;
        this.key = key;
        this.callbackUrl = "";
    }


    public UMKeySecretBean(String key, String secret, String callbackUrl) {
        this.secret = secret;
        this.key = key;
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }


    public String getKey() {
        return key;
    }


    public String getSecret() {
        return secret;
    }

}
