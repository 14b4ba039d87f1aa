/*
 * Holds device and app details as strings, each with a plain getter and setter and no other logic.
 * Every field is null until set. The getters let a getter-based JSON serializer turn an instance
 * into an object keyed by property name.
 */
package com.mirorix.h5pluseproject.model;

/**
 * 设备信息，getDeviceInfo 以 JSON 回给页面
 */
public class SJDeviceInfo {

    /**
     * Every field is a String, so numeric values such as RAM, network type or version code must be
     * converted to text by whoever fills this object.
     */
    private String netType;
    private String deviceType;
    private String osVersion;
    private String osType;
    private String carrier;
    private String deviceRam;
    private String channel;
    private String imei;
    /**
     * The underscore is kept in the accessor names, so a getter-based serializer exposes this
     * property as real_imei rather than in camel case.
     */
    private String real_imei;
    private String androidId;
    private String appVersionCode;
    /**
     * With fastjson's default settings, a field that is still null here is left out of the
     * serialized output.
     */
    private String ip;

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDeviceRam() {
        return deviceRam;
    }

    public void setDeviceRam(String deviceRam) {
        this.deviceRam = deviceRam;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getReal_imei() {
        return real_imei;
    }

    public void setReal_imei(String real_imei) {
        this.real_imei = real_imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
