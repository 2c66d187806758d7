/*
 * A RecyclerView adapter over a list of PayoutPojo: each row is inflated from item_add_coins and
 * filled from the item at its position. The list is held as given, not copied, so changes to it
 * show only after its owner calls a notify method.
 */
package com.app.simplymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.model.PayoutPojo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists the add-coins plans: name, subtitle, amount with its currency, validity and the plan's
 * image from the file URL.
 */
public class AddCoinsAdapter extends RecyclerView.Adapter<AddCoinsAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount and binding read it directly, so it must not be null.
     */
    private ArrayList<PayoutPojo> payoutPojoList;
    private Context context;

    public AddCoinsAdapter(ArrayList<PayoutPojo> payoutPojoList, Context context) {
        this.payoutPojoList = payoutPojoList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only for its layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_coins, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayoutPojo payoutPojo = payoutPojoList.get(position);
        holder.nameTv.setText(payoutPojo.getName());
        holder.subtitleTv.setText(payoutPojo.getSubtitle());
        // Amount and currency are joined with one space: 99 and "USD" show as "99 USD".
        holder.amountTv.setText(payoutPojo.getAmount() + " " + payoutPojo.getCurrency());
        holder.validityTv.setText(payoutPojo.getValidity());
        // The stored image value is appended to Config.FILE_PATH_URL. Glide loads it off the main
        // thread and, for a recycled row, replaces the earlier load into the same ImageView.
        Glide.with(context).load(Config.FILE_PATH_URL + payoutPojo.getImage()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return payoutPojoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv, subtitleTv, amountTv, validityTv;
        private ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            subtitleTv = itemView.findViewById(R.id.subtitleTv);
            amountTv = itemView.findViewById(R.id.amountTv);
            validityTv = itemView.findViewById(R.id.validityTv);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
