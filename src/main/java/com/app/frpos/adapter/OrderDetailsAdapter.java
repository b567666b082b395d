/*
 * Shows each item of one order as a RecyclerView row inflated from order_details_item: the name,
 * the weight, the quantity times the unit price, and the line's cost. The price and quantity
 * strings are parsed here. Money is formatted as whole numbers with grouping and prefixed with the
 * currency symbol from the app's preferences. Every bind also adds the line's cost to the static
 * subTotalPrice, which other code reads.
 */
package com.app.frpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frpos.R;
import com.app.frpos.model.OrderDetails;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The items of one order: name, weight, quantity times price and the line's total. Each bound line
 * adds its total to subTotalPrice, which OrderDetailsActivity resets.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.MyViewHolder> {
    private final List<OrderDetails> orderData;
    /**
     * Being static, one value is shared by every adapter and outlives this screen. It only grows
     * here, so resetting it is up to its readers.
     */
    public static double subTotalPrice = 0;
    String currency;
    DecimalFormat f;

    public OrderDetailsAdapter(Context context, List<OrderDetails> orderData) {
        this.orderData = orderData;
        // Read once per adapter. When no currency_symbol was stored, "N/A" is shown as the symbol.
        currency = context.getSharedPreferences("com.app.frpos", Context.MODE_PRIVATE).getString("currency_symbol", "N/A");
        // Grouped digits with no decimals, so 12345.6 shows as 12,346.
        f = new DecimalFormat("#,##0");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_details_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OrderDetails item = orderData.get(position);
        // The price must parse as a decimal and the quantity as a whole number, or this line or
        // the next throws. Example: quantity "3" and price "2000" give a cost of 6000, shown as "3
        // x " symbol "2,000" and a total of symbol "6,000".
        double price = Double.parseDouble(item.getProductPrice());
        double cost = Integer.parseInt(item.getProductQuantity()) * price;
        // Runs on every bind, including a rebind of a row that scrolls back into view.
        subTotalPrice = subTotalPrice + cost;
        holder.txtProductName.setText(item.getProductName());
        holder.txtWeight.setText(item.getProductWeight());
        holder.txtQtyPrice.setText(item.getProductQuantity() + " x " + currency + f.format(price));
        holder.txtTotalCost.setText(currency + f.format(cost));
    }

    @Override
    public int getItemCount() {
        return orderData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductName, txtWeight, txtQtyPrice, txtTotalCost;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txt_product_name);
            txtWeight = itemView.findViewById(R.id.txt_weight);
            txtQtyPrice = itemView.findViewById(R.id.txt_qty_price);
            txtTotalCost = itemView.findViewById(R.id.txt_line_total);
        }
    }
}
