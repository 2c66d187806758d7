/*
 * Fetches a JSON array of notifications over the shared Volley queue and shows it as a two-line
 * list. onCreateView inflates the layout and starts the single request only when a network is
 * connected. The response callback turns each array element into a title/message map and sets a
 * fresh SimpleAdapter on the list.
 */
package com.app.simplymoney.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonArrayRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The notifications from NOTIFICATION_URL: each one's title over its message.
 */
public class NotificationFragment extends Fragment {
    private View view;
    private ListView notificationListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        notificationListView = view.findViewById(R.id.notificationListView);

        // Offline, no request is queued and the list stays empty; only the toast appears.
        if (new ExtraOperations().haveNetworkConnection(getActivity())) {
            loadNotifications();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void loadNotifications() {
        Uri.Builder builder = Uri.parse(Constant.NOTIFICATION_URL).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(builder.toString(), response -> {
            List<Map<String, String>> rows = new ArrayList<>();
            // Rows keep the server's order; optString gives an empty string for a missing key, so
            // such a row shows a blank line.
            for (int i = 0; i < response.length(); i++) {
                JSONObject json = response.optJSONObject(i);
                Map<String, String> row = new HashMap<>();
                row.put("title", json.optString("title"));
                row.put("message", json.optString("message"));
                rows.add(row);
            }
            // The two keys map by position onto text1 and text2 of the platform's two-line item
            // layout.
            notificationListView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                    new String[]{"title", "message"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }, error -> {
            error.printStackTrace();
            Toast.makeText(getActivity(), "Could not load the notifications", Toast.LENGTH_SHORT).show();
        });
        // Caching is off, so each opening of the screen asks the server again.
        jsonArrayRequest.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestque(jsonArrayRequest);
    }
}
