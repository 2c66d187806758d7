/*
 * Shows the list of coin packages the server offers, fetched as a JSON array from
 * GET_ADD_COINS_URL with Config.ACCESS_KEY as the only query parameter. onCreateView inflates the
 * layout, reads the stored username and password from SessionManager and prepares the
 * RecyclerView. It starts a load when a network connection is present, and onResume reloads again
 * each time the fragment comes to the front. Each load shows the shimmer placeholder and sends an
 * uncached Volley request through the shared MySingleton queue. The response is parsed into
 * PayoutPojo objects and handed to AddCoinsAdapter, or the no-content layout is shown when the
 * list is empty or the request fails.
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
import com.app.simplymoney.adapter.AddCoinsAdapter;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.model.PayoutPojo;
import com.app.simplymoney.session.SessionManager;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCoinsFragment extends Fragment {

    private ShimmerFrameLayout mShimmerViewContainer;
    private View view;

    private LinearLayout noContentLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list given to the adapter; it is cleared and refilled on every response.
     */
    private ArrayList<PayoutPojo> payoutPojoList;
    private RecyclerView.Adapter adapter;
    private JsonArrayRequest jsonArrayRequest;
    private RequestQueue requestQueue;

    private SessionManager session;
    private String username, password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields survive rotation, but onCreateView still runs again and rebuilds the views and a
        // new list.
        setRetainInstance(true); // keep this fragment instance across configuration changes
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_coins, container, false);

        initSession();

        mShimmerViewContainer = view.findViewById(R.id.shimmer_container);

        noContentLayout = view.findViewById(R.id.noContentLayout);

        recyclerView = view.findViewById(R.id.recyclerView);
        payoutPojoList = new ArrayList<>();
        // Item changes do not resize the RecyclerView itself, so it can skip re-measuring its own
        // bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (new ExtraOperations().haveNetworkConnection(getActivity())) {
            loadAddCoins();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    private void initSession(){
        session = new SessionManager(getActivity());

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        // name
        username = user.get("username");

        // password
        password = user.get("password");

    }

    /**
     * Puts the screen into its loading state before each request, so a reload hides earlier
     * results and any earlier no-content message.
     */
    private void loadAddCoins(){
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.GONE);

        //building the request url
        Uri.Builder builder = Uri.parse(Constant.GET_ADD_COINS_URL).buildUpon();

        // Uri.Builder percent-encodes the key as it is appended.
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);

        String finalUrl = builder.toString();

        //creating a json array request to send request to the url
        jsonArrayRequest = new JsonArrayRequest(finalUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL_TOP_ADD_COINS(response);
                    }
                }, new Response.ErrorListener() {
            // On a network error, timeout or unparseable body, the list is hidden and the
            // no-content layout is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
            }
        });

        //the app's one request queue
        requestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();

        //adding the json array request to request queue
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With caching off and the queue cache wiped, each load returns fresh server data.
        // Clearing the cache also drops cached responses for other requests that share this queue.
        jsonArrayRequest.setShouldCache(false);
        requestQueue.getCache().clear();
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Rebuilds payoutPojoList from the response by copying ten fields per object in order.
     * Android's getString turns numbers into text but throws on a missing key. Example: a
     * three-element array whose second object lacks "currency" yields a list of two entries.
     */
    private void JSON_PARSE_DATA_AFTER_WEBCALL_TOP_ADD_COINS(JSONArray array) {
        payoutPojoList.clear();
        for(int i = 0; i<array.length(); i++) {
            PayoutPojo payoutPojo = new PayoutPojo();
            // If a field is missing or unreadable, filling this entry stops there and it is left
            // out of the list.
            try {
                JSONObject json = array.getJSONObject(i);

                payoutPojo.setId(json.getString("id"));

                payoutPojo.setName(json.getString("name"));

                payoutPojo.setSubtitle(json.getString("subtitle"));

                payoutPojo.setMessage(json.getString("message"));

                payoutPojo.setAmount(json.getString("amount"));

                payoutPojo.setValidity(json.getString("validity"));

                payoutPojo.setImage(json.getString("image"));

                payoutPojo.setStatus(json.getString("status"));

                payoutPojo.setMode(json.getString("mode"));

                payoutPojo.setCurrency(json.getString("currency"));
                payoutPojoList.add(payoutPojo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty array shows the no-content layout in place of the list.
        if(!payoutPojoList.isEmpty()) {
            //creating adapter object and setting it to recyclerview
            adapter = new AddCoinsAdapter(payoutPojoList, getActivity());
            adapter.notifyDataSetChanged();
            // Setting the new adapter makes the RecyclerView draw its rows from the refilled list.
            recyclerView.setAdapter(adapter);
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Session data and the list reload on every resume. The shimmer animation is started only when
     * a connection is present.
     */
    @Override
    public void onResume() {
        super.onResume();
        initSession();
        loadAddCoins();
        if (new ExtraOperations().haveNetworkConnection(getActivity())) {
            mShimmerViewContainer.startShimmer();
        }
    }

    /**
     * Stops the placeholder animation while the fragment is hidden; onResume starts it again.
     */
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }
}
