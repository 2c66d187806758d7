/*
 * After a connection check, sends two separate uncached GETs through the shared Volley queue. Both
 * are built by request with the access key and the stored username. The summary answer fills the
 * two totals, and the list answer becomes the rows of a SimpleAdapter on the ListView. The answers
 * may arrive in either order, since each one touches only its own views.
 */
package com.app.simplymoney.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.session.SessionManager;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's referrals: how many and the coins they earned (REFERRAL_SUMMARY_URL), then
 * each referred user with the date and the coins (REFERRAL_LIST_URL).
 */
public class MyReferralsActivity extends AppCompatActivity {
    private TextView totalReferralsTv, totalCoinsTv;
    private ListView referralsListView;
    /**
     * Read once in onCreate, before either request is built, because request appends it as the
     * username parameter.
     */
    private String strUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_referrals);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.refer_my_referrals);
        setSupportActionBar(toolbar);

        totalReferralsTv = findViewById(R.id.totalReferralsTv);
        totalCoinsTv = findViewById(R.id.totalCoinsTv);
        referralsListView = findViewById(R.id.referralsListView);
        strUsername = new SessionManager(this).getUserDetails().get("username");

        if (new ExtraOperations().haveNetworkConnection(getApplicationContext())) {
            loadSummary();
            loadReferrals();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call parses the URL anew, so the two requests never share parameters; both carry
     * access_key and then username.
     */
    private Uri.Builder request(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
        builder.appendQueryParameter("username", strUsername);
        return builder;
    }

    private void loadSummary() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, request(Constant.REFERRAL_SUMMARY_URL).toString(), response -> {
            try {
                // Same envelope as the other admin-panel calls: the first element of "result",
                // where "success" equal to "1" means the data was found.
                JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                if (c.getString("success").equals("1")) {
                    // The totals are shown as the server sends them. getString also turns a
                    // numeric field into text, so a value of 12 shows as "Referrals: 12".
                    totalReferralsTv.setText("Referrals: " + c.getString("total_referrals"));
                    totalCoinsTv.setText("Coins earned: " + c.getString("total_coins"));
                } else {
                    Toast.makeText(getApplicationContext(), c.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> error.printStackTrace());
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
    }

    private void loadReferrals() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(request(Constant.REFERRAL_LIST_URL).toString(), response -> {
            // Each row is a map whose keys match the from array given to SimpleAdapter below.
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject json = response.optJSONObject(i);
                Map<String, String> row = new HashMap<>();
                row.put("username", json.optString("username"));
                // With coins 5 the detail reads "<date> · 5 coins". Missing fields become empty
                // strings, so a row with no date starts with " · ".
                row.put("detail", json.optString("date") + " · " + json.optString("coins") + " coins");
                rows.add(row);
            }
            // simple_list_item_2 is the platform's two-line row: the username goes to text1 on top
            // and the detail to text2 below it.
            referralsListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"username", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }, error -> {
            error.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not load your referrals", Toast.LENGTH_SHORT).show();
        });
        jsonArrayRequest.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(jsonArrayRequest);
    }
}
