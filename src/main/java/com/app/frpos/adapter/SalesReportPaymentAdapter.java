/*
 * Shows one row per SalesReportPayment in a RecyclerView. Each row gives the payment method name
 * plus the subtotal, tax, discount and grand total as whole-number amounts, each prefixed with the
 * currency symbol stored in the app's shared preferences. The adapter holds the caller's list by
 * reference, so changes to it show only after the caller notifies the adapter. Each view holder
 * caches its five TextViews, so binding only sets their text.
 */
package com.app.frpos.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frpos.R;
import com.app.frpos.model.SalesReportPayment;

import java.text.DecimalFormat;
import java.util.List;

public class SalesReportPaymentAdapter extends RecyclerView.Adapter<SalesReportPaymentAdapter.MyViewHolder> {
    private final List<SalesReportPayment> orderData;
    Context context;
    String currency;
    SharedPreferences sp;
    public static double subTotalPrice = 0;
    DecimalFormat f;

    public SalesReportPaymentAdapter(Context context, List<SalesReportPayment> orderData) {
        this.context = context;
        this.orderData = orderData;
        // The symbol read here is replaced on every bind, so this read only matters before the
        // first row is bound.
        sp = context.getSharedPreferences("com.app.frpos", Context.MODE_PRIVATE);
        currency = sp.getString("currency_symbol", "");
        f = new DecimalFormat("#,##0");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sales_report_payment_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The currency symbol is reread on every bind, so a symbol changed in preferences appears
        // on rows bound afterwards; "N/A" is shown when the key is absent.
        f = new DecimalFormat("#,##0");
        currency = sp.getString("currency_symbol", "N/A");
        String paymentName = orderData.get(position).getOrderPaymentMethod();
        String subTotal = orderData.get(position).getOrderPrice();
        String orderTax = orderData.get(position).getTax();
        String orderDiscount = orderData.get(position).getDiscount();
        String grandTotal = orderData.get(position).getOrderTotal();
        holder.txtPaymentName.setText(paymentName);
        // Amounts arrive as strings and are parsed here, so a null or non-numeric value throws;
        // the pattern groups thousands and drops decimals with half-even rounding, e.g.
        // "1234567.89" shows as the symbol followed by "1,234,568".
        holder.txtSubTotal.setText(currency + f.format(Double.parseDouble(subTotal)));
        holder.txtTax.setText(currency + f.format(Double.parseDouble(orderTax)));
        holder.txtDiscount.setText(currency + f.format(Double.parseDouble(orderDiscount)));
        holder.txtGrandTotal.setText(currency + f.format(Double.parseDouble(grandTotal)));
    }

    @Override
    public int getItemCount() {
        return orderData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtPaymentName, txtSubTotal, txtTax, txtDiscount, txtGrandTotal;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtPaymentName = itemView.findViewById(R.id.txt_payment_method_name);
            txtSubTotal = itemView.findViewById(R.id.txt_sub_total);
            txtTax = itemView.findViewById(R.id.txt_tax);
            txtDiscount = itemView.findViewById(R.id.txt_discount);
            txtGrandTotal = itemView.findViewById(R.id.txt_grand_otal);
        }
    }

}
