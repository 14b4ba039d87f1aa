package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJUserExtraData;

/**
 * 用户相关的扩展功能
 */
public interface IUser extends IPlugin {
    /** 插件类型，用于外部区分是那种扩展功能的标识 */
    int PLUGIN_TYPE = 1;

    /**
     * 登录
     */
    void login();

    /**
     * 注销
     */
    void logout();

    /**
     * 切换账号
     */
    void switchLogin();

    /**
     * 退出SDK
     */
    void exit();

    /**
     * 实名注册
     */
    void realNameRegister();

    /**
     * 防沉迷查询
     */
    void queryAntiAddiction();

    /**
     * 用户额外数据上报
     */
    void submitExtraData(SJUserExtraData data);

    /**
     * 账号绑定
     */
    void bindAccount();

    /**
     * 账号解绑
     */
    void unBindAccount();

    /**
     * 视频广告
     */
    void showRewardedVideo(String placementId);

    /**
     * 显示玩家中心或用户中心
     */
    boolean showAccountCenter();

    /**
     * 显示玩家客服
     */
    void showCustomerCenter();

    /**
     * 使用礼品码页面
     */
    void postGiftCode(String code);

    /**
     * 链接跳转
     */
    void linkJump(String url);

    /**
     * 自定义登录入口
     */
    void loginCustom(String params);
}
