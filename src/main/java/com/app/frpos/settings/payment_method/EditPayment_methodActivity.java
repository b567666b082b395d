/*
 * Reads the payment method's id from the intent and shows its name for editing through editName.
 * updatePayment_method saves the new name, and the screen closes only when the reply's value is
 * "success".
 */
package com.app.frpos.settings.payment_method;

import android.os.Bundle;

import com.app.frpos.model.Payment_method;
import com.app.frpos.utils.BaseActivity;

/**
 * Edits the name of the payment method that Payment_methodAdapter's row passed in, and saves it on the server.
 */
public class EditPayment_methodActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payment_methodId = getIntent().getStringExtra("payment_method_id");
        editName("payment_method_name", name -> api().updatePayment_method(payment_methodId, name), Payment_method::getValue);
    }
}
