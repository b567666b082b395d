/*
 * Gson model of one item of a stored order, filled from the product_name, product_price,
 * product_quantity and product_weight keys. All four stay strings: a missing key leaves its field
 * null, and OrderDetailsAdapter parses the price and quantity itself.
 */
package com.app.frpos.model;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a stored order; price, quantity and weight arrive as strings.
 */
public class OrderDetails {

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_price")
    private String productPrice;

    @SerializedName("product_quantity")
    private String productQuantity;

    @SerializedName("product_weight")
    private String productWeight;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getProductWeight() {
        return productWeight;
    }
}
