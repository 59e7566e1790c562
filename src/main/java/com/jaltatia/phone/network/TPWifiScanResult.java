package com.jaltatia.phone.network;

import androidx.annotation.NonNull;

/**
 * One network found by a Wi-Fi scan, as TPWifiManager reports it: rssi is the signal level (0-4),
 * rawRssi the dBm value. The password is the caller's, for connecting to it.
 */
public class TPWifiScanResult {
    private final String ssid;
    private final String bssid;
    private final int rssi;
    private final int auth;
    private final int encrypt;
    private int rawRssi;
    private int frequency;
    private String password;

    public TPWifiScanResult(String ssid, String bssid, int rssi, int auth, int encrypt) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.auth = auth;
        this.encrypt = encrypt;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getAuth() {
        return auth;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRawRssi(int rawRssi) {
        this.rawRssi = rawRssi;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    @NonNull
    @Override
    public String toString() {
        return "TPWifiScanResult(ssid=" + ssid + ", bssid=" + bssid + ", rssi=" + rssi
                + ", rawRssi=" + rawRssi + ", frequency=" + frequency + ", auth=" + auth
                + ", encrypt=" + encrypt + ")";
    }
}
