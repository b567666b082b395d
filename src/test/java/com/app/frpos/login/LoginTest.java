package com.app.frpos.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.app.frpos.AppTest;
import com.app.frpos.HomeActivity;
import com.app.frpos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /**
     * Returns the home screen once the login screen has started it, and fails through next when it
     * never does.
     */
    private static HomeActivity logIn(LoginActivity login, String email, String password) throws InterruptedException {
        type(login, R.id.etxt_email, email);
        type(login, R.id.etxt_password, password);
        login.findViewById(R.id.txt_login).performClick();
        return next(login, HomeActivity.class);
    }

    @Test
    public void ownerLogsInAndTheShopIsKept() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        logIn(login, "owner@shop.test", "rahasia");
        // Read from the login activity's preferences once home has opened, since the login stores
        // them before moving on.
        SharedPreferences sp = login.getSharedPreferences("com.app.frpos", 0);
        assertEquals("Budi Santoso", sp.getString("staff_name", null));
        assertEquals("Warung Sejahtera", sp.getString("shop_name", null));
        assertEquals("Jl. Merdeka 10, Bandung", sp.getString("shop_address", null));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Tapping with both fields empty flags the email first.
        login.findViewById(R.id.txt_login).performClick();
        assertEquals(login.getString(R.string.enter_valid_email), error(login, R.id.etxt_email));
        type(login, R.id.etxt_email, "owner@shop.test");
        // With an email present, the password is the field checked next.
        login.findViewById(R.id.txt_login).performClick();
        assertEquals(login.getString(R.string.please_enter_password), error(login, R.id.etxt_password));

        type(login, R.id.etxt_password, "wrong");
        login.findViewById(R.id.txt_login).performClick();
        // The wrong password needs a server round trip, so the test waits for the toast.
        waitFor(() -> toast() != null);
        assertEquals(login.getString(R.string.login_failed), toast());
        // No screen was started, so the login screen stays in place.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Fills every registration field and submits; only the shop name and email vary between calls.
     */
    private static void fill(AddDaftarActivity daftar, String shopName, String email) {
        type(daftar, R.id.etxt_shop_name, shopName);
        type(daftar, R.id.etxt_shop_address, "Jl. Baru 2");
        type(daftar, R.id.etxt_user_name, "Ani");
        type(daftar, R.id.etxt_user_email, email);
        type(daftar, R.id.etxt_user_cell, "081300000009");
        type(daftar, R.id.etxt_user_password, "baru");
        daftar.findViewById(R.id.txt_add_user).performClick();
    }

    @Test
    public void aNewShopRegistersAndItsOwnerLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.txt_daftar).performClick();
        AddDaftarActivity daftar = next(login, AddDaftarActivity.class);
        fill(daftar, "Toko Ani", "ani@toko.test");
        // A successful registration goes back to a fresh login screen instead of logging in.
        LoginActivity again = next(daftar, LoginActivity.class);
        assertEquals(daftar.getString(R.string.user_successfully_added), toast());

        logIn(again, "ani@toko.test", "baru");
        // The new shop's name is what the login stores, showing the account is tied to the shop
        // just made.
        assertEquals("Toko Ani", again.getSharedPreferences("com.app.frpos", 0).getString("shop_name", null));
    }

    @Test
    public void registrationIsRefusedWhenAShopNameIsEmptyTheEmailTakenOrTheServerGone() throws Exception {
        AddDaftarActivity daftar = open(AddDaftarActivity.class, null);
        // A name of a single space counts as empty.
        fill(daftar, " ", "ani@toko.test");
        assertEquals(daftar.getString(R.string.enter_shop_name), error(daftar, R.id.etxt_shop_name));
        // The latest dialog staying null shows the form never got as far as sending.
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        fill(daftar, "Toko Ani", "owner@shop.test");
        waitFor(() -> toast() != null);
        assertEquals(daftar.getString(R.string.already_user), toast());
        // Still the two seed users, so the refused registration wrote nothing.
        assertEquals(2, server.table("user").size());

        // The same form is sent once more with a free email, so only the missing server can make
        // it fail.
        server.stop();
        fill(daftar, "Toko Ani", "ani@toko.test");
        // The earlier toast is still the latest, so the wait compares the exact text rather than
        // waiting for any toast.
        waitFor(() -> daftar.getString(R.string.no_network_connection).equals(toast()));
    }
}
