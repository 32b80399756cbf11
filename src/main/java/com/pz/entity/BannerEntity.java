/*
 * Holds one banner slide's picture URL, title, link URL and owning act id as strings, each null
 * until set, with plain getters and setters.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One banner slide: picture, title, link and the act it belongs to.
 */
public class BannerEntity implements Serializable {
    private String title;
    private String image_url;
    private String link_url;
    /**
     * act_id uses the same key name as ActionAppliedEntrity and IndexEntity's ProductsBean.
     */
    private String act_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }
}
