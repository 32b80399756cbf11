package com.pz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search results: users and videos. Both lists exist from the start; callers add to them.
 */
public class SearchEntity implements Serializable {
    private List<UserInfoEntity> userInfo = new ArrayList<UserInfoEntity>();
    private List<PlayListEntity> playList = new ArrayList<PlayListEntity>();

    public List<UserInfoEntity> getUserInfo() {
        return userInfo;
    }

    public List<PlayListEntity> getPlayList() {
        return playList;
    }
}
