/*
 * Plain holder of seventeen boolean flags, each false until set, with a getter and setter each:
 * four for SDK calls (logout, extra data submit, pay, switch login) and thirteen for Activity
 * callbacks. There are no flags for onWindowFocusChanged or attachBaseContext. SimpleDefaultSDK
 * only ever passes true, so a flag set once stays true.
 */
package com.mirorix.sj.pluginimpl;

/**
 * 测试日志记录的内容：各调用是否到达 SDK
 */
public class Testbean {

    /**
     * Set by SimpleDefaultSDK.logout after its recorder has started.
     */
    private boolean logouted;
    /**
     * Set by submitExtraData; the submitted text itself is kept in SimpleDefaultSDK, not here.
     */
    private boolean issubed;
    /**
     * Set by pay; the params text is kept in SimpleDefaultSDK's payStr.
     */
    private boolean payed;
    /**
     * Set by switchLogin, which SJUser records even when no plugin supports it.
     */
    private boolean isswitchLogined;
    /**
     * This and the flags below are set by the callback SimpleDefaultSDK registers with SJSDK, so
     * they change only for hooks SJSDK forwards after init.
     */
    private boolean onActivityResult;
    private boolean onCreate;
    private boolean onStart;
    private boolean onPause;
    private boolean onResume;
    private boolean onNewIntent;
    private boolean onStop;
    private boolean onDestroy;
    private boolean onRestart;
    private boolean onBackPressed;
    private boolean onConfigurationChanged;
    private boolean onRequestPermissionResult;
    private boolean onSaveInstanceState;

    public boolean isLogouted() {
        return logouted;
    }

    public void setLogouted(boolean logouted) {
        this.logouted = logouted;
    }

    /**
     * The getter name follows the field name, so a bean serializer would expose this property as
     * issubed.
     */
    public boolean isIssubed() {
        return issubed;
    }

    public void setIssubed(boolean issubed) {
        this.issubed = issubed;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    /**
     * The field already starts with is, so the getter reads isIsswitchLogined and the property is
     * named isswitchLogined.
     */
    public boolean isIsswitchLogined() {
        return isswitchLogined;
    }

    public void setIsswitchLogined(boolean isswitchLogined) {
        this.isswitchLogined = isswitchLogined;
    }

    public boolean isOnActivityResult() {
        return onActivityResult;
    }

    public void setOnActivityResult(boolean onActivityResult) {
        this.onActivityResult = onActivityResult;
    }

    public boolean isOnCreate() {
        return onCreate;
    }

    public void setOnCreate(boolean onCreate) {
        this.onCreate = onCreate;
    }

    public boolean isOnStart() {
        return onStart;
    }

    public void setOnStart(boolean onStart) {
        this.onStart = onStart;
    }

    /**
     * Never cleared: after one pause this stays true through later resumes, so it cannot show the
     * current state.
     */
    public boolean isOnPause() {
        return onPause;
    }

    public void setOnPause(boolean onPause) {
        this.onPause = onPause;
    }

    public boolean isOnResume() {
        return onResume;
    }

    public void setOnResume(boolean onResume) {
        this.onResume = onResume;
    }

    public boolean isOnNewIntent() {
        return onNewIntent;
    }

    public void setOnNewIntent(boolean onNewIntent) {
        this.onNewIntent = onNewIntent;
    }

    public boolean isOnStop() {
        return onStop;
    }

    public void setOnStop(boolean onStop) {
        this.onStop = onStop;
    }

    public boolean isOnDestroy() {
        return onDestroy;
    }

    public void setOnDestroy(boolean onDestroy) {
        this.onDestroy = onDestroy;
    }

    public boolean isOnRestart() {
        return onRestart;
    }

    public void setOnRestart(boolean onRestart) {
        this.onRestart = onRestart;
    }

    public boolean isOnBackPressed() {
        return onBackPressed;
    }

    public void setOnBackPressed(boolean onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    public boolean isOnConfigurationChanged() {
        return onConfigurationChanged;
    }

    public void setOnConfigurationChanged(boolean onConfigurationChanged) {
        this.onConfigurationChanged = onConfigurationChanged;
    }

    public boolean isOnRequestPermissionResult() {
        return onRequestPermissionResult;
    }

    public void setOnRequestPermissionResult(boolean onRequestPermissionResult) {
        this.onRequestPermissionResult = onRequestPermissionResult;
    }

    public boolean isOnSaveInstanceState() {
        return onSaveInstanceState;
    }

    public void setOnSaveInstanceState(boolean onSaveInstanceState) {
        this.onSaveInstanceState = onSaveInstanceState;
    }
}
