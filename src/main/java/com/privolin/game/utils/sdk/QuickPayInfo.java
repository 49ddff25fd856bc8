/*
 * Carries one purchase between activities as a Serializable extra: the server and role it is for,
 * the order and goods, a count and an amount, plus an extras string. Every value is set through a
 * plain setter, with no checks, so unset fields stay null, 0 or 0.0. Server, role, VIP, balance
 * and time values are kept as the strings they were given and are not parsed.
 */
package com.privolin.game.utils.sdk;

import java.io.Serializable;

/**
 * The order and role that QuickSdk.pay hands to OppoPayWrapperActivity under its PAY_INFO extra.
 */
public class QuickPayInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable even when the class is
     * recompiled. Without it, the default UID is derived from the class structure, so any field
     * change could make a stored or passed instance fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String balance;
    private String partyName;
    private String roleCreateTime;
    private String orderId;
    private String goodsId;
    private String goodsName;
    /**
     * The number of goods units in the order.
     */
    private int count;
    /**
     * The price as a float. Unlike the other values, it and count are numeric rather than strings.
     */
    private float amount;
    /**
     * Free-form extra data that travels with the order unchanged.
     */
    private String extrasParams;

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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
