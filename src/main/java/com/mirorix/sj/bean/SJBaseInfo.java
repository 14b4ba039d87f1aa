/*
 * Collects app and device identity strings through setters only. With no getters, the values leave
 * the object only through toString or reflective field access.
 */
package com.mirorix.sj.bean;

/**
 * 登录验证用的应用和设备信息，各字段由 SDKTools.insertVariableToMap 作为请求参数发送
 */
public class SJBaseInfo {

    /**
     * All seven fields are strings and start as null.
     */
    private String appVersionName;
    private String appVersionCode;
    private String appDeviceID;
    private String real_device;
    private String appDeviceType;
    private String appCert;
    private String appPackageName;

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppDeviceID(String appDeviceID) {
        this.appDeviceID = appDeviceID;
    }

    public void setReal_device(String real_device) {
        this.real_device = real_device;
    }

    public void setAppDeviceType(String appDeviceType) {
        this.appDeviceType = appDeviceType;
    }

    public void setAppCert(String appCert) {
        this.appCert = appCert;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /**
     * Lists every field by name, printing unset ones as null, e.g. appVersionCode=null before
     * setAppVersionCode is called.
     */
    @Override
    public String toString() {
        return "SJBaseInfo{appVersionName=" + appVersionName + ", appVersionCode=" + appVersionCode
                + ", appDeviceID=" + appDeviceID + ", real_device=" + real_device
                + ", appDeviceType=" + appDeviceType + ", appCert=" + appCert
                + ", appPackageName=" + appPackageName + "}";
    }
}
