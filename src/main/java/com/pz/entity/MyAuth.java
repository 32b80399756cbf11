/*
 * Holds one authentication record as three private Strings with plain accessors. verify is text,
 * so its states are told apart by comparing strings, and any field never set reads as null.
 */
package com.pz.entity;

import java.io.Serializable;

/**
 * One of the user's authentications (guide, driver, ...) and its verify state.
 */
public class MyAuth implements Serializable {
    private String auth_type;
    private String range;
    private String verify;

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
