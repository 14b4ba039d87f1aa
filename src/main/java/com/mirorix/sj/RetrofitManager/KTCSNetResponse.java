/*
 * One method receives a parsed reply, the other an error message.
 */
package com.mirorix.sj.RetrofitManager;

/**
 * 网络请求结果，在主线程回调
 */
public interface KTCSNetResponse {

    void onNetResponse(KTBaseResponseModel responseModel);

    void onNetResponseErr(String msg);
}
