/*
 * Pairs the AgentWeb that results are sent through with a callback id. The id has a setter but no
 * getter.
 */
package com.mirorix.h5pluseproject.model;

import com.just.agentweb.AgentWeb;

/**
 * 一次H5调用的桥接信息：回调所用的AgentWeb和页面的回调id
 */
public class SJH5BridgeModel {

    private AgentWeb agentWeb;
    private String callbackId;

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    public void setAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
