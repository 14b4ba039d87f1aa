package com.mirorix.sj.callinterface;

/**
 * 插件的公共接口
 */
public interface IPlugin {

    /**
     * 插件是否支持该方法
     */
    boolean isSupportMethod(String methodName);
}
