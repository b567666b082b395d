/*
 * Tests the settings lists for order types, payment methods and users, all filled from the
 * server's tables in table order. Each list opens by tapping a home button and is kept as an
 * ActivityController, so the test can pause and resume it and see the rows reloaded after an edit.
 * Edits go through an edit screen that finishes once the server has saved the change. Deletes go
 * through a confirmation dialog in which button1 confirms and button2 cancels. listEditDelete runs
 * the same list, rename, delete and refused-delete steps for any table, given its name column and
 * its deleted toast. The other tests check that a cancel, a missing network or an invalid field
 * leaves both the server and the list unchanged.
 */
package com.app.frpos.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frpos.AppTest;
import com.app.frpos.HomeActivity;
import com.app.frpos.R;
import com.app.frpos.settings.order_type.EditOrder_typeActivity;
import com.app.frpos.settings.order_type.Order_typeActivity;
import com.app.frpos.settings.payment_method.EditPayment_methodActivity;
import com.app.frpos.settings.payment_method.Payment_methodActivity;
import com.app.frpos.settings.users.EditUsersActivity;
import com.app.frpos.settings.users.UsersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Order types, payment methods and users: listed from the server, edited and deleted there. */
public class SettingsListsTest extends AppTest {

    /** Opens the list from the home screen; the controller brings it back to the front later. */
    private static <T extends Activity> ActivityController<T> list(int button, Class<T> screen) {
        // Each call builds its own home screen, so lists opened by separate calls share nothing.
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(button).performClick();
        // The intent is read right after the click with no wait, since the home button starts the
        // list at once.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Taps the row's delete icon and answers the dialog: yes (button1) or cancel (button2). */
    private static void delete(View row, int answer) {
        row.findViewById(R.id.img_delete).performClick();
        // The latest dialog is the confirmation that the delete icon has just opened.
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
    }

    /** The server no longer holds the last row, so it refuses its delete, and the row stays listed. */
    private void refusedDeleteKeepsTheRow(Activity list, String table) throws InterruptedException {
        // Every row is removed on the server while the screen still lists one.
        server.table(table).clear();
        delete(rows(list).get(0), com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1);
        waitFor(() -> list.getString(R.string.error).equals(toast()));
        // The adapter still holds its one item, so a refused delete leaves the list as it was.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /**
     * Expects the table to hold exactly two seed rows, and renames the second before deleting the
     * first.
     */
    private void listEditDelete(int button, Class<? extends Activity> listScreen, Class<? extends Activity> editScreen,
                                int nameView, String table, String nameKey, String deleted) throws Exception {
        ActivityController<? extends Activity> list = list(button, listScreen);
        List<View> rows = rows(list.get());
        assertEquals(2, rows.size());
        // The second row shows the second table entry, which ties list order to table order.
        assertEquals(server.table(table).get(1).get(nameKey), text(rows.get(1), nameView));

        rows.get(1).performClick();
        Activity edit = next(list.get(), editScreen);
        // Both the order type and payment method edit screens use the field etxt_name.
        type(edit, R.id.etxt_name, "Renamed");
        edit.findViewById(R.id.txt_update).performClick();
        // The edit screen finishes only after the server accepts the update, so the table is
        // checked after that.
        waitFor(edit::isFinishing);
        assertEquals("Renamed", server.table(table).get(1).get(nameKey));
        // The list reloads only after a pause and resume; until then the row would still show the
        // old name.
        list.pause().resume();
        waitFor(() -> {
            // rows can throw InterruptedException, which a BooleanSupplier cannot, so it is
            // rethrown as an AssertionError.
            try {
                return text(rows(list.get()).get(1), nameView).equals("Renamed");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        // Deleting the first row leaves only the renamed one, now at index 0 on the server.
        delete(rows(list.get()).get(0), com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1);
        waitFor(() -> deleted.equals(toast()));
        assertEquals(1, server.table(table).size());
        assertEquals("Renamed", server.table(table).get(0).get(nameKey));
        assertEquals(1, rows(list.get()).size());
        // Ends with the refused delete of the one remaining row, which clears the table.
        refusedDeleteKeepsTheRow(list.get(), table);
    }

    @Test
    public void orderTypesAreListedEditedAndDeleted() throws Exception {
        listEditDelete(R.id.btn_order_types, Order_typeActivity.class, EditOrder_typeActivity.class,
                R.id.txt_order_type_name, "order_type", "order_type_name", "Order type deleted");
    }

    @Test
    public void paymentMethodsAreListedEditedAndDeleted() throws Exception {
        listEditDelete(R.id.btn_payment_methods, Payment_methodActivity.class, EditPayment_methodActivity.class,
                R.id.txt_payment_method_name, "payment_method", "payment_method_name", "Payment method deleted");
    }

    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        // The extras are those the list passes for the first seed payment method.
        Intent intent = new Intent().putExtra("payment_method_id", "1").putExtra("payment_method_name", "Cash");
        EditPayment_methodActivity edit = open(EditPayment_methodActivity.class, intent);
        assertEquals("Cash", text(edit, R.id.etxt_name));
        // A name of only spaces counts as empty.
        type(edit, R.id.etxt_name, "  ");
        edit.findViewById(R.id.txt_update).performClick();
        assertEquals(edit.getString(R.string.enter_name), error(edit, R.id.etxt_name));
        // Gives any request that was sent anyway 200 ms to reply, then runs the posted work, so a
        // reply would show up as a toast or a finished screen.
        Thread.sleep(200);
        shadowOf(edit.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
        assertNull("no reply, as nothing was sent", toast());
        // The server still holds the original name.
        assertEquals("Cash", server.table("payment_method").get(0).get("payment_method_name"));
    }

    @Test
    public void cancelAndNoNetworkKeepTheRow() throws Exception {
        Activity orderTypes = list(R.id.btn_order_types, Order_typeActivity.class).get();
        // Cancelling closes the dialog and leaves both rows.
        delete(rows(orderTypes).get(0), com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2);
        assertEquals(2, rows(orderTypes).size());

        ConnectivityManager connectivity = (ConnectivityManager) orderTypes.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the screen refuses the delete itself.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        delete(rows(orderTypes).get(0), com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1);
        // The toast is there with no wait, since nothing was sent.
        assertEquals(orderTypes.getString(R.string.no_network_connection), toast());
        assertEquals(2, rows(orderTypes).size());
        // Both order types are still on the server.
        assertEquals(2, server.table("order_type").size());
    }

    @Test
    public void usersAreListedEditedAndDeleted() throws Exception {
        ActivityController<UsersActivity> list = list(R.id.btn_users, UsersActivity.class);
        // Index 1 is the staff user; index 0 is the owner.
        View staff = rows(list.get()).get(1);
        assertEquals("Siti Aminah", text(staff, R.id.txt_user_name));
        assertEquals("081200000002", text(staff, R.id.etxt_user_cell));
        assertEquals("Staff", text(staff, R.id.etxt_user_type));

        staff.performClick();
        EditUsersActivity edit = next(list.get(), EditUsersActivity.class);
        assertEquals("siti@shop.test", text(edit, R.id.etxt_user_email));
        // Only the phone number is changed; the other fields keep what the list passed in.
        type(edit, R.id.etxt_user_cell, "081299999999");
        edit.findViewById(R.id.txt_update).performClick();
        waitFor(edit::isFinishing);
        Map<String, String> saved = server.table("user").get(1);
        assertEquals("081299999999", saved.get("cell"));
        // The password was not touched, and the seed value survives the update.
        assertEquals("kasir", saved.get("password"));

        RecyclerView recycler = list.get().findViewById(R.id.recycler);
        // Reloading sets a new adapter, so waiting for one different from this instance shows that
        // the reload has finished.
        RecyclerView.Adapter<?> before = recycler.getAdapter();
        list.pause().resume();
        waitFor(() -> recycler.getAdapter() != before);
        // Deletes the staff user, leaving only the owner.
        delete(rows(list.get()).get(1), com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1);
        waitFor(() -> "User deleted".equals(toast()));
        assertEquals(1, server.table("user").size());
        refusedDeleteKeepsTheRow(list.get(), "user");
    }

    @Test
    public void aUserEmailWithoutAtIsRefusedAndCancelKeepsTheUser() throws Exception {
        Activity users = list(R.id.btn_users, UsersActivity.class).get();
        rows(users).get(0).performClick();
        EditUsersActivity edit = next(users, EditUsersActivity.class);
        // An email without an at sign.
        type(edit, R.id.etxt_user_email, "owner.shop.test");
        edit.findViewById(R.id.txt_update).performClick();
        assertEquals(edit.getString(R.string.enter_valid_email), error(edit, R.id.etxt_user_email));
        // The screen stays open because nothing was sent.
        assertFalse(edit.isFinishing());
        // The owner's stored email is unchanged.
        assertEquals("owner@shop.test", server.table("user").get(0).get("email"));

        // Cancelling the delete of the staff user keeps both users in the list and on the server.
        delete(rows(users).get(1), com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2);
        assertEquals(2, rows(users).size());
        assertEquals(2, server.table("user").size());
    }
}
