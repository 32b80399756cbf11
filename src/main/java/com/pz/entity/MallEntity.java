/*
 * Describes the mall's shop list as nested holders. The outer class and InfoBean carry no fields
 * and only group ListBean, which holds one shop: its name, logo, address, coordinates, distance,
 * rating, tag and link. Each ListBean field is private, with a plain getter and setter that store
 * the value as given.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * Shops in the mall list; distance is in metres.
 */
public class MallEntity implements Serializable {
    /**
     * This class is static nested, so it needs no enclosing MallEntity instance and can be created
     * and serialized on its own.
     */
    public static class InfoBean implements Serializable {
        public static class ListBean implements Serializable {
            private String business_id;
            private String business_name;
            private String logo_image_thumb;
            private String address;
            /**
             * Latitude and longitude are kept as text, so a caller must parse them to double
             * before use. Null or blank values make that parsing throw.
             */
            private String lat;
            private String lng;
            /**
             * This is the only int field in the class, so an unset distance reads as 0 and looks
             * the same as a shop at the user's own spot. A stored 1500 means 1.5 km.
             */
            private int distance;
            private String discount;
            private String star_num;
            private String tag;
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

            public String getLogo_image_thumb() {
                return logo_image_thumb;
            }

            public void setLogo_image_thumb(String logo_image_thumb) {
                this.logo_image_thumb = logo_image_thumb;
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

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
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

            public String getShop_url() {
                return shop_url;
            }

            public void setShop_url(String shop_url) {
                this.shop_url = shop_url;
            }
        }
    }
}
