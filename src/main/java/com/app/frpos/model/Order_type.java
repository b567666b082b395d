/*
 * Gson model for an order type: string id and name from order_type_id and order_type_name, plus a
 * value field, exposed through getters only.
 */
package com.app.frpos.model;

import com.google.gson.annotations.SerializedName;

public class Order_type {
    @SerializedName("order_type_id")
    private String Order_typeId;

    @SerializedName("order_type_name")
    private String Order_typeName;

    @SerializedName("value")
    private String value;

    public String getOrder_typeId() {
        return Order_typeId;
    }

    public String getOrder_typeName() {
        return Order_typeName;
    }

    public String getValue() {
        return value;
    }
}
