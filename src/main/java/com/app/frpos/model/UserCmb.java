/*
 * Reduced user model carrying only id and name, mapped from the same JSON keys as User, plus a
 * value field.
 */
package com.app.frpos.model;

import com.google.gson.annotations.SerializedName;

public class UserCmb {
    @SerializedName("id")
    private String userId;

    @SerializedName("name")
    private String userName;

    @SerializedName("value")
    private String value;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getValue() {
        return value;
    }
}
