/*
 * Gson model for a sales-report entry tied to an order payment method, holding price, tax,
 * discount and total. Every amount is kept as the string received, so callers must parse it before
 * doing arithmetic.
 */
package com.app.frpos.model;

import com.google.gson.annotations.SerializedName;

public class SalesReportPayment {

    @SerializedName("order_payment_method")
    private String orderPaymentMethod;
    @SerializedName("order_price")
    private String orderPrice;
    @SerializedName("tax")
    private String tax;
    @SerializedName("discount")
    private String discount;
    @SerializedName("order_total")
    private String orderTotal;

    public String getOrderPaymentMethod() {
        return orderPaymentMethod;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getTax() {
        return tax;
    }

    public String getDiscount() {
        return discount;
    }

    public String getOrderTotal() {
        return orderTotal;
    }
}
