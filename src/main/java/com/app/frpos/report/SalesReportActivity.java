/*
 * Shows the server's sales totals per payment method in the shared list layout. It fetches them
 * again every time the screen resumes, so returning here shows current figures.
 */
package com.app.frpos.report;

import android.os.Bundle;

import com.app.frpos.R;
import com.app.frpos.adapter.SalesReportPaymentAdapter;
import com.app.frpos.utils.BaseActivity;

/**
 * The server's sums of the stored orders, one row per payment method.
 */
public class SalesReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showList(api().getSalesReportPayment(), data -> new SalesReportPaymentAdapter(this, data));
    }
}
