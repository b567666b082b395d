/*
 * Lists users in a RecyclerView and lets each row be edited or deleted. Tapping a row starts
 * EditUsersActivity with that user's id, name, email, cell, password and type as extras. Tapping
 * the delete icon opens a confirmation dialog; on confirmation with a network connection,
 * deleteUser sends the delete request through the Retrofit ApiInterface. The adapter shares its
 * user list with the caller and removes the deleted User from it only after the server answers
 * "success", then redraws every row.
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
import com.app.frpos.model.User;
import com.app.frpos.networking.ApiClient;
import com.app.frpos.networking.ApiInterface;
import com.app.frpos.settings.users.EditUsersActivity;
import com.app.frpos.utils.Utils;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {
    private final Context context;
    private final List<User> usersData;
    Utils utils;

    public UserAdapter(Context context, List<User> usersData) {
        this.context = context;
        this.usersData = usersData;
        utils = new Utils();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The id is captured when the row is bound and reused by the delete listener. The User
        // removed from the list is instead looked up by the holder's current position at the
        // moment Yes is pressed.
        final String usersId = usersData.get(position).getUserId();
        String name = usersData.get(position).getUserName();
        String cell = usersData.get(position).getUserCell();
        String user_type = usersData.get(position).getUserType();
        holder.txtUserName.setText(name);
        holder.txtUserCell.setText(cell);
        holder.txtUserType.setText(user_type);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button 1 confirms the deletion and button 2 only dismisses the dialog.
                NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
                dialogBuilder
                        .withTitle(context.getString(R.string.delete))
                        .withMessage(context.getString(R.string.want_to_delete_user))
                        .withEffect(Effectstype.Slidetop)
                        .withDialogColor("#2979ff")
                        .withButton1Text(context.getString(R.string.yes))
                        .withButton2Text(context.getString(R.string.cancel)).setButton1Click(v1 -> {
                    // Without a network the request is never sent: the dialog closes and an error
                    // toast appears instead.
                    if (utils.isNetworkAvailable(context)){
                        deleteUser(usersId, usersData.get(holder.getAdapterPosition()));
                        dialogBuilder.dismiss();
                    }else {
                        dialogBuilder.dismiss();
                        Toasty.error(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                    }
                }).setButton2Click(v12 -> dialogBuilder.dismiss())
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return usersData.size();
    }

    /**
     * Non-static so its click handler can read the adapter's context and usersData.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtUserName, txtUserEmail, txtUserCell, txtUserPassword, txtUserType;
        ImageView imgDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txt_user_name);
            txtUserEmail = itemView.findViewById(R.id.etxt_user_email);
            txtUserCell = itemView.findViewById(R.id.etxt_user_cell);
            txtUserPassword = itemView.findViewById(R.id.etxt_user_password);
            txtUserType = itemView.findViewById(R.id.etxt_user_type);
            imgDelete = itemView.findViewById(R.id.img_delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each extra reads the holder's current adapter position, so the edit screen receives
            // the user shown in this row now rather than the one bound earlier.
            Intent i = new Intent(context, EditUsersActivity.class);
            i.putExtra("id", usersData.get(getAdapterPosition()).getUserId());
            i.putExtra("name", usersData.get(getAdapterPosition()).getUserName());
            i.putExtra("email", usersData.get(getAdapterPosition()).getUserEmail());
            i.putExtra("cell", usersData.get(getAdapterPosition()).getUserCell());
            i.putExtra("password", usersData.get(getAdapterPosition()).getUserPassword());
            i.putExtra("user_type", usersData.get(getAdapterPosition()).getUserType());
            context.startActivity(i);
        }
    }

    /**
     * Sends the delete request asynchronously; Retrofit delivers these callbacks on Android's main
     * thread, which lets them change usersData and refresh the adapter directly.
     */
    private void deleteUser(String usersId, User user) {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<User> call = apiInterface.deleteUser(usersId);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // An unsuccessful HTTP status or empty body ends here with no message; otherwise
                // the body's value string picks the outcome.
                if (response.isSuccessful() && response.body() != null) {
                    String value = response.body().getValue();
                    if (value.equals("success")) {
                        Toasty.error(context, R.string.user_deleted, Toast.LENGTH_SHORT).show();
                        // Removes by object equality rather than by position, so the removed row
                        // is the one confirmed even if positions shifted while the request was
                        // pending; notifyDataSetChanged then rebinds all rows.
                        usersData.remove(user);
                        notifyDataSetChanged();
                    } else if (value.equals("failure")) {
                        Toasty.error(context, R.string.error, Toast.LENGTH_SHORT).show();
                    } else {
                        // Any value other than success or failure shows the no-network message.
                        Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Transport failures, such as no connection or an unparseable response, show the
                // throwable's text.
                Toast.makeText(context, "Error! " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
