/*
 * Groups the home page's three lists inside the nested InfoBean; the outer class declares no
 * fields. InfoBean holds products, shops and places as lists of its own nested beans, each made of
 * string fields with plain getters and setters. Every list and field starts null until set, and
 * lists are held by reference, not copied.
 */
package com.pz.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The home page: products, shops and places.
 */
public class IndexEntity implements Serializable {
    /**
     * One home-page answer. Each list is independent and any of them may be null or empty, so a
     * caller should check each one before use.
     */
    public static class InfoBean implements Serializable {
        private List<ProductsBean> products;
        /**
         * The field is named shopBeen, with getter getShopBeen and setter setShopBeen, unlike the
         * singular class name ShopBean. Renaming it changes the accessor names that callers use.
         */
        private List<ShopBean> shopBeen;
        /**
         * Holds a list of LocationBean items, not a single place.
         */
        private List<LocationBean> location;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public List<ShopBean> getShopBeen() {
            return shopBeen;
        }

        public void setShopBeen(List<ShopBean> shopBeen) {
            this.shopBeen = shopBeen;
        }

        public List<LocationBean> getLocation() {
            return location;
        }

        public void setLocation(List<LocationBean> location) {
            this.location = location;
        }

        /**
         * One product tile: its ids, title, picture URL, two price strings, a link URL and
         * range_name.
         */
        public static class ProductsBean implements Serializable {
            private String ts_id;
            /**
             * act_id links the product to an act, the same key that BannerEntity and
             * ActionAppliedEntrity carry.
             */
            private String act_id;
            private String title;
            private String image;
            /**
             * ori_price and oori_price are two separate price strings. Parse each one before
             * comparing, since as text "100" sorts below "99".
             */
            private String ori_price;
            private String oori_price;
            private String url;
            /**
             * range_name is text, while DestinaEntity and LocationBean carry a range_id instead.
             */
            private String range_name;

            public String getTs_id() {
                return ts_id;
            }

            public void setTs_id(String ts_id) {
                this.ts_id = ts_id;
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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getRange_name() {
                return range_name;
            }

            public void setRange_name(String range_name) {
                this.range_name = range_name;
            }
        }

        /**
         * One shop: its ids, name, logo thumbnail URL, address, ts_type, a description in
         * business_info, a picture and a link URL, all as strings.
         */
        public static class ShopBean implements Serializable {
            private String business_id;
            /**
             * user_id is separate from business_id, and the shop carries both.
             */
            private String user_id;
            private String business_name;
            /**
             * logo_image_thumb and image are two separate picture fields.
             */
            private String logo_image_thumb;
            private String business_address;
            private String ts_type;
            private String business_info;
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

        /**
         * One place: range_id, the name in three forms (name, name_en, name_pinyin), a picture,
         * and coordinates as two separate strings.
         */
        public static class LocationBean implements Serializable {
            /**
             * range_id is the same key DestinaEntity carries, the value GridAdapter passes to
             * TabActivity.startDestinationDetail.
             */
            private String range_id;
            private String name;
            private String name_en;
            private String name_pinyin;
            private String image;
            /**
             * lat and lng come as separate strings, unlike DestinaEntity's single "lat,lng"
             * location. Parse each with Double.parseDouble: "31.2" gives 31.2, while empty text
             * throws NumberFormatException.
             */
            private String lat;
            private String lng;

            public String getRange_id() {
                return range_id;
            }

            public void setRange_id(String range_id) {
                this.range_id = range_id;
            }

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

            public String getName_pinyin() {
                return name_pinyin;
            }

            public void setName_pinyin(String name_pinyin) {
                this.name_pinyin = name_pinyin;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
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
        }
    }
}
