package com.jaltatia.push.bean;

/**
 * Phone brands that have a push service; the names are those of TPSystemUtils.PhoneBrand.
 */
public enum TPMobilePhoneBrand {
    Huawei("huawei"),
    Honor("honor"),
    Xiaomi("xiaomi"),
    Meizu("meizu"),
    Oppo("oppo"),
    Vivo("vivo"),
    Unknown("unknown");

    private final String brandName;

    TPMobilePhoneBrand(String brandName) {
        this.brandName = brandName;
    }

    public String getName() {
        return brandName;
    }
}
