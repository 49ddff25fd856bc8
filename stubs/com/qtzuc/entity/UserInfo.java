package com.qtzuc.entity;

/**
 * Stand-in for the channel SDK's account entity (the SDK is not rebuilt). The stop-create time is
 * in seconds, as a decimal string.
 */
public class UserInfo {
    private String uid;
    private String token;
    private boolean stopCreateRole;
    private String stopCreateTime;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isStopCreateRole() {
        return stopCreateRole;
    }

    public void setStopCreateRole(boolean stopCreateRole) {
        this.stopCreateRole = stopCreateRole;
    }

    public String getStopCreateTime() {
        return stopCreateTime;
    }

    public void setStopCreateTime(String stopCreateTime) {
        this.stopCreateTime = stopCreateTime;
    }
}
