/*
 * Checks for a network connection, then sends one uncached GET with the access key through the
 * shared Volley queue. It turns the JSON array in the answer into TopUsers rows for a vertical
 * list. With no connection only a toast appears and the list stays empty.
 */
package com.app.simplymoney.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.adapter.TopUsersAdapter;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.model.TopUsers;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The top referrers from TOP_LEADERS_URL, in the server's order (highest first), as rank,
 * username and coins.
 */
public class LeaderboardActivity extends AppCompatActivity {
    /**
     * Set in onCreate before loadLeaders runs; the response callback attaches the adapter to it.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.refer_leaderboard);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // When offline, nothing is requested, and the screen does not reload when the network
        // returns.
        if (new ExtraOperations().haveNetworkConnection(getApplicationContext())) {
            loadLeaders();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadLeaders() {
        Uri.Builder builder = Uri.parse(Constant.TOP_LEADERS_URL).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(builder.toString(), response -> {
            ArrayList<TopUsers> leaders = new ArrayList<>();
            // Each element is read with opt methods, so a missing username gives an empty string
            // and missing coins give 0. Element order is kept, so a row's rank is its position in
            // the server's array plus one.
            for (int i = 0; i < response.length(); i++) {
                JSONObject json = response.optJSONObject(i);
                TopUsers topUsers = new TopUsers();
                topUsers.setUsername(json.optString("username"));
                topUsers.setCoins(json.optInt("coins"));
                leaders.add(topUsers);
            }
            // A new adapter is set on each answer and replaces any earlier list.
            recyclerView.setAdapter(new TopUsersAdapter(leaders, this));
        }, error -> {
            error.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not load the leaderboard", Toast.LENGTH_SHORT).show();
        });
        // Uncached, so each visit fetches the current ranking.
        jsonArrayRequest.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(jsonArrayRequest);
    }
}
