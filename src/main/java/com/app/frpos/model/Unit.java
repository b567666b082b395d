/*
 * Gson model for a unit: its id and name come from JSON keys prefixed weight_unit even though the
 * fields are named productUnit, plus a value field.
 */
package com.app.frpos.model;

import com.google.gson.annotations.SerializedName;

public class Unit {

    @SerializedName("weight_unit_id")
    private String productUnitId;

    @SerializedName("weight_unit_name")
    private String productUnitName;

    @SerializedName("value")
    private String value;

    public String getProductUnitId() {
        return productUnitId;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public String getValue() {
        return value;
    }
}
