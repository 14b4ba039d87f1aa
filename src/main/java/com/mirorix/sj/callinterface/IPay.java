package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJPayParams;

/**
 * 支付
 */
public interface IPay extends IPlugin {
    /** 插件类型，用于外部区分是那种扩展功能的标识 */
    int PLUGIN_TYPE = 2;

    /**
     * 支付
     */
    void pay(SJPayParams data);
}
