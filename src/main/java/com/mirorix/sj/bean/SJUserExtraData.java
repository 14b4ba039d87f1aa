/*
 * Mutable bean for one role report: an int data type plus text fields for role, server and event
 * name and description. toString serializes it with fastjson, which builds JSON from the public
 * getters, so renaming a getter renames its JSON key.
 */
package com.mirorix.sj.bean;

import com.alibaba.fastjson.JSON;

/**
 * 页面上报的角色数据
 */
public class SJUserExtraData {

    /**
     * An int, unlike the other fields, so it is 0 rather than null until set.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String adjustEventName;
    private String adjustEventDesc;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getAdjustEventName() {
        return adjustEventName;
    }

    public void setAdjustEventName(String adjustEventName) {
        this.adjustEventName = adjustEventName;
    }

    public String getAdjustEventDesc() {
        return adjustEventDesc;
    }

    public void setAdjustEventDesc(String adjustEventDesc) {
        this.adjustEventDesc = adjustEventDesc;
    }

    @Override
    public String toString() {
        // fastjson leaves out null fields by default, so any text field never set is missing from
        // this output rather than printed as null.
        return JSON.toJSONString(this);
    }
}
