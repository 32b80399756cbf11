package com.pz.entity;

import java.io.Serializable;

/**
 * Answer of the password screens.
 */
public class PasswordEntity implements Serializable {
    public static class InfoBean implements Serializable {
    }
}
