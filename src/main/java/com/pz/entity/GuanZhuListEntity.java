/*
 * Groups a list of followed-user entries, a list of play-list entries and a video image string.
 */
package com.pz.entity;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuListEntity {
    /**
     * The no-argument constructor leaves both lists empty and the image as an empty string. The
     * getters therefore return non-null values until a setter or the other constructor supplies
     * null.
     */
    private List<GuanZhuUserEntity> guanZhuUserEntities=new ArrayList<>();
    private List<PlayListEntity> playerEntities = new ArrayList<>();
    private String videoImage="";

    public GuanZhuListEntity(List<GuanZhuUserEntity> guanZhuUserEntities, List<PlayListEntity> playerEntities, String videoImage) {
        // The given lists are stored by reference, not copied, so later changes made by the caller
        // show up here.
        this.guanZhuUserEntities = guanZhuUserEntities;
        this.playerEntities = playerEntities;
        this.videoImage = videoImage;
    }

    public GuanZhuListEntity() {
    }

    public List<GuanZhuUserEntity> getGuanZhuUserEntities() {
        return guanZhuUserEntities;
    }

    public void setGuanZhuUserEntities(List<GuanZhuUserEntity> guanZhuUserEntities) {
        this.guanZhuUserEntities = guanZhuUserEntities;
    }

    public List<PlayListEntity> getPlayerEntities() {
        return playerEntities;
    }

    public void setPlayerEntities(List<PlayListEntity> playerEntities) {
        this.playerEntities = playerEntities;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }
}
