/*
 * Holds one product list answer as plain Serializable beans: the data sits in ListBean, nested
 * inside InfoBean, and each field is read and written only through its getter and setter, which
 * return and store the value unchanged.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * Product lists (by shop or near a place on the map).
 */
public class ProductsEntity implements Serializable {
    /**
     * Each nested class declares Serializable itself, because a static nested class does not
     * inherit it from the class it sits in, and Java serialization of a ListBean needs it on that
     * class.
     */
    public static class InfoBean implements Serializable {
        /**
         * One product row; every field starts null and stays null until its setter runs, so
         * readers must allow for a missing value.
         */
        public static class ListBean implements Serializable {
            private String goods_id;
            private String user_id;
            private String act_id;
            private String title;
            private String banner_image;
            /**
             * Price, purchase count and distance are kept as text, exactly as received; anyone
             * doing arithmetic or sorting must parse them and handle a value that is null or not
             * numeric.
             */
            private String shop_price;
            private String goods_buy;
            private String tag;
            private String product_url;
            private String distance;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getAct_id() {
                return act_id;
            }

            public void setAct_id(String act_id) {
                this.act_id = act_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBanner_image() {
                return banner_image;
            }

            public void setBanner_image(String banner_image) {
                this.banner_image = banner_image;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            public String getGoods_buy() {
                return goods_buy;
            }

            public void setGoods_buy(String goods_buy) {
                this.goods_buy = goods_buy;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getProduct_url() {
                return product_url;
            }

            public void setProduct_url(String product_url) {
                this.product_url = product_url;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
