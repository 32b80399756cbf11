/*
 * Holds one goods item's id, name, price and two counts as strings with plain getters and setters,
 * each null until set.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * A goods item offered in a live room.
 */
public class GoodsEntity implements Serializable {
    private String goods_id;
    private String goods_name;
    /**
     * price is text, so parse it before computing totals, for example with BigDecimal to keep
     * decimal cents exact. Joined as strings, "9.90" and "1" would give "9.901".
     */
    private String price;
    private String goods_number;
    private String pay_number;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getPay_number() {
        return pay_number;
    }

    public void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }
}
