/*
 * Stand-in for the ZYSDK sign-in and billing SDK (com.zhangyou.sdk): the callback it answers through.
 * Codes: 273 init, 546 login, 547 logout, 550 exit, 819 pay.
 */
package com.zhangyou.sdk.api;

public interface ZYCallback {

    <T> void onResult(int code, boolean isSucceed, T arg);
}
