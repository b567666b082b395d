/*
 * Sets the shared list layout once. On every resume it asks the server for the order types and
 * fills the recycler with a new Order_typeAdapter, so returning from an edit reloads the list.
 */
package com.app.frpos.settings.order_type;

import android.os.Bundle;

import com.app.frpos.R;
import com.app.frpos.adapter.Order_typeAdapter;
import com.app.frpos.utils.BaseActivity;

/**
 * The order types, loaded again each time the screen comes to the front so that an edit shows.
 */
public class Order_typeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showList(api().getOrder_types(), data -> new Order_typeAdapter(this, data));
    }
}
