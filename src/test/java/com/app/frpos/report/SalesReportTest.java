/*
 * Opens the sales report from the home screen and checks one row per payment method, each giving
 * the method's name, subtotal, tax, discount and grand total summed over its orders. The grand
 * total is the subtotal plus the tax minus the discount.
 */
package com.app.frpos.report;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.app.frpos.AppTest;
import com.app.frpos.HomeActivity;
import com.app.frpos.R;

import org.junit.Test;

import java.util.List;

public class SalesReportTest extends AppTest {

    /**
     * Joins the five fields with spaces in the order the asserts expect.
     */
    private static String row(View row) {
        return text(row, R.id.txt_payment_method_name) + " " + text(row, R.id.txt_sub_total) + " " + text(row, R.id.txt_tax)
                + " " + text(row, R.id.txt_discount) + " " + text(row, R.id.txt_grand_otal);
    }

    @Test
    public void eachPaymentMethodShowsTheSumsOfItsOrders() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.btn_sales_report).performClick();
        List<View> rows = rows(next(home, SalesReportActivity.class));
        assertEquals(2, rows.size());
        // Cash: INV-1001 (60,000 + 6,000 tax) and INV-1002 (20,000 + 2,000 tax - 2,000 discount);
        // no currency symbol is stored, so the adapter's own "N/A" stands before each amount.
        assertEquals("Cash N/A80,000 N/A8,000 N/A2,000 N/A86,000", row(rows.get(0)));
        // 45,000 plus 4,500 tax minus 5,000 discount gives 44,500.
        assertEquals("QRIS N/A45,000 N/A4,500 N/A5,000 N/A44,500", row(rows.get(1)));
    }
}
