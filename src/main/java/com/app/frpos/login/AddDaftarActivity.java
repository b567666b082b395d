/*
 * Registration screen that collects user and shop details and sends them to the server. A click on
 * the add label validates the shop fields here and then the user fields through userFieldsValid,
 * and only if all pass does it call addDaftar. addDaftar shows a blocking progress dialog,
 * enqueues a Retrofit call, and the callback dismisses that dialog on every path before acting on
 * the server's value string. That action may be opening the login screen, showing an error, or
 * closing this screen.
 */
package com.app.frpos.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frpos.R;
import com.app.frpos.model.Daftar;
import com.app.frpos.networking.ApiClient;
import com.app.frpos.networking.ApiInterface;
import com.app.frpos.utils.BaseActivity;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDaftarActivity extends BaseActivity {

    SharedPreferences sp;
    EditText etxtUserName, etxtUserEmail, etxtUserCell, etxtUserPassword, etxtShopName, etxtShopAddress;
    TextView txtAddUser;
    /**
     * Recreated on each addDaftar call and dismissed in every callback branch; a second submission
     * replaces the reference to the earlier dialog.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.daftar_baru);

        etxtUserName = findViewById(R.id.etxt_user_name);
        etxtUserEmail = findViewById(R.id.etxt_user_email);
        etxtUserCell = findViewById(R.id.etxt_user_cell);
        etxtUserPassword = findViewById(R.id.etxt_user_password);
        etxtShopName = findViewById(R.id.etxt_shop_name);
        etxtShopAddress = findViewById(R.id.etxt_shop_address);
        txtAddUser = findViewById(R.id.txt_add_user);

        txtAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty, and these trimmed strings,
                // not the raw field text, are what get sent.
                String userName = etxtUserName.getText().toString().trim();
                String userEmail = etxtUserEmail.getText().toString().trim();
                String userCell = etxtUserCell.getText().toString().trim();
                String userPassword = etxtUserPassword.getText().toString().trim();
                String shopName = etxtShopName.getText().toString().trim();
                String shopAddress = etxtShopAddress.getText().toString().trim();


                // Checks run in order: shop name, then shop address, then the user fields, so only
                // the first failing field gets the error and focus.
                if (shopName.isEmpty()) {
                    etxtShopName.setError(getString(R.string.enter_shop_name));
                    etxtShopName.requestFocus();
                } else if (shopAddress.isEmpty()) {
                    etxtShopAddress.setError(getString(R.string.enter_shop_address));
                    etxtShopAddress.requestFocus();
                } else if (userFieldsValid(etxtUserName, etxtUserEmail, etxtUserCell, etxtUserPassword)) {
                    addDaftar(userName, userEmail, userCell, userPassword, shopName, shopAddress);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow simply closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the six values through ApiInterface.addDaftar and reacts to the Daftar object the
     * server returns; the result arrives asynchronously, so this method returns before any outcome
     * is known.
     */
    private void addDaftar(String name, String email, String cell, String password, String shop_name, String shop_address) {
        loading = new ProgressDialog(this);
        // Non-cancelable so the user cannot back out while the request runs; that is why every
        // callback branch must call dismiss.
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Daftar> call = apiInterface.addDaftar(name, email, cell, password, shop_name, shop_address);
        // Retrofit runs the call in the background and on Android delivers onResponse or onFailure
        // on the main thread, so the UI calls inside are allowed.
        call.enqueue(new Callback<Daftar>() {
            @Override
            public void onResponse(Call<Daftar> call, Response<Daftar> response) {
                // Both an HTTP success code and a parsed body are required; otherwise the dialog
                // is closed without any message.
                if (response.isSuccessful() && response.body() != null) {
                    String value = response.body().getValue();
                    // On "success" a toast is shown and LoginActivity is started with
                    // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing
                    // LoginActivity in the task, this screen included.
                    if (value.equals("success")) {
                        loading.dismiss();
                        Toasty.success(AddDaftarActivity.this, R.string.user_successfully_added, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddDaftarActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (value.equals("already")) {
                        loading.dismiss();
                        Toasty.error(AddDaftarActivity.this, R.string.already_user, Toast.LENGTH_SHORT).show();
                    } else if (value.equals("failure")) {
                        loading.dismiss();
                        Toasty.error(AddDaftarActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        loading.dismiss();
                        Toasty.error(AddDaftarActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unsuccessful HTTP response: don't leave the non-cancelable dialog open
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Daftar> call, Throwable t) {
                loading.dismiss();
                Log.d("Error! ", t.toString());
                Toasty.error(AddDaftarActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
