/*
 * Builds the home screen from activity_home and ties each of its five buttons to one screen:
 * orders, order types, payment methods, users and the sales report. The home screen is not
 * finished when one of them opens, so it stays below that screen in the back stack.
 */
package com.app.frpos;

import android.content.Intent;
import android.os.Bundle;

import com.app.frpos.orders.OrdersActivity;
import com.app.frpos.report.SalesReportActivity;
import com.app.frpos.settings.order_type.Order_typeActivity;
import com.app.frpos.settings.payment_method.Payment_methodActivity;
import com.app.frpos.settings.users.UsersActivity;
import com.app.frpos.utils.BaseActivity;

/**
 * The home screen after login: one entry per list screen.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        open(R.id.btn_orders, OrdersActivity.class);
        open(R.id.btn_order_types, Order_typeActivity.class);
        open(R.id.btn_payment_methods, Payment_methodActivity.class);
        open(R.id.btn_users, UsersActivity.class);
        open(R.id.btn_sales_report, SalesReportActivity.class);
    }

    /**
     * Binds one button id to one screen class. A click starts that screen with an explicit Intent.
     */
    private void open(int button, Class<?> screen) {
        findViewById(button).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
