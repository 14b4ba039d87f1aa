/*
 * One no-argument method; there is no failure or denial counterpart.
 */
package com.mirorix.sj.callinterface;

/**
 * 权限检查完成的回调
 */
public interface IPermissionCallBack {

    void success();
}
