/*
 * Tests the order details screen, opened either from the orders list behind the home screen or
 * directly with a stored order's fields as intent extras. Once the loading dialog closes, the
 * screen shows the order's item rows and its totals, or a toast when there are no items or the
 * fetch failed. The pdf helper taps a receipt button, finds the file named by the viewer intent
 * inside the app's files folder, and extracts the text of its first page for the checks.
 */
package com.app.frpos.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frpos.AppTest;
import com.app.frpos.HomeActivity;
import com.app.frpos.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Seed order INV-1001 holds 2 Nasi Goreng at 25,000 and Es Teh, giving a 60,000 subtotal and a
 * 66,000 total.
 */
public class OrderDetailsTest extends AppTest {

    /** The details of a stored order, opened with its fields as the orders list passes them. */
    static OrderDetailsActivity details(Map<String, String> order) throws InterruptedException {
        // The screen reads the shop and staff names from the preferences a login would have
        // stored, so they are set here instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.app.frpos", 0).edit()
                .putString("shop_name", "Warung Sejahtera").putString("staff_name", "Budi Santoso").apply();
        Intent intent = new Intent();
        // Each column of the order row becomes a string extra under the same key.
        order.forEach(intent::putExtra);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, intent);
        // The loading dialog closes when the item reply, or its failure, has been handled.
        waitFor(() -> !details.loading.isShowing());
        return details;
    }

    @Test
    public void anOrderFromTheListShowsItsItemsAndTotals() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.btn_orders).performClick();
        OrdersActivity orders = next(home, OrdersActivity.class);
        ListView list = orders.findViewById(R.id.list_orders);
        // The orders list gets its adapter only when the server reply arrives.
        waitFor(() -> list.getAdapter() != null);
        // The three seed orders, with INV-1001 at position 0.
        assertEquals(3, list.getAdapter().getCount());
        // A null view is enough, since the item click only needs the position.
        list.performItemClick(null, 0, 0);

        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        // INV-1001 has two items, so two rows are shown.
        List<View> rows = rows(details);
        assertEquals(2, rows.size());
        View first = rows.get(0);
        // 2 x 25,000 gives the 50,000 line total, and amounts carry the "N/A" prefix with comma
        // grouping.
        assertEquals("Nasi Goreng 1 portion 2 x N/A25,000 N/A50,000", text(first, R.id.txt_product_name) + " " + text(first, R.id.txt_weight)
                + " " + text(first, R.id.txt_qty_price) + " " + text(first, R.id.txt_line_total));
        assertEquals("Sub total : N/A60,000", text(details, R.id.txt_total_price));
        // 60,000 subtotal plus 6,000 tax gives 66,000.
        assertEquals("Total : N/A66,000", text(details, R.id.txt_total_cost));
        assertEquals("Kembali : N/A4,000", text(details, R.id.txt_kembali));
    }

    @Test
    public void anInvoiceWithoutItemsShowsNoProductFound() throws Exception {
        // Copied into a new map so that changing the invoice leaves the server's own row
        // untouched.
        Map<String, String> order = new java.util.HashMap<>(server.table("order").get(0));
        // An invoice with no items on the server.
        order.put("invoice_id", "INV-0000");
        OrderDetailsActivity details = details(order);
        assertTrue(details.orderDetails.isEmpty());
        assertEquals(details.getString(R.string.no_product_found), toast());
        // No adapter is set for an empty result, so rows would time out here.
        assertNull(((RecyclerView) details.findViewById(R.id.recycler)).getAdapter());
    }

    /** Taps the button and reads the PDF that the viewer was handed. */
    private static String pdf(OrderDetailsActivity details, int button) throws Exception {
        // FileProvider keeps the files folder of the first test that used it; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The tap writes the PDF and starts a viewer intent for it.
        details.findViewById(button).performClick();
        // The viewer intent is read from the application's shadow, not the activity's.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The content URI's last segment is the file name inside the files folder.
        File file = new File(details.getFilesDir(), view.getData().getLastPathSegment());
        // Only page 1 is read, so the checks assume the receipt fits on one page.
        return new PdfTextExtractor(new PdfReader(file.getPath())).getTextFromPage(1);
    }

    @Test
    public void theReceiptPdfHoldsTheShopTheInvoiceTheItemsAndTheTotals() throws Exception {
        // The amount in brackets is the price of one item, and the amount after it is the line
        // total.
        String text = pdf(details(server.table("order").get(0)), R.id.btn_pdf_receipt);
        for (String part : new String[]{"Warung Sejahtera", "Invoice ID:INV-1001", "Served By: Budi Santoso", "Nasi Goreng", "Es Teh",
                "(2xN/A25,000)", "N/A50,000", "Total :", "N/A66,000", "Kembali :", "N/A4,000", "visit again"}) {
            assertTrue(part + " in:\n" + text, text.contains(part));
        }
    }

    @Test
    public void anOrderThatCouldNotBeFetchedStillPrintsItsTotals() throws Exception {
        // Stopped before the screen opens, so the item fetch fails while the order row still comes
        // from the table in memory.
        server.stop();
        OrderDetailsActivity details = details(server.table("order").get(0));
        assertEquals(details.getString(R.string.something_went_wrong), toast());
        String text = pdf(details, R.id.btn_pdf_receipt);
        // The totals come from the intent extras, so they print even though no item rows were
        // fetched.
        assertTrue(text, text.contains("Total :") && text.contains("N/A66,000") && !text.contains("Nasi Goreng"));
        details.findViewById(R.id.btn_bluetooth_receipt).performClick();
        // The Bluetooth receipt's footer text is built from the same totals.
        assertTrue(details.txt_print_foot.contains("N/A66,000"));
    }

    @Test
    public void theKitchenPdfHoldsTheItemsAndNoPrices() throws Exception {
        String text = pdf(details(server.table("order").get(0)), R.id.btn_kitchen_receipt);
        for (String part : new String[]{"Kitchen Receipt", "Invoice ID:INV-1001", "Item", "Qty", "Nasi Goreng", "Es Teh"}) {
            assertTrue(part + " in:\n" + text, text.contains(part));
        }
        // The 50,000 line total is missing, which shows that prices are left off the kitchen copy.
        assertFalse(text.contains("N/A50,000"));
    }
}
