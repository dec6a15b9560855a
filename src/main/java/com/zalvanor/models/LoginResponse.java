package com.zalvanor.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the login call: the account and the server clock.
 */
public class LoginResponse implements Serializable {

    @SerializedName("user_info")
    private LoginModel user_info;

    @SerializedName("server_info")
    private ServerModel serverModel;

    public ServerModel getServerModel() {
        return serverModel;
    }

    public LoginModel getUser_info() {
        return user_info;
    }

    /**
     * The "server_info" part: now as unix seconds and as "yyyy-MM-dd HH:mm:ss".
     */
    public static class ServerModel implements Serializable {
        private long timestamp_now;
        private String time_now;

        public String getTime_now() {
            return time_now;
        }

        public long getTimestamp_now() {
            return timestamp_now;
        }
    }
}
