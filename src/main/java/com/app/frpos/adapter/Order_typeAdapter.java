/*
 * Shows order types as RecyclerView rows and lets the user edit or delete each one. Tapping a row
 * opens EditOrder_typeActivity with that entry's id and name as extras. Tapping its delete icon
 * opens a confirmation dialog, and confirming while a network is available sends a delete request
 * through the API client. The list is held by reference, so the adapter and the code that passed
 * it in share it. A successful server reply removes the entry from that list and redraws the rows,
 * and it arrives asynchronously, after the dialog has already been dismissed.
 */
package com.app.frpos.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.frpos.R;
import com.app.frpos.model.Order_type;
import com.app.frpos.networking.ApiClient;
import com.app.frpos.networking.ApiInterface;
import com.app.frpos.settings.order_type.EditOrder_typeActivity;
import com.app.frpos.utils.Utils;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Order_typeAdapter extends RecyclerView.Adapter<Order_typeAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Shared with the caller rather than copied, so the removal done in the delete callback also
     * shortens the caller's list and the count returned by getItemCount.
     */
    private final List<Order_type> order_typeData;
    /**
     * Used only to check for a network before a delete request is sent.
     */
    Utils utils;

    public Order_typeAdapter(Context ctx, List<Order_type> data) {
        this.context = ctx;
        this.order_typeData = data;
        this.utils = new Utils();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, while giving the parent lets the
        // row layout's size parameters resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_type_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The id is captured at bind time and kept by the click listeners below, and it is what
        // the delete request sends to the server.
        final String order_typeId = this.order_typeData.get(position).getOrder_typeId();
        String name = this.order_typeData.get(position).getOrder_typeName();
        holder.txtOrder_typeName.setText(name);
        // A new listener is set on every bind, so a recycled holder stops acting on the entry it
        // showed before.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
                dialogBuilder.withTitle(context.getString(R.string.delete)).withMessage(context.getString(R.string.want_to_delete_order_type)).withEffect(Effectstype.Slidetop).withDialogColor("#2979ff").withButton1Text(context.getString(R.string.yes)).withButton2Text(context.getString(R.string.cancel)).setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        // Without a network no request is sent and the list stays unchanged, and
                        // the user sees only an error toast.
                        if (utils.isNetworkAvailable(context)) {
                            // The entry is taken by the holder's current position, not the bound
                            // `position`, because rows may have shifted since binding. It is
                            // removed from the list only when the server has deleted it.
                            deleteOrder_type(order_typeId, order_typeData.get(holder.getAdapterPosition()));
                            dialogBuilder.dismiss();
                            return;
                        }
                        dialogBuilder.dismiss();
                        Toasty.error(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                    }
                }).setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        dialogBuilder.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.order_typeData.size();
    }

    private void deleteOrder_type(String order_typeId, final Order_type order_type) {
        // A new service proxy is built from the API client on each delete.
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Order_type> call = api.deleteOrder_type(order_typeId);
        // enqueue returns at once and delivers the reply later, so the list can change only inside
        // this callback.
        call.enqueue(new Callback<Order_type>() {
            @Override
            public void onResponse(Call<Order_type> call, Response<Order_type> response) {
                // An unsuccessful HTTP status or an empty body ends here with no message and no
                // change to the list.
                if (response.isSuccessful() && response.body() != null) {
                    String value = response.body().getValue();
                    // The body's value string picks the outcome: "success" removes the row,
                    // "failure" shows a generic error, and any other value shows the no-network
                    // message.
                    if (value.equals("success")) {
                        Toasty.error(context, R.string.order_type_deleted, Toast.LENGTH_SHORT).show();
                        // Removes the deleted entry and refreshes every row so the removal is
                        // visible.
                        order_typeData.remove(order_type);
                        notifyDataSetChanged();
                    } else if (value.equals("failure")) {
                        Toasty.error(context, R.string.error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Order_type> call, Throwable t) {
                // A request that never got a reply ends here, the entry stays in the list, and the
                // throwable's text is shown.
                Toast.makeText(context, "Error! " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An inner class so that a tap can reach the adapter's context and list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgDelete;
        TextView txtOrder_typeName;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.txtOrder_typeName = itemView.findViewById(R.id.txt_order_type_name);
            this.imgDelete = itemView.findViewById(R.id.img_delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, EditOrder_typeActivity.class);
            // getAdapterPosition gives the row's current index, so the extras describe the entry
            // shown now even if the list changed after binding.
            i.putExtra("order_type_id", order_typeData.get(getAdapterPosition()).getOrder_typeId());
            i.putExtra("order_type_name", order_typeData.get(getAdapterPosition()).getOrder_typeName());
            context.startActivity(i);
        }
    }
}
