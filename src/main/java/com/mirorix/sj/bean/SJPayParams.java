/*
 * Carries one payment request: order id, price, product, quantities, currency, and the player's
 * server and role. fastjson fills instances from page JSON by matching keys to setters and reads
 * them back through the getters. toString serializes the whole object with the same library.
 */
package com.mirorix.sj.bean;

import com.alibaba.fastjson.JSON;

/**
 * 页面传来的支付参数（价格单位由调用方换算）
 */
public class SJPayParams {

    private String orderID;
    /**
     * Stored as float, so fractional prices are binary approximations; e.g. 1999 / 100f yields the
     * float nearest 19.99, not exactly 19.99.
     */
    private float price;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * buyNum and coinNum are ints and stay 0 when the parsed JSON omits them.
     */
    private int buyNum;
    private int coinNum;
    /**
     * Currency code is kept as free text; nothing here checks its value.
     */
    private String currencyType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    @Override
    public String toString() {
        // With fastjson defaults, null string fields are omitted while numeric fields always
        // appear, e.g. buyNum as 0 when unset.
        return JSON.toJSONString(this);
    }
}
