/*
 * Pairs a list of users with a list of their videos. Both lists are null until set and are held by
 * reference, not copied.
 */
package com.pz.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Local people (dangdiren): users and their videos.
 */
public class DangdirenEntity implements Serializable {
    private List<UserInfoEntity> userList;
    private List<PlayListEntity> vedioList;

    public List<UserInfoEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfoEntity> userList) {
        this.userList = userList;
    }

    public List<PlayListEntity> getVedioList() {
        return vedioList;
    }

    public void setVedioList(List<PlayListEntity> vedioList) {
        this.vedioList = vedioList;
    }
}
