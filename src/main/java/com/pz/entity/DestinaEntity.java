/*
 * Holds one destination or section-header row as seven strings with plain getters and setters,
 * each null until set.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * A destination; type is "data" for a place and "title" for a section header.
 * location is "lat,lng".
 */
public class DestinaEntity implements Serializable {
    private String name;
    private String name_en;
    private String image;
    /**
     * To get numbers, split at the comma and parse each part: "31.2,121.5" gives latitude 31.2 and
     * longitude 121.5.
     */
    private String location;
    /**
     * A tap in GridAdapter passes range_id to TabActivity.startDestinationDetail, together with
     * name and name_en.
     */
    private String range_id;
    private String type;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRange_id() {
        return range_id;
    }

    public void setRange_id(String range_id) {
        this.range_id = range_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
