/*
 * Holds one delivery address as four strings with plain getters and setters; each starts null
 * until set.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * A delivery address: from the address list answer, or typed in by the user.
 */
public class AddressEntity implements Serializable {
    private String address_id;
    private String consignee;
    private String mobile;
    /**
     * address holds the address text itself, while consignee and mobile hold the recipient's name
     * and phone number.
     */
    private String address;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
