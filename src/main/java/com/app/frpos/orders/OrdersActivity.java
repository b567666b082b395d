/*
 * Loads all stored orders once, when the screen is created, and lists each as a line of invoice
 * id, order date and customer name. Tapping a line copies every key and value of that order's map
 * into the intent's extras and opens OrderDetailsActivity, so the details screen sees exactly what
 * the server sent. A network failure shows a toast.
 */
package com.app.frpos.orders;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.app.frpos.R;
import com.app.frpos.utils.BaseActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The stored orders; tapping one opens OrderDetailsActivity with that order's fields as extras.
 */
public class OrdersActivity extends BaseActivity {

    ListView listOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        listOrders = findViewById(R.id.list_orders);

        api().getOrders().enqueue(new Callback<List<Map<String, String>>>() {
            @Override
            public void onResponse(Call<List<Map<String, String>>> call, Response<List<Map<String, String>>> response) {
                List<Map<String, String>> orders = response.body();
                // An HTTP error or a missing body returns with no toast and leaves the list empty.
                if (!response.isSuccessful() || orders == null) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                for (Map<String, String> order : orders) {
                    // A missing key shows as "null" in the row, because string concatenation turns
                    // a null value into that word.
                    rows.add(order.get("invoice_id") + "  " + order.get("order_date") + "  " + order.get("customer_name"));
                }
                listOrders.setAdapter(new ArrayAdapter<>(OrdersActivity.this, android.R.layout.simple_list_item_1, rows));
                listOrders.setOnItemClickListener((parent, view, position, id) -> {
                    Intent intent = new Intent(OrdersActivity.this, OrderDetailsActivity.class);
                    // The tapped position indexes the same list that built the rows, so the row
                    // and the order always match.
                    for (Map.Entry<String, String> field : orders.get(position).entrySet()) {
                        intent.putExtra(field.getKey(), field.getValue());
                    }
                    startActivity(intent);
                });
            }

            @Override
            public void onFailure(Call<List<Map<String, String>>> call, Throwable t) {
                Toasty.error(OrdersActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
