/*
 * Lists payment methods as RecyclerView rows and lets the user edit or delete each one. A row tap
 * starts EditPayment_methodActivity with the entry's id and name as extras. The delete icon opens
 * a confirmation dialog, and a confirmed delete with a network available sends the id to the
 * server through the API client. The adapter keeps the caller's list by reference, and only a
 * successful server reply removes the entry from it and redraws the rows. That reply comes back
 * asynchronously, after the dialog is gone.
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
import com.app.frpos.model.Payment_method;
import com.app.frpos.networking.ApiClient;
import com.app.frpos.networking.ApiInterface;
import com.app.frpos.settings.payment_method.EditPayment_methodActivity;
import com.app.frpos.utils.Utils;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Payment_methodAdapter extends RecyclerView.Adapter<Payment_methodAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Not copied, so removing an entry in the delete callback also changes the caller's list and
     * the value getItemCount returns.
     */
    private final List<Payment_method> payment_methodData;
    /**
     * Needed only for the network check made before a delete is sent.
     */
    Utils utils;

    public Payment_methodAdapter(Context ctx, List<Payment_method> data) {
        this.context = ctx;
        this.payment_methodData = data;
        this.utils = new Utils();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout size parameters resolve, but not
        // attached, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Read at bind time and captured by the listeners below; this id is the one the server is
        // asked to delete.
        final String payment_methodId = this.payment_methodData.get(position).getPayment_methodId();
        String name = this.payment_methodData.get(position).getPayment_methodName();
        holder.txtPayment_methodName.setText(name);
        // Replaced on each bind, so when a holder is recycled its delete icon acts on the newly
        // bound entry.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
                dialogBuilder.withTitle(context.getString(R.string.delete)).withMessage(context.getString(R.string.want_to_delete_payment_method)).withEffect(Effectstype.Slidetop).withDialogColor("#2979ff").withButton1Text(context.getString(R.string.yes)).withButton2Text(context.getString(R.string.cancel)).setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        // If no network is available the request is skipped, the list is left as
                        // is, and an error toast is shown instead.
                        if (utils.isNetworkAvailable(context)) {
                            // The entry is taken by the holder's current position rather than
                            // the bound `position`, because rows may have shifted since binding.
                            // It is removed from the list only when the server has deleted it.
                            deletePayment_method(payment_methodId, payment_methodData.get(holder.getAdapterPosition()));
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
        return this.payment_methodData.size();
    }

    private void deletePayment_method(String payment_methodId, final Payment_method payment_method) {
        // Each delete builds its own service proxy from the API client.
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Payment_method> call = api.deletePayment_method(payment_methodId);
        // The call returns right away and the reply is handled later, so nothing in the list
        // changes until this callback runs.
        call.enqueue(new Callback<Payment_method>() {
            @Override
            public void onResponse(Call<Payment_method> call, Response<Payment_method> response) {
                // A failed HTTP status or a missing body is ignored, showing nothing and leaving
                // the list untouched.
                if (response.isSuccessful() && response.body() != null) {
                    String value = response.body().getValue();
                    // The value string in the body chooses the branch: "success" removes the
                    // entry, "failure" shows a generic error, and anything else shows the
                    // no-network message.
                    if (value.equals("success")) {
                        Toasty.error(context, R.string.payment_method_deleted, Toast.LENGTH_SHORT).show();
                        // Removes the deleted entry and refreshes every row so the removal is
                        // visible.
                        payment_methodData.remove(payment_method);
                        notifyDataSetChanged();
                    } else if (value.equals("failure")) {
                        Toasty.error(context, R.string.error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Payment_method> call, Throwable t) {
                // Reached when the request produced no reply, for example when the connection
                // fails; the list is unchanged and the throwable's text is shown to the user.
                Toast.makeText(context, "Error! " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Declared as an inner class so the row tap handler can use the adapter's context and list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgDelete;
        TextView txtPayment_methodName;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.txtPayment_methodName = itemView.findViewById(R.id.txt_payment_method_name);
            this.imgDelete = itemView.findViewById(R.id.img_delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, EditPayment_methodActivity.class);
            // The holder's current position is read at tap time, so the id and name sent match the
            // entry the row displays now.
            i.putExtra("payment_method_id", payment_methodData.get(getAdapterPosition()).getPayment_methodId());
            i.putExtra("payment_method_name", payment_methodData.get(getAdapterPosition()).getPayment_methodName());
            context.startActivity(i);
        }
    }
}
