/*
 * Declares the Retrofit calls to the shop's server: login and registration; list, update and
 * delete for order types, payment methods and users; the per-payment sales report; the orders; and
 * one order's items. Writes are form-encoded POSTs whose reply is read for its value. Lists are
 * GETs that Gson parses into the model classes.
 */
package com.app.frpos.networking;

import com.app.frpos.model.Daftar;
import com.app.frpos.model.OrderDetails;
import com.app.frpos.model.Order_type;
import com.app.frpos.model.Payment_method;
import com.app.frpos.model.SalesReportPayment;
import com.app.frpos.model.User;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shop's server. Every reply that changes data carries its outcome in "value".
 */
public interface ApiInterface {

    /**
     * Both fields go in the form body, and LoginActivity treats only a value of "success" as a
     * login.
     */
    @FormUrlEncoded
    @POST("login")
    Call<Daftar> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("add_daftar")
    Call<Daftar> addDaftar(@Field("name") String name, @Field("email") String email, @Field("cell") String cell,
                           @Field("password") String password, @Field("shop_name") String shopName,
                           @Field("shop_address") String shopAddress);

    /**
     * Fetched by Order_typeActivity each time it resumes.
     */
    @GET("order_types")
    Call<List<Order_type>> getOrder_types();

    /**
     * The id is sent as the same string the edit screen received in its intent.
     */
    @FormUrlEncoded
    @POST("update_order_type")
    Call<Order_type> updateOrder_type(@Field("order_type_id") String id, @Field("order_type_name") String name);

    @FormUrlEncoded
    @POST("delete_order_type")
    Call<Order_type> deleteOrder_type(@Field("order_type_id") String id);

    @GET("payment_methods")
    Call<List<Payment_method>> getPayment_methods();

    @FormUrlEncoded
    @POST("update_payment_method")
    Call<Payment_method> updatePayment_method(@Field("payment_method_id") String id, @Field("payment_method_name") String name);

    @FormUrlEncoded
    @POST("delete_payment_method")
    Call<Payment_method> deletePayment_method(@Field("payment_method_id") String id);

    @GET("users")
    Call<List<User>> getUsers();

    /**
     * Every field, including the password and user type, is sent on each update. The edit screen
     * therefore sends back the values it was opened with for fields the user did not change.
     */
    @FormUrlEncoded
    @POST("update_user")
    Call<User> updateUser(@Field("id") String id, @Field("name") String name, @Field("email") String email,
                          @Field("cell") String cell, @Field("password") String password, @Field("user_type") String userType);

    @FormUrlEncoded
    @POST("delete_user")
    Call<User> deleteUser(@Field("id") String id);

    /**
     * One row per payment method, shown by SalesReportActivity.
     */
    @GET("sales_report_payment")
    Call<List<SalesReportPayment>> getSalesReportPayment();

    /** Each order under the keys that OrderDetailsActivity reads from its extras. */
    @GET("orders")
    Call<List<Map<String, String>>> getOrders();

    /**
     * Fetches the items of one order. The invoice id travels as a query parameter rather than in a
     * form body.
     */
    @GET("order_details")
    Call<List<OrderDetails>> OrderDetailsByInvoice(@Query("invoice_id") String invoiceId);
}
