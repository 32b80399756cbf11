/*
 * Describes a shop's detail page as one InfoBean that groups four parts: the shop, a list of its
 * products, a list of its videos and the data for sharing the page. ProductsDetialEntity itself is
 * an empty wrapper, and every nested class is static, so each can be built, held and serialized
 * alone. Each part is reached through InfoBean's getters. A part never set reads as null, which
 * callers must tell apart from an empty list.
 */
package com.pz.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A shop's detail page: the shop, its products, its videos and what to share.
 */
public class ProductsDetialEntity implements Serializable {
    /**
     * Java serialization of InfoBean succeeds only if every object it references is Serializable.
     * The four nested beans are, but the two lists must also be a Serializable List implementation
     * such as ArrayList, or writing fails with NotSerializableException.
     */
    public static class InfoBean implements Serializable {
        private ShopBean shop;
        private List<ProductsBean> products;
        /**
         * list holds the shop's videos as ListBean entries. It is kept apart from products, so
         * each can be empty or null on its own.
         */
        private List<ListBean> list;
        /**
         * share is a single object, not a list; a null share means no share data was set.
         */
        private ShareBean share;

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        /**
         * The setter stores the given List itself, not a copy. Later changes to that list
         * therefore show through getProducts, and the same holds for setList and getList.
         */
        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        /**
         * ShopBean is the shop header of the page. All its values are Strings stored as given,
         * including the discount and the rating.
         */
        public static class ShopBean implements Serializable {
            private String business_id;
            /**
             * business_id and user_id are independent values, and nothing here derives one from
             * the other.
             */
            private String user_id;
            private String business_name;
            /**
             * business_country and address are kept apart, and no combined address is built here.
             */
            private String business_country;
            private String business_info;
            private String address;
            private String image;
            /**
             * discount and star_num are text, so parse them before any arithmetic. Null or blank
             * text makes Integer.parseInt throw.
             */
            private String discount;
            private String star_num;
            private String tag;
            /**
             * is_apply is text rather than a boolean, matching MapBusEntity's field of the same
             * name.
             */
            private String is_apply;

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

            public String getBusiness_country() {
                return business_country;
            }

            public void setBusiness_country(String business_country) {
                this.business_country = business_country;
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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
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

            public String getIs_apply() {
                return is_apply;
            }

            public void setIs_apply(String is_apply) {
                this.is_apply = is_apply;
            }
        }

        /**
         * ProductsBean is one product on the page. Every field except goods_buy is a String stored
         * as given.
         */
        public static class ProductsBean implements Serializable {
            private String goods_id;
            /**
             * act_id also appears in ListBean, so a product and a video can carry the same value.
             * Nothing here links the two objects beyond that shared text.
             */
            private String act_id;
            private String title;
            private String banner_image;
            /**
             * shop_price is text, so arithmetic on it needs parsing. A value such as "19.90" fails
             * Integer.parseInt, so it must go through a decimal parser instead.
             */
            private String shop_price;
            /**
             * goods_buy is the only int in this class. An unset value therefore reads as 0 rather
             * than null and looks the same as a real 0.
             */
            private int goods_buy;
            private String tag;
            /**
             * low and item are plain strings, and no format is checked here.
             */
            private String low;
            private String item;
            private String product_url;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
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

            public int getGoods_buy() {
                return goods_buy;
            }

            public void setGoods_buy(int goods_buy) {
                this.goods_buy = goods_buy;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getLow() {
                return low;
            }

            public void setLow(String low) {
                this.low = low;
            }

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getProduct_url() {
                return product_url;
            }

            public void setProduct_url(String product_url) {
                this.product_url = product_url;
            }
        }

        /**
         * ListBean is one video tied to the shop, with its author's profile, location, stream
         * paths and counters. Every field is a String stored as given, so unset values read as
         * null.
         */
        public static class ListBean implements Serializable {
            private String video_id;
            private String video_name;
            private String title;
            private String image;
            private String user_id;
            private String user_name;
            /**
             * user_image and avatar are set independently. Nothing here falls back from one to the
             * other when one is null.
             */
            private String user_image;
            private String avatar;
            private String sex;
            private String pre_sign;
            /**
             * act_id and item mirror the ProductsBean fields of the same names and are plain text.
             */
            private String act_id;
            private String item;
            private String address;
            private String location;
            /**
             * is_off is kept as text like the other flags, so tests on it compare strings.
             */
            private String is_off;
            /**
             * path, lb_url and share_replay_path are three independent addresses; setting one
             * leaves the others unchanged.
             */
            private String path;
            private String lb_url;
            /**
             * push_type is free text, and no set of values is enforced here.
             */
            private String push_type;
            private String share_replay_path;
            private String socket_info;
            private String start_time;
            /**
             * views and praise are text, so "9" sorts after "10" unless they are parsed to numbers
             * first.
             */
            private String views;
            private String praise;
            private String video_dec;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getVideo_name() {
                return video_name;
            }

            public void setVideo_name(String video_name) {
                this.video_name = video_name;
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

            public String getUser_image() {
                return user_image;
            }

            public void setUser_image(String user_image) {
                this.user_image = user_image;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getPre_sign() {
                return pre_sign;
            }

            public void setPre_sign(String pre_sign) {
                this.pre_sign = pre_sign;
            }

            public String getAct_id() {
                return act_id;
            }

            public void setAct_id(String act_id) {
                this.act_id = act_id;
            }

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getIs_off() {
                return is_off;
            }

            public void setIs_off(String is_off) {
                this.is_off = is_off;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getLb_url() {
                return lb_url;
            }

            public void setLb_url(String lb_url) {
                this.lb_url = lb_url;
            }

            public String getPush_type() {
                return push_type;
            }

            public void setPush_type(String push_type) {
                this.push_type = push_type;
            }

            public String getShare_replay_path() {
                return share_replay_path;
            }

            public void setShare_replay_path(String share_replay_path) {
                this.share_replay_path = share_replay_path;
            }

            public String getSocket_info() {
                return socket_info;
            }

            public void setSocket_info(String socket_info) {
                this.socket_info = socket_info;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getViews() {
                return views;
            }

            public void setViews(String views) {
                this.views = views;
            }

            public String getPraise() {
                return praise;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public String getVideo_dec() {
                return video_dec;
            }

            public void setVideo_dec(String video_dec) {
                this.video_dec = video_dec;
            }
        }

        /**
         * ShareBean gathers the four values a share uses (title, description, image and link) in
         * one object that InfoBean holds as share.
         */
        public static class ShareBean implements Serializable {
            private String title;
            private String desc;
            private String image;
            /**
             * share_url is the page link as given. No URL check runs on set, so an empty or
             * malformed value passes through unchanged.
             */
            private String share_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
