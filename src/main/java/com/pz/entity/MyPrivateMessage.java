/*
 * Holds one entry of the private letter list. It has the sender's id, name and avatar, the
 * receiver's id, the content, its time, a status, new_letter and the sender's profile fields. All
 * are private Strings kept exactly as set, so null means the field was never filled.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One conversation in the private letter list; new_letter holds msgnew.
 */
public class MyPrivateMessage implements Serializable {
    /**
     * Only the sender has a name and avatar here; to_id alone identifies the other side.
     * MyPrivateMessageInfo, by contrast, also carries to_name and to_avatar.
     */
    private String from_id;
    private String from_name;
    private String from_avatar;
    private String to_id;
    private String content;
    /**
     * dateline is stored as text, so ordering conversations by it needs parsing first. Text order
     * and numeric order differ once lengths differ.
     */
    private String dateline;
    private String status;
    /**
     * new_letter is text, so callers must do any test for zero or emptiness themselves.
     */
    private String new_letter;
    private String sex;
    private String auth;
    private String level;

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNew_letter() {
        return new_letter;
    }

    public void setNew_letter(String new_letter) {
        this.new_letter = new_letter;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
