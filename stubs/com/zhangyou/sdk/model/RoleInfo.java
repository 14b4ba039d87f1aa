/*
 * Stand-in for the ZYSDK sign-in and billing SDK (com.zhangyou.sdk): a reported game role.
 */
package com.zhangyou.sdk.model;

public class RoleInfo {

    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String serverId;
    private final String serverName;

    public RoleInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "RoleInfo{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
