/*
 * Sets the shared list layout once. On every resume it reloads the users into a new UserAdapter,
 * so an edit made on another screen appears.
 */
package com.app.frpos.settings.users;

import android.os.Bundle;

import com.app.frpos.R;
import com.app.frpos.adapter.UserAdapter;
import com.app.frpos.utils.BaseActivity;

/**
 * The users, loaded again each time the screen comes to the front so that an edit shows.
 */
public class UsersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showList(api().getUsers(), data -> new UserAdapter(this, data));
    }
}
