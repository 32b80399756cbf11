/*
 * Carries one chat message as a Serializable bean of seven String fields, each stored and returned
 * unchanged by its setter and getter.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One message of the live-room chat.
 */
public class SocketEntity implements Serializable {
    /**
     * room and type travel with every message; the class does not check their values, so any
     * filtering by room or by type is left to the code that reads the message.
     */
    private String room;
    private String type;
    private String content;
    private String user_name;
    private String avatar;
    /**
     * auth is kept as text like the rest and is never interpreted here.
     */
    private String auth;
    private String user_id;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
