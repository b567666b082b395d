/*
 * Fills the user form from the intent extras id, name, email, cell, password and user_type. On
 * update it checks the fields with userFieldsValid, then sends all of them with updateUser. The
 * screen closes only when the server's value is "success"; otherwise a toast reports the failure
 * and the form stays open.
 */
package com.app.frpos.settings.users;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.app.frpos.R;
import com.app.frpos.model.User;
import com.app.frpos.utils.BaseActivity;

/**
 * Edits the user that UserAdapter's row passed in and saves it on the server, with the checks that
 * AddDaftarActivity makes on the same fields.
 */
public class EditUsersActivity extends BaseActivity {

    EditText etxtUserName, etxtUserEmail, etxtUserCell, etxtUserPassword, etxtUserType;
    TextView txtUpdate;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);

        etxtUserName = findViewById(R.id.etxt_user_name);
        etxtUserEmail = findViewById(R.id.etxt_user_email);
        etxtUserCell = findViewById(R.id.etxt_user_cell);
        etxtUserPassword = findViewById(R.id.etxt_user_password);
        etxtUserType = findViewById(R.id.etxt_user_type);
        txtUpdate = findViewById(R.id.txt_update);

        // The id is neither shown nor editable. It is kept only to name the user in the update
        // call.
        userId = getIntent().getStringExtra("id");
        etxtUserName.setText(getIntent().getStringExtra("name"));
        etxtUserEmail.setText(getIntent().getStringExtra("email"));
        etxtUserCell.setText(getIntent().getStringExtra("cell"));
        etxtUserPassword.setText(getIntent().getStringExtra("password"));
        etxtUserType.setText(getIntent().getStringExtra("user_type"));

        txtUpdate.setOnClickListener(v -> {
            // The user type is not checked and is sent as typed, so it may be empty.
            if (userFieldsValid(etxtUserName, etxtUserEmail, etxtUserCell, etxtUserPassword)) {
                save(api().updateUser(userId, text(etxtUserName), text(etxtUserEmail), text(etxtUserCell),
                        text(etxtUserPassword), text(etxtUserType)), User::getValue);
            }
        });
    }
}
