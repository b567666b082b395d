/*
 * Reads the order type's id from the intent and shows its name for editing through editName.
 * updateOrder_type saves the new name, and the screen closes only on a "success" value.
 */
package com.app.frpos.settings.order_type;

import android.os.Bundle;

import com.app.frpos.model.Order_type;
import com.app.frpos.utils.BaseActivity;

/**
 * Edits the name of the order type that Order_typeAdapter's row passed in, and saves it on the server.
 */
public class EditOrder_typeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String order_typeId = getIntent().getStringExtra("order_type_id");
        editName("order_type_name", name -> api().updateOrder_type(order_typeId, name), Order_type::getValue);
    }
}
