/*
 * A shared base for games that credit coins through the admin panel. A subclass gives its layout,
 * the type used for the limit request and its own credit URL, finds its views in initView and
 * supplies the daily limit. When the view is built, an active account triggers loadLimit, which
 * fills in the tries left, the limit and today's coins. The subclass then calls credit; its answer
 * updates those counters and opens a success or countdown dialog, after which ready runs. Both
 * requests go through send, which adds the access key and the username.
 */
package com.app.simplymoney.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.activity.MainActivity;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.session.SessionManager;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the scratch card and the spin wheel share: the user's tries and coins of today, the credit
 * of a prize, and the success and countdown dialogs.
 */
abstract class GameFragment extends Fragment {
    private final int layout;
    private final String type;
    private final String creditUrl;
    /**
     * Tries left, daily limit and today's coins. credit later updates countTv and coinTv from
     * their own text, so by then both must hold plain integers.
     */
    private TextView countTv, totalTv, coinTv;
    private String strUsername;
    /**
     * Kept in a field so that the dialog's dismiss listener can cancel it; only the latest timer
     * is kept.
     */
    private CountDownTimer mCountDownTimer;

    GameFragment(int layout, String type, String creditUrl) {
        this.layout = layout;
        this.type = type;
        this.creditUrl = creditUrl;
    }

    /** Finds the game's own views in its layout. */
    abstract void initView(View view);

    /** The day's limit of tries, for free or paid users. */
    abstract String dailyLimit(boolean free);

    /** The answer to a credit is in: the game may be played again. */
    abstract void ready();

    private interface Answer {
        void on(JSONObject objJson) throws JSONException;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        initView(view);
        countTv = view.findViewById(R.id.countTv);
        totalTv = view.findViewById(R.id.totalTv);
        coinTv = view.findViewById(R.id.coinTv);
        strUsername = new SessionManager(getActivity()).getUserDetails().get("username");

        // Reads MainActivity's static is_active and subscribe as they are at this moment. An
        // inactive account sends no limit request, so the counters keep their layout text.
        if (MainActivity.is_active.equals("1")) {
            loadLimit(MainActivity.subscribe);
        } else {
            Toast.makeText(getActivity(), "You account is not active. Please contact us.", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void loadLimit(final String subscribe) {
        Uri.Builder buildURL = Uri.parse(Constant.GET_LIMIT_URL).buildUpon();
        buildURL.appendQueryParameter("type", type);
        send(buildURL, objJson -> {
            if (!objJson.getString("success").equals("1")) {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            String limit = dailyLimit(subscribe.equals("free"));
            if (!limit.equals("null")) {
                String today_tried = objJson.getString("count");
                // Tries left is the limit minus today's count, with a "null" count taken as 0. A
                // limit of 10 and a count of 3 show 7; a count of 12 would give -2, which Math.max
                // shows as 0.
                int left = Integer.parseInt(limit) - (today_tried.equals("null") ? 0 : Integer.parseInt(today_tried));
                countTv.setText(String.valueOf(Math.max(left, 0)));
                totalTv.setText(limit);
            }
            String today_earn = objJson.getString("coins");
            if (!today_earn.equals("null")) {
                coinTv.setText(today_earn);
            }
        }, () -> {
        });
    }

    /**
     * Takes the prize as a decimal string that must parse as an int, e.g. "25", and sends it
     * together with the plan in MainActivity.subscribe.
     */
    void credit(final String coins) {
        Uri.Builder buildURL = Uri.parse(creditUrl).buildUpon();
        buildURL.appendQueryParameter("coins", coins);
        buildURL.appendQueryParameter("subscribe", MainActivity.subscribe);
        send(buildURL, objJson -> {
            String success = objJson.getString("success");
            // A "0" answer opens the countdown dialog, with msg read as the number of seconds to
            // wait rather than as text.
            if (success.equals("0")) {
                showTimerDialog(Integer.parseInt(objJson.getString("msg")));
            } else if (success.equals("1")) {
                // The shown totals are updated here instead of being reloaded: with coinTv at 40
                // and a prize of 25 it shows 65, and countTv drops by one, e.g. from 7 to 6.
                coinTv.setText(String.valueOf(Integer.parseInt(coinTv.getText().toString().trim()) + Integer.parseInt(coins)));
                countTv.setText(String.valueOf(Integer.parseInt(countTv.getText().toString().trim()) - 1));
                openSuccessDialog(coins);
            } else {
                Toast.makeText(getActivity(), "ERROR_UNKNOWN", Toast.LENGTH_LONG).show();
            }
        }, this::ready);
    }

    /** Asks the admin panel, as this user, and hands the first result to answer; then runs after. */
    private void send(Uri.Builder buildURL, final Answer answer, final Runnable after) {
        if (!new ExtraOperations().haveNetworkConnection(getActivity())) {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
            after.run();
            return;
        }
        buildURL.appendQueryParameter("access_key", Config.ACCESS_KEY);
        buildURL.appendQueryParameter("username", strUsername);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, buildURL.toString(), response -> {
            try {
                JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                answer.on(jsonArray.getJSONObject(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            after.run();
        }, volleyError -> {
            volleyError.printStackTrace();
            // Takes the context from countTv, which stays set even after the fragment is detached,
            // when getActivity returns null.
            Toast.makeText(countTv.getContext(), "Could not reach the server", Toast.LENGTH_LONG).show();
            after.run();
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestque(stringRequest);
    }

    @SuppressLint("SetTextI18n")
    private void openSuccessDialog(String coins) {
        // A prize of "0" counts as a loss: the dialog shows "Oops !!!" and a better-luck line
        // instead of the coins message.
        TextView content = showDialog(R.layout.dialog_success, coins.equals("0") ? "Oops !!!" : "Congratulations !");
        content.setText(coins.equals("0") ? "Better Luck Next Time." : coins + " Coins Successfully Received.");
    }

    private void showTimerDialog(int timeLeft) {
        final TextView content = showDialog(R.layout.dialog_countdown, "You Have Used All Tries Today.");
        mCountDownTimer = new CountDownTimer(timeLeft * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // timeLeft is in seconds. 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown
                // as "01:02:05"; Locale.US keeps ASCII digits whatever the device language.
                content.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                content.setText("00:00:00");
            }
        };
        // Calling onTick once by hand fills in the text right away, before the timer's first
        // scheduled tick.
        mCountDownTimer.onTick(timeLeft * 1000L);
        mCountDownTimer.start();
    }

    /** Shows a dialog with the given title, closed by its button; returns its content text. */
    private TextView showDialog(int layout, String title) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        // Dismissing any of these dialogs cancels the latest timer, so a closed countdown stops
        // updating its hidden text.
        dialog.setOnDismissListener(d -> {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        // The size is set after show. The params are copied from the window's current attributes,
        // so only the width and height change.
        dialog.getWindow().setAttributes(layoutParams);
        return dialog.findViewById(R.id.content);
    }
}
