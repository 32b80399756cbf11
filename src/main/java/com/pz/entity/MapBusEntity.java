/*
 * Holds one business placed on the map as a flat object: name, description, coordinates, logo,
 * discount, distance, rating, tag, type, apply flag and link. Each field is a private String that
 * its accessor pair stores and returns unchanged, so a missing value reads as null.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * A business shown on the map; type picks the marker and the row layout.
 */
public class MapBusEntity implements Serializable {
    private String business_id;
    private String business_name;
    private String business_info;
    private String address;
    /**
     * The coordinates are text, and nothing here checks their range or format, so a caller must
     * parse them to double before plotting.
     */
    private String lat;
    private String lng;
    private String logo_image;
    private String discount;
    /**
     * distance is a String here, while MallEntity.InfoBean.ListBean keeps an int. Moving a value
     * between the two needs Integer.parseInt, which throws on null, blank or decimal text such as
     * "12.5".
     */
    private String distance;
    private String star_num;
    private String tag;
    /**
     * type is plain text, and no fixed set of values is enforced, so any string can be stored.
     */
    private String type;
    /**
     * is_apply is text rather than a boolean, so tests on it compare string values.
     */
    private String is_apply;
    private String shop_url;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_info() {
        return business_info;
    }

    public void setBusiness_info(String business_info) {
        this.business_info = business_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLogo_image() {
        return logo_image;
    }

    public void setLogo_image(String logo_image) {
        this.logo_image = logo_image;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(String is_apply) {
        this.is_apply = is_apply;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }
}
