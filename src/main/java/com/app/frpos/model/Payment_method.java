/*
 * Gson model for a payment method: string id and name from payment_method_id and
 * payment_method_name, plus a value field, with getters and no setters.
 */
package com.app.frpos.model;

import com.google.gson.annotations.SerializedName;

public class Payment_method {
    @SerializedName("payment_method_id")
    private String Payment_methodId;

    @SerializedName("payment_method_name")
    private String Payment_methodName;

    @SerializedName("value")
    private String value;

    public String getPayment_methodId() {
        return Payment_methodId;
    }

    public String getPayment_methodName() {
        return Payment_methodName;
    }

    public String getValue() {
        return value;
    }
}
