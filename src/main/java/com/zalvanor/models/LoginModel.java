package com.zalvanor.models;

import java.io.Serializable;

/**
 * The "user_info" part of the login answer; status is "Active" for a usable account.
 */
public class LoginModel implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
