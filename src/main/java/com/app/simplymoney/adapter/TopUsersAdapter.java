/*
 * A RecyclerView adapter over a TopUsers list, with rows inflated from item_top_users. The rank is
 * not stored; it is derived from the row's position.
 */
package com.app.simplymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.simplymoney.R;
import com.app.simplymoney.model.TopUsers;

import java.util.ArrayList;

/**
 * Lists a ranking in the order given: each row shows the rank, the username and the coins.
 */
public class TopUsersAdapter extends RecyclerView.Adapter<TopUsersAdapter.ViewHolder> {
    private ArrayList<TopUsers> topUsersList;
    private Context context;

    public TopUsersAdapter(ArrayList<TopUsers> topUsersList, Context context) {
        this.topUsersList = topUsersList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_users, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TopUsers topUsers = topUsersList.get(position);
        // position counts from zero, so the first entry shows rank 1 and the tenth shows 10;
        // reordering the list reorders the ranks.
        holder.rankTv.setText(String.valueOf(position + 1));
        holder.usernameTv.setText(topUsers.getUsername());
        // The coins value is turned into text first, because setText given an int would look up a
        // string resource instead.
        holder.coinsTv.setText(String.valueOf(topUsers.getCoins()));
    }

    @Override
    public int getItemCount() {
        return topUsersList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rankTv, usernameTv, coinsTv;

        ViewHolder(View itemView) {
            super(itemView);
            rankTv = itemView.findViewById(R.id.rankTv);
            usernameTv = itemView.findViewById(R.id.usernameTv);
            coinsTv = itemView.findViewById(R.id.coinsTv);
        }
    }
}
