/*
 * Checks that email and password are filled in and sends them to the server's login call. On a
 * reply whose value is "success", it stores the staff name, shop name and shop address in the
 * app's preferences, opens the home screen and closes itself. Any other reply, or a network
 * failure, shows an error toast and leaves the user here. A separate link opens AddDaftarActivity.
 */
package com.app.frpos.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frpos.HomeActivity;
import com.app.frpos.R;
import com.app.frpos.model.Daftar;
import com.app.frpos.utils.BaseActivity;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The first screen: the server checks email and password, and the user and shop of its reply are
 * kept in the "com.app.frpos" preferences for the screens that print them.
 */
public class LoginActivity extends BaseActivity {

    SharedPreferences sp;
    EditText etxtEmail, etxtPassword;
    TextView txtLogin, txtDaftar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sp = getSharedPreferences("com.app.frpos", MODE_PRIVATE);

        etxtEmail = findViewById(R.id.etxt_email);
        etxtPassword = findViewById(R.id.etxt_password);
        txtLogin = findViewById(R.id.txt_login);
        txtDaftar = findViewById(R.id.txt_daftar);

        txtDaftar.setOnClickListener(v -> startActivity(new Intent(this, AddDaftarActivity.class)));
        // Only emptiness after trimming is checked here. The first empty field gets the error and
        // the focus, and the email format is left to the server.
        txtLogin.setOnClickListener(v -> {
            if (text(etxtEmail).isEmpty()) {
                refuse(etxtEmail, R.string.enter_valid_email);
            } else if (text(etxtPassword).isEmpty()) {
                refuse(etxtPassword, R.string.please_enter_password);
            } else {
                login(text(etxtEmail), text(etxtPassword));
            }
        });
    }

    private void login(String email, String password) {
        api().login(email, password).enqueue(new Callback<Daftar>() {
            @Override
            public void onResponse(Call<Daftar> call, Response<Daftar> response) {
                Daftar user = response.body();
                // All three must hold: an HTTP success, a parsed body, and a value of exactly
                // "success". An error status counts as a failed login even when it has a body.
                if (response.isSuccessful() && user != null && "success".equals(user.getValue())) {
                    // apply writes to disk in the background, but the in-memory preferences
                    // already hold the new values when the next screen reads them.
                    sp.edit().putString("staff_name", user.getUserName())
                            .putString("shop_name", user.getShopName())
                            .putString("shop_address", user.getshopAddress()).apply();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // Finishing removes this screen from the back stack, so pressing back on the
                    // home screen does not return to login.
                    finish();
                } else {
                    Toasty.error(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Daftar> call, Throwable t) {
                // Reached on transport or parsing errors. HTTP error statuses go to onResponse
                // instead.
                Toasty.error(LoginActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
