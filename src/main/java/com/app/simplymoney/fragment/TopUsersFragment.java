/*
 * Shows a ranked list of top users with their coin totals, under a Facebook Audience Network
 * banner. onCreateView creates the banner, sets up the RecyclerView and, only when a network
 * connection is reported, sends one Volley request for a JSON array. The response parser turns
 * each element into a TopUsers and installs a new TopUsersAdapter over the list. The banner is
 * destroyed in onDestroyView.
 */
package com.app.simplymoney.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.adapter.TopUsersAdapter;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.model.TopUsers;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUsersFragment extends Fragment {
    private View view;

    private ArrayList<TopUsers> topUsersList;
    //Volley
    private RequestQueue requestQueue;
    private JsonArrayRequest jsonArrayRequest;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private AdView adViewFB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_top_users, container, false);
        // initAdmob looks up its container in view, so it must run after the inflate above.
        initAdmob();
        topUsersList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.topPlayersListRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no connection, no request is sent and nothing retries later. The list stays empty
        // apart from the toast.
        if (new ExtraOperations().haveNetworkConnection(getActivity())) {
            loadTopUsers();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    private void initAdmob() {
        adViewFB = new AdView(getActivity(), Config.AD_FB_BANNER, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.adViewFB);
        adContainer.addView(adViewFB);
        adViewFB.loadAd();
    }


    private void loadTopUsers(){
        Uri.Builder builder = Uri.parse(Constant.TOP_USERS_URL).buildUpon();
        // Uri.Builder percent-encodes the access key as a query parameter.
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
        jsonArrayRequest = new JsonArrayRequest(builder.toString(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                JSON_PARSE_DATA_AFTER_WEBCALL_TOP_PLAYERS(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(view.getContext(), "Could not load the top users", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        // Sets a 60000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonArrayRequest.setShouldCache(false);
        // This clears the entire cache of the shared singleton queue, which affects every request
        // that uses it, not just this one.
        requestQueue.getCache().clear();
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * A JSONException stops filling the current entry but does not skip it. For
     * [{"username":"a","coins":5},{"username":"b"}], two entries are added and the second has no
     * coins set. An empty array leaves the list empty, and no adapter is set.
     */
    private void JSON_PARSE_DATA_AFTER_WEBCALL_TOP_PLAYERS(JSONArray array) {
        topUsersList.clear();
        for(int i = 0; i<array.length(); i++) {
            TopUsers topUsers = new TopUsers();
            try {
                JSONObject json = array.getJSONObject(i);
                topUsers.setUsername(json.getString("username"));
                topUsers.setCoins(json.getInt("coins"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            topUsersList.add(topUsers);
        }
        if(!topUsersList.isEmpty()){
            adapter = new TopUsersAdapter(topUsersList, getActivity());
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        // The ad view is released before the fragment's view is torn down.
        adViewFB.destroy();
        super.onDestroyView();
    }


}
