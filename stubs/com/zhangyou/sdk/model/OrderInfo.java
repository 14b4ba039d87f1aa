/*
 * Stand-in for the ZYSDK sign-in and billing SDK (com.zhangyou.sdk): an order to pay.
 */
package com.zhangyou.sdk.model;

public class OrderInfo {

    private final int price;
    private final String productName;
    private final String productDesc;
    private final String orderId;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    public OrderInfo(int price, String productName, String productDesc, String orderId, String serverId,
                     String serverName, String roleId, String roleName, String roleLevel) {
        this.price = price;
        this.productName = productName;
        this.productDesc = productDesc;
        this.orderId = orderId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    @Override
    public String toString() {
        return "OrderInfo{price=" + price + ", productName=" + productName + ", productDesc=" + productDesc
                + ", orderId=" + orderId + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
