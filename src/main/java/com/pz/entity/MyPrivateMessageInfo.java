/*
 * Holds a single letter inside a conversation, with both ends spelled out: the ids, names and
 * avatars of sender and receiver, plus the content, its time and a status. Every field is a
 * private String with a plain getter and setter and no checks.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One letter in a private conversation.
 */
public class MyPrivateMessageInfo implements Serializable {
    /**
     * letter_id and rand_id are two separate identifiers, and nothing here ties one to the other.
     * Any equality test on letters must choose which one to compare.
     */
    private String letter_id;
    private String rand_id;
    private String from_id;
    private String from_name;
    private String from_avatar;
    /**
     * The receiver fields mirror the sender fields one for one, so a letter carries both profiles
     * without a second lookup.
     */
    private String to_id;
    private String to_name;
    private String to_avatar;
    private String content;
    private String dateline;
    private String status;

    public String getLetter_id() {
        return letter_id;
    }

    public void setLetter_id(String letter_id) {
        this.letter_id = letter_id;
    }

    public String getRand_id() {
        return rand_id;
    }

    public void setRand_id(String rand_id) {
        this.rand_id = rand_id;
    }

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

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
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
}
