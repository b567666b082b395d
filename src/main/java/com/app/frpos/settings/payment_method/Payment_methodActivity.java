/*
 * Sets the shared list layout once. On every resume it asks the server for the payment methods and
 * fills the recycler with a new Payment_methodAdapter, so returning from an edit shows the saved
 * name.
 */
package com.app.frpos.settings.payment_method;

import android.os.Bundle;

import com.app.frpos.R;
import com.app.frpos.adapter.Payment_methodAdapter;
import com.app.frpos.utils.BaseActivity;

/**
 * The payment methods, loaded again each time the screen comes to the front so that an edit shows.
 */
public class Payment_methodActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showList(api().getPayment_methods(), data -> new Payment_methodAdapter(this, data));
    }
}
