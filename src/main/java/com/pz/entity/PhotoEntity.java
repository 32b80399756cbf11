/*
 * Holds one photographer business for a list. It has ids for the business and its owner, the name,
 * a thumbnail, the address, a type code, a description, an image and a link. The fields are
 * private Strings, set and read through plain accessors with no checks, so unset values read as
 * null.
 */
package com.pz.entity;

import com.umeng.message.proguard.T;
import java.io.Serializable;

/**
 * A photographer (business) in the photo list; T is the list element type PlayerApi uses.
 */
public class PhotoEntity extends T implements Serializable {
    /**
     * business_id and user_id are separate ids. Nothing here makes user_id unique, so one user may
     * own several entries.
     */
    private String business_id;
    private String user_id;
    private String business_name;
    private String logo_image_thumb;
    private String business_address;
    /**
     * ts_type is stored as text, and no set of values is enforced here.
     */
    private String ts_type;
    private String business_info;
    /**
     * logo_image_thumb and image are two separate picture fields; setting one leaves the other
     * unchanged.
     */
    private String image;
    private String url;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getLogo_image_thumb() {
        return logo_image_thumb;
    }

    public void setLogo_image_thumb(String logo_image_thumb) {
        this.logo_image_thumb = logo_image_thumb;
    }

    public String getBusiness_address() {
        return business_address;
    }

    public void setBusiness_address(String business_address) {
        this.business_address = business_address;
    }

    public String getTs_type() {
        return ts_type;
    }

    public void setTs_type(String ts_type) {
        this.ts_type = ts_type;
    }

    public String getBusiness_info() {
        return business_info;
    }

    public void setBusiness_info(String business_info) {
        this.business_info = business_info;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
