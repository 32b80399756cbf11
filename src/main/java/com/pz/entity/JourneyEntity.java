/*
 * Holds the fields of one journey entry as strings, with a getter and setter for each and no
 * parsing or checks.
 */
package com.pz.entity;

import com.umeng.message.proguard.T;

public class JourneyEntity extends T {
    /**
     * Every field, including the prices, distance and counts, stays a string exactly as it was
     * set; any numeric use is left to callers.
     */
    private String title;
    private String order_sell;
    private String image;
    private String ts_id;
    private String distance;
    private String star_num;
    private String front_price;
    private String url;
    private String range_name;
    /**
     * ori_price and oori_price are separate fields with their own accessors, and setting one does
     * not touch the other.
     */
    private String ori_price;
    private String oori_price;
    public String getOri_price() {
        return ori_price;
    }

    public void setOri_price(String ori_price) {
        this.ori_price = ori_price;
    }

    public String getOori_price() {
        return oori_price;
    }

    public void setOori_price(String oori_price) {
        this.oori_price = oori_price;
    }

    public String getRange_name() {
        return range_name;
    }

    public void setRange_name(String range_name) {
        this.range_name = range_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTs_id() {
        return ts_id;
    }

    public void setTs_id(String ts_id) {
        this.ts_id = ts_id;
    }

    public String getDistance() {
        return distance;
    }

    public String getOrder_sell() {
        return order_sell;
    }

    public void setOrder_sell(String order_sell) {
        this.order_sell = order_sell;
    }

    public String getFront_price() {
        return front_price;
    }

    public void setFront_price(String front_price) {
        this.front_price = front_price;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    /**
     * Setters accept any value, null included, and replace the old one outright.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
