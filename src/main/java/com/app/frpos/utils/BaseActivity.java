/*
 * Gives the screens their server interface and the steps they share: loading a list into the
 * recycler, checking form fields and marking the first one that fails, and sending an edit whose
 * reply decides whether the screen closes. Replies arrive on the main thread through ApiClient, so
 * the callbacks touch views directly. The helpers look up fixed view ids: recycler for lists, and
 * etxt_name and txt_update for the rename screen.
 */
package com.app.frpos.utils;

import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frpos.R;
import com.app.frpos.networking.ApiClient;
import com.app.frpos.networking.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screens' base: the server, and the replies and field checks that several screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Creates a new proxy on each call. The underlying Retrofit instance is reused unless the
     * server property has changed.
     */
    protected ApiInterface api() {
        return ApiClient.getApiClient().create(ApiInterface.class);
    }

    /**
     * Puts the listed rows into the screen's recycler through the adapter that makes.
     */
    protected <T> void showList(Call<List<T>> call, Function<List<T>, RecyclerView.Adapter<?>> adapter) {
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Looked up when the reply arrives, so the screen's layout must contain a
                    // recycler id by then. An unsuccessful reply leaves the current list as it
                    // was.
                    RecyclerView recyclerView = findViewById(R.id.recycler);
                    // Each reply builds a new adapter, which replaces the previous one entirely.
                    recyclerView.setAdapter(adapter.apply(response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                // Also reached when the body cannot be parsed into the expected list.
                Toasty.error(BaseActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The field's text, trimmed, so that an entry of only spaces counts as empty. */
    protected static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * AddDaftarActivity's checks of a user's fields, in its order: the first field that fails shows
     * its error and takes focus, and the rest are not checked.
     */
    protected boolean userFieldsValid(EditText name, EditText email, EditText cell, EditText password) {
        String userEmail = text(email);
        if (text(name).isEmpty()) {
            return refuse(name, R.string.enter_user_name);
        } else if (userEmail.isEmpty() || !userEmail.contains("@") || !userEmail.contains(".")) {
            return refuse(email, R.string.enter_valid_email);
        } else if (text(cell).isEmpty()) {
            return refuse(cell, R.string.please_enter_phone_number);
        } else if (text(password).isEmpty()) {
            return refuse(password, R.string.please_enter_password);
        }
        return true;
    }

    /** Shows the error on the field and gives it the focus; always false. */
    protected boolean refuse(EditText field, int error) {
        // The message comes from string resources and appears on the field itself.
        field.setError(getString(error));
        field.requestFocus();
        return false;
    }

    /**
     * Shows the name passed in under nameKey for editing; an empty name gets an error and nothing
     * is sent, any other is saved through update.
     */
    protected <T> void editName(String nameKey, Function<String, Call<T>> update, Function<T, String> value) {
        // Replaces any layout the subclass set, so the subclass does not call setContentView
        // itself.
        setContentView(R.layout.activity_edit_name);
        EditText etxtName = findViewById(R.id.etxt_name);
        // A missing extra leaves the field empty.
        etxtName.setText(getIntent().getStringExtra(nameKey));
        findViewById(R.id.txt_update).setOnClickListener(v -> {
            if (text(etxtName).isEmpty()) {
                refuse(etxtName, R.string.enter_name);
            } else {
                // The trimmed name is sent, so leading and trailing spaces never reach the server.
                save(update.apply(text(etxtName)), value);
            }
        });
    }

    /**
     * Sends an edit; "success" in the reply's value closes the screen, anything else is told.
     */
    protected <T> void save(Call<T> call, Function<T, String> value) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // value pulls the outcome field out of the typed body, which lets one method serve
                // users, order types and payment methods.
                if (response.isSuccessful() && response.body() != null && "success".equals(value.apply(response.body()))) {
                    Toasty.success(BaseActivity.this, R.string.update_successfully, Toast.LENGTH_SHORT).show();
                    // Closing returns to the list screen, whose onResume reloads the list and
                    // shows the change.
                    finish();
                } else {
                    Toasty.error(BaseActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Toasty.error(BaseActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
