/*
 * Holds one received evaluation: the writer's id, display name and picture, the text and the
 * rating. Each is a private String that its getter and setter pass through unchanged.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One evaluation the user received; user_id is the buyer (user_id_buy).
 */
public class MyEvaluate implements Serializable {
    private String user_id;
    private String user_name;
    private String image;
    private String evaluate;
    /**
     * The rating is text, so it must be parsed before it is turned into stars. Expect null if it
     * was never set.
     */
    private String star_num;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }
}
