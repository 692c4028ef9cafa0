/*
 * Holds one chat member's role, action, user name and nick name, filled from JSON by parse. Only
 * the nick name has a setter.
 */
package com.huawei.hae.mcloud.im.api.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Member implements  Serializable{
    private static final long serialVersionUID = -35043659104151531L;
    /**
     * 成员的角色
     */
    String role;
    /**
     * 对成员的操作
     */
    String action;

    /**
     * 聊天成员的用户id
     */
    String userName;

    String nickName;

    public String getRole() {
        return role;
    }

    public String getAction() {
        return action;
    }

    public String getUserName() {
        return userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Overwrites the fields of this instance and returns it, so a call can be chained on a new
     * Member. Missing keys become empty strings, and the user name is read from the lowercase key
     * "username".
     */
    public Member parse(JSONObject memberObject) {
        role = memberObject.optString("role");
        action = memberObject.optString("action");
        userName = memberObject.optString("username");
        nickName = memberObject.optString("nickName");
        return this;
    }
}
