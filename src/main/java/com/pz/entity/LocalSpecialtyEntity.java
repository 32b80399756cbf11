/*
 * Carries local specialty products in a doubly nested ProductsBean. Neither the outer class nor
 * InfoBean declares any fields, so both only group that type. ProductsBean holds seventeen string
 * fields with plain getters and setters, each null until set.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * Local specialty products.
 */
public class LocalSpecialtyEntity implements Serializable {
    /**
     * Has no fields or methods of its own; it only scopes ProductsBean.
     */
    public static class InfoBean implements Serializable {
        /**
         * One product tile, reached as LocalSpecialtyEntity.InfoBean.ProductsBean. It is a
         * different class from IndexEntity.InfoBean.ProductsBean despite sharing the simple name,
         * so imports must pick the right one.
         */
        public static class ProductsBean implements Serializable {
            private String goods_id;
            /**
             * business_id ties the product to a shop, the same key that IndexEntity's ShopBean
             * carries.
             */
            private String business_id;
            private String act_id;
            private String title;
            private String image;
            /**
             * shop_price, ori_price and oori_price are three separate price strings. Parse them
             * before any arithmetic or comparison, for example with BigDecimal, since as text "8"
             * sorts above "12.5".
             */
            private String shop_price;
            private String ori_price;
            private String oori_price;
            /**
             * goods_buy and star_num are counts held as strings. Integer.parseInt("") throws
             * NumberFormatException, so check for empty text first.
             */
            private String goods_buy;
            private String star_num;
            private String tag;
            /**
             * distance is kept as text; nothing here computes or formats it.
             */
            private String distance;
            /**
             * hot and banner_hot are two separate strings; nothing here gives them a type beyond
             * text.
             */
            private String hot;
            private String banner_hot;
            /**
             * tctype and xtype are separate type strings, and nothing here limits their values.
             */
            private String tctype;
            private String xtype;
            private String url;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getBusiness_id() {
                return business_id;
            }

            public void setBusiness_id(String business_id) {
                this.business_id = business_id;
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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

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

            public String getGoods_buy() {
                return goods_buy;
            }

            public void setGoods_buy(String goods_buy) {
                this.goods_buy = goods_buy;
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

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getHot() {
                return hot;
            }

            public void setHot(String hot) {
                this.hot = hot;
            }

            public String getBanner_hot() {
                return banner_hot;
            }

            public void setBanner_hot(String banner_hot) {
                this.banner_hot = banner_hot;
            }

            public String getTctype() {
                return tctype;
            }

            public void setTctype(String tctype) {
                this.tctype = tctype;
            }

            public String getXtype() {
                return xtype;
            }

            public void setXtype(String xtype) {
                this.xtype = xtype;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
