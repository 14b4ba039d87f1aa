/*
 * Gives the user and login operations empty defaults, so a concrete subclass overrides only the
 * calls it handles, yet must still answer isSupportMethod itself.
 */
package com.mirorix.sj.callinterfaceimpl;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.IUser;

/**
 * 用户及登录相关
 */
public abstract class SJUserAdapter implements IUser {
    /** 由具体实现声明支持哪些方法 */
    @Override
    public abstract boolean isSupportMethod(String methodName);

    /**
     * Does nothing by default; a subclass that offers login overrides it.
     */
    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void submitExtraData(SJUserExtraData data) {

    }

    @Override
    public void bindAccount() {

    }

    @Override
    public void unBindAccount() {

    }

    @Override
    public void showRewardedVideo(String placementId) {

    }

    /**
     * Returns false by default, so callers see that no account center was shown.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void showCustomerCenter() {

    }

    @Override
    public void postGiftCode(String code) {

    }

    /**
     * Ignores params unless a subclass overrides it.
     */
    @Override
    public void loginCustom(String params) {

    }
}
