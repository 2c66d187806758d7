/*
 * Runs a nine-reel slot machine screen that spins the reels, scores the middle row and reports
 * each round's coin credit to a web server. On creation it preloads ads, binds the views, reads
 * the username from the session and fetches the daily spin limit and the wallet total with Volley.
 * A tap disables the spin button and starts all nine reels; the reels call back into this
 * fragment, and the third middle-row callback picks 0, 10 or 30 coins and sends them to the
 * server. The server's reply re-enables the button and opens either a success dialog followed by
 * an ad, or a countdown dialog driven by a CountDownTimer and the time-splitting helpers at the
 * end.
 */
package com.app.simplymoney.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.activity.MainActivity;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.session.SessionManager;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;
import com.app.simplymoney.views.IEventEndBottom;
import com.app.simplymoney.views.IEventEndMiddle;
import com.app.simplymoney.views.IEventEndTop;
import com.app.simplymoney.views.ImageViewScrollingBottom;
import com.app.simplymoney.views.ImageViewScrollingMiddle;
import com.app.simplymoney.views.ImageViewScrollingTop;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three reel-end callbacks, so every reel can report back to this one fragment,
 * which holds the round's state.
 */
public class SlotMachineFragment extends Fragment implements IEventEndTop, IEventEndMiddle, IEventEndBottom {

    /**
     * Counts middle-row end callbacks within one round; the first two calls raise it to 2, and the
     * third scores the row and resets it to 0 for the next spin.
     */
    int count_done = 0;
    /**
     * countTv holds spins left, as text, and is parsed back to an int both before a spin and after
     * a credit; coinTv holds today's coins and is parsed and incremented the same way, so both
     * must hold plain integers.
     */
    private TextView totalTv, countTv, coinTv;
    private ImageViewScrollingTop image1, image2, image3;
    private ImageViewScrollingMiddle image4, image5, image6;
    private ImageViewScrollingBottom image7, image8, image9;
    private Button slotButton;
    private SessionManager session;
    private String strUsername;
    /**
     * Wallet total from the profile reply, copied into the main activity's toolbar text.
     */
    private int coin_total;
    /**
     * Both are set from the limit reply as raw strings and can hold the literal text "null", which
     * the code checks for before parsing or display.
     */
    private String today_tried, today_earn;
    private View view;
    /**
     * Bound only when the countdown dialog opens; until then displayText hits a null here and its
     * catch absorbs it.
     */
    private TextView contentSlot;
    /**
     * Typed as the listener interface nested in ScratchWinFragment, not the TimerListener declared
     * in this class; it receives each tick and the finish of the countdown when set.
     */
    private ScratchWinFragment.TimerListener mListener;
    /**
     * Hours, minutes and seconds of the remaining time, written together by calculateTime and read
     * by displayText.
     */
    private long mHours = 0;
    private long mMinutes = 0;
    private long mSeconds = 0;
    /**
     * Total duration in milliseconds that initCounter hands to the next CountDownTimer it builds.
     */
    private long mMilliSeconds = 0;
    private CountDownTimer mCountDownTimer;
    private CharSequence mPrefixText;
    private CharSequence mSuffixText;

    //interstitial ad
    private InterstitialAd interstitial;
    //reward ad
    private RewardedAd mRewardedVideoAd;
    /**
     * Built once and reused for both the interstitial and the rewarded AdMob loads, including the
     * reloads after an ad closes.
     */
    private AdRequest adRequest = new AdRequest.Builder().build();

    //fb ad
    private com.facebook.ads.InterstitialAd interstitialAdFB;
    /**
     * Set to null in onDestroy after being destroyed.
     */
    private RewardedVideoAd rewardedAdFB;

    //unity ad
    private UnityAdsListener unityAdsListener = new UnityAdsListener();

    private final String TAG = SlotMachineFragment.class.getSimpleName();

    /**
     * Stores the listener that initCounter's timer notifies on every tick and at the finish; null
     * means the timer only updates the dialog text.
     */
    public void setOnTimerListener(ScratchWinFragment.TimerListener listener) {
        mListener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager attaches the returned view;
        // it is kept in a field because initView looks up children in it and the error listener
        // takes its context.
        view = inflater.inflate(R.layout.fragment_slot_machine, container, false);

        // The completion callback does nothing, so the ad loads below are started without waiting
        // for initialization to finish.
        MobileAds.initialize(requireActivity(), initializationStatus -> {
        });
        // Ads for all three networks are requested up front so one may already be loaded when a
        // round ends.
        loadAdMobInterstitial();
        loadAdMobRewarded();
        loadFacebookInterstitial();
        loadFacebookRewarded();
        loadUnityAd();

        // Views must be bound and the username read before loadStatus and loadProfile, because
        // their replies write into the TextViews and their URLs carry strUsername.
        initView();
        initSession();
        loadStatus();
        loadProfile();

        // Each reel reports the end of its spin to this fragment; which callback a reel calls
        // depends on its own class (top, middle or bottom).
        image1.setEventEnd(this);
        image2.setEventEnd(this);
        image3.setEventEnd(this);
        image4.setEventEnd(this);
        image5.setEventEnd(this);
        image6.setEventEnd(this);
        image7.setEventEnd(this);
        image8.setEventEnd(this);
        image9.setEventEnd(this);

        slotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Disabled first so another tap cannot start a second round while the reels
                    // are still turning; only the server reply, a request failure, the offline
                    // path or the catch below enable it again.
                    slotButton.setEnabled(false);
                    // A count of 0 still passes this test, so the server reply decides whether
                    // spins remain; a non-numeric count throws NumberFormatException and lands in
                    // the catch.
                    if (Integer.parseInt(countTv.getText().toString().trim()) >= 0) {
                        // nextInt(6) picks a final symbol from 0 to 5, and nextInt(11) + 5 a spin
                        // count from 5 to 15; for example nextInt(11) returning 3 makes the reel
                        // turn 8 times before it stops.
                        image1.setValueRandomTop(new Random().nextInt(6), new Random().nextInt(11) + 5);
                        image2.setValueRandomTop(new Random().nextInt(6), new Random().nextInt(11) + 5);
                        image3.setValueRandomTop(new Random().nextInt(6), new Random().nextInt(11) + 5);
                        image4.setValueRandomMiddle(new Random().nextInt(6), new Random().nextInt(11) + 5);
                        image5.setValueRandomMiddle(new Random().nextInt(6), new Random().nextInt(11) + 5);
                        image6.setValueRandomMiddle(new Random().nextInt(6), new Random().nextInt(11) + 5);
                        image7.setValueRandomBottom(new Random().nextInt(6), new Random().nextInt(11) + 5);
                        image8.setValueRandomBottom(new Random().nextInt(6), new Random().nextInt(11) + 5);
                        image9.setValueRandomBottom(new Random().nextInt(6), new Random().nextInt(11) + 5);
                    }

                } catch (Exception e) {
                    // Any failure while starting the spin enables the button again, so the user
                    // can retry instead of being left with a dead button.
                    e.printStackTrace();
                    slotButton.setEnabled(true);
                }
            }
        });

        return view;
    }

    /**
     * Binds the nine reels, the spin button and the three counters from the inflated layout; it
     * reads the view field, so it must run after inflation.
     */
    private void initView() {
        image1 = view.findViewById(R.id.image1);
        image2 = view.findViewById(R.id.image2);
        image3 = view.findViewById(R.id.image3);
        image4 = view.findViewById(R.id.image4);
        image5 = view.findViewById(R.id.image5);
        image6 = view.findViewById(R.id.image6);
        image7 = view.findViewById(R.id.image7);
        image8 = view.findViewById(R.id.image8);
        image9 = view.findViewById(R.id.image9);
        slotButton = view.findViewById(R.id.slotButton);
        countTv = view.findViewById(R.id.countTv);
        totalTv = view.findViewById(R.id.totalTv);
        coinTv = view.findViewById(R.id.coinTv);
    }

    /**
     * Reads the username from the stored session map; a missing key leaves it null, and the
     * request URLs then carry that value.
     */
    private void initSession() {
        session = new SessionManager(getActivity());

        HashMap<String, String> user = session.getUserDetails();
        strUsername = user.get("username");
    }

    /**
     * Only an account whose active flag is the string "1" asks the server for its limit; an
     * inactive account gets a toast, and the counters keep their layout text.
     */
    private void loadStatus() {
        if (MainActivity.is_active.equals("1")) {
            loadLimit(MainActivity.subscribe);
        } else {
            Toast.makeText(getActivity(), "You account is not active. Please contact us.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void eventEndBottom(int value, int id) {
        // The round ends with the middle row: the answer to its credit enables the button again.
    }

    /**
     * Scores the round from the middle-row reels once three middle-row end events have come in,
     * then sends the credit to the server.
     */
    @Override
    public void eventEndMiddle(int value, int id) {
        // Keeping the button disabled here covers the gap until the last middle reel stops.
        if (count_done < 2) {
            slotButton.setEnabled(false);
            count_done++;

        } else {
            count_done = 0;
            // All three middle symbols equal is the top result, credited as 30 coins.
            if (image4.getValue() == image5.getValue() && image5.getValue() == image6.getValue()) {
                openSlotMachine("30");

            } else if (image4.getValue() != image5.getValue() && image5.getValue() != image6.getValue() && image4.getValue() != image6.getValue()) {
                openSlotMachine("0");

            } else {
                // Reached only when exactly two of the three symbols match; for example 2, 2, 4
                // fails the all-equal test (2 vs 4) and the all-different test (2 equals 2), so it
                // earns 10.
                openSlotMachine("10");
            }
        }
    }

    @Override
    public void eventEndTop(int value, int id) {
        // The round ends with the middle row: the answer to its credit enables the button again.
    }

    /**
     * Fetches the user's coin total and shows it in the main activity's toolbar wallet; without a
     * connection it only shows a toast.
     */
    private void loadProfile() {
        ExtraOperations op = new ExtraOperations();
        if (op.haveNetworkConnection(getActivity())) {

            // The access key and username travel as URL query parameters; getParams below returns
            // an empty map, so the POST body carries nothing.
            Uri.Builder buildURL = Uri.parse(Constant.PROFILE_URL).buildUpon();
            buildURL.appendQueryParameter("access_key", Config.ACCESS_KEY);
            buildURL.appendQueryParameter("username", strUsername);
            String urlToRequest = buildURL.toString();

            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    urlToRequest,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply is expected as an object whose "result" array holds
                                // one object with a "success" flag; a missing key throws
                                // JSONException, which is only logged.
                                JSONObject mainJson = new JSONObject(response);
                                JSONArray jsonArray = mainJson.getJSONArray("result");
                                JSONObject objJson = jsonArray.getJSONObject(0);
                                String success = objJson.getString("success");

                                // Any success value other than "1" is ignored, leaving the toolbar
                                // wallet unchanged.
                                if (success.equals("1")) {
                                    coin_total = objJson.getInt("coin_total");
                                    // Writes through a static view held by MainActivity, so this
                                    // needs that activity's toolbar to be set up already.
                                    MainActivity.toolwallet.setText(String.valueOf(coin_total));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };

            // 60-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off so every call reads the current server state rather than an earlier
            // reply.
            stringRequest.setShouldCache(false);
            // Sent through the app-wide request queue singleton; the reply arrives later on the
            // main thread.
            MySingleton.getInstance(getActivity()).addToRequestque(stringRequest);

        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches how many slot spins the user made today and how many coins they earned, then fills
     * the spins-left, daily-limit and coins-today counters.
     */
    private void loadLimit(final String subscribe) {
        ExtraOperations op = new ExtraOperations();
        if (op.haveNetworkConnection(getActivity())) {

            Uri.Builder buildURL = Uri.parse(Constant.GET_LIMIT_URL).buildUpon();
            buildURL.appendQueryParameter("access_key", Config.ACCESS_KEY);
            buildURL.appendQueryParameter("username", strUsername);
            // Selects the per-game counters on the server; the same limit endpoint is used with
            // other type values.
            buildURL.appendQueryParameter("type", "Slot Machine Credit");
            String urlToRequest = buildURL.toString();

            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    urlToRequest,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject mainJson = new JSONObject(response);
                                JSONArray jsonArray = mainJson.getJSONArray("result");
                                JSONObject objJson = jsonArray.getJSONObject(0);
                                String success = objJson.getString("success");

                                if (success.equals("1")) {
                                    // Both are kept as strings because the server may send the
                                    // text "null" for a user with no spins yet today.
                                    today_tried = objJson.getString("count");
                                    today_earn = objJson.getString("coins");

                                    try {
                                        // Free users are measured against daily_slot_limit, every
                                        // other subscribe value against daily_slot_limit_sub.
                                        if (subscribe.equals("free")) {
                                            // A limit of "null" skips the spin counters, so they
                                            // keep their layout text.
                                            if (!MainActivity.daily_slot_limit.equals("null")) {
                                                // Spins left is the limit minus today's count, with
                                                // "null" counted as 0; for example a limit of "10"
                                                // and a count of "3" shows 7 left of 10.
                                                int left = Integer.parseInt(MainActivity.daily_slot_limit) - (today_tried.equals("null") ? 0 : Integer.parseInt(today_tried));

                                                // Over-use is clamped: a limit of 10 with a count of
                                                // 12 gives -2 and shows 0 instead.
                                                if (left >= 0) {
                                                    countTv.setText(String.valueOf(left));
                                                    totalTv.setText(MainActivity.daily_slot_limit);

                                                } else {
                                                    countTv.setText("0");
                                                    totalTv.setText(MainActivity.daily_slot_limit);
                                                }
                                            }

                                            if (!today_earn.equals("null")) {
                                                coinTv.setText(today_earn);
                                            }

                                        } else {
                                            if (!MainActivity.daily_slot_limit_sub.equals("null")) {
                                                int left = Integer.parseInt(MainActivity.daily_slot_limit_sub) - (today_tried.equals("null") ? 0 : Integer.parseInt(today_tried));

                                                if (left >= 0) {
                                                    countTv.setText(String.valueOf(left));
                                                    totalTv.setText(MainActivity.daily_slot_limit_sub);

                                                } else {
                                                    countTv.setText("0");
                                                    totalTv.setText(MainActivity.daily_slot_limit_sub);
                                                }
                                            }

                                            if (!today_earn.equals("null")) {
                                                coinTv.setText(today_earn);
                                            }
                                        }

                                    } catch (NullPointerException e) {
                                        // Catches a null among the MainActivity static values read
                                        // above, so the rest of the screen still loads.
                                        e.printStackTrace();
                                    }

                                } else {
                                    // A reply whose success flag is not "1" means the limit could
                                    // not be read; only a toast is shown and the counters keep
                                    // their layout text.
                                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(getActivity()).addToRequestque(stringRequest);

        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports one finished round and its coin credit to the server, then updates the counters and
     * shows the result or the wait dialog; every exit path enables the spin button again.
     */
    private void openSlotMachine(final String coins) {
        ExtraOperations op = new ExtraOperations();
        if (op.haveNetworkConnection(getActivity())) {

            Uri.Builder buildURL = Uri.parse(Constant.ADD_SLOT_URL).buildUpon();
            buildURL.appendQueryParameter("access_key", Config.ACCESS_KEY);
            buildURL.appendQueryParameter("username", strUsername);
            // The credit ("0", "10" or "30") and the subscription type are sent as query
            // parameters, so the server applies the matching daily limit.
            buildURL.appendQueryParameter("coins", coins);
            buildURL.appendQueryParameter("subscribe", MainActivity.subscribe);
            String urlToRequest = buildURL.toString();

            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    urlToRequest,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject mainJson = new JSONObject(response);
                                JSONArray jsonArray = mainJson.getJSONArray("result");
                                JSONObject objJson = jsonArray.getJSONObject(0);
                                String success = objJson.getString("success");
                                String message = objJson.getString("msg");
                                // A success of "0" means no spins are left, and msg then holds the
                                // seconds until the next spin; a non-numeric msg would throw at
                                // the parse below.
                                if (success.equals("0")) {
                                    slotButton.setEnabled(true);
                                    showTimerDialog(Integer.parseInt(message));

                                } else if (success.equals("1")) {
                                    slotButton.setEnabled(true);
                                    // Updates the counters locally rather than refetching: with
                                    // coinTv at "40" and a credit of "10" it shows 50, and spins
                                    // left drop by one, for example from 5 to 4.
                                    coinTv.setText(String.valueOf(Integer.parseInt(coinTv.getText().toString().trim()) + Integer.parseInt(coins)));
                                    countTv.setText(String.valueOf(Integer.parseInt(countTv.getText().toString().trim()) - 1));
                                    openSuccessDialog(coins);
                                } else {
                                    slotButton.setEnabled(true);
                                    Toast.makeText(getActivity(), "ERROR_UNKNOWN", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                // A malformed reply still enables the button again so the next
                                // spin is possible.
                                e.printStackTrace();
                                slotButton.setEnabled(true);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                            slotButton.setEnabled(true);
                            // Uses the inflated view's context for the toast, since the reply can
                            // arrive after other calls on this fragment.
                            Toast.makeText(view.getContext(), "Could not reach the server", Toast.LENGTH_LONG).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(getActivity()).addToRequestque(stringRequest);

        } else {
            // Offline, the round is not sent at all; the button is enabled again so the user can
            // retry.
            slotButton.setEnabled(true);
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable result dialog for the credited round and starts an ad at the same
     * time.
     */
    @SuppressLint("SetTextI18n")
    private void openSuccessDialog(String coins) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the dialog window's current attributes and changes only width and height to
        // wrap_content; they are applied after show() below.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);

        // A credit of "0" is a loss and gets a loss message with an interstitial; any other credit
        // gets the success text and a rewarded ad.
        if (coins.equals("0")) {
            title.setText("Oops !!!");
            content.setText("Better Luck Next Time.");
            showInterstitialAd();

        } else {
            title.setText("Congratulations !");
            content.setText(coins + " Coins Successfully Received.");
            showRewardedAd();
        }

        // The close button is the only way out, because setCancelable(false) blocks back-press and
        // outside taps.
        AppCompatButton bt_success = dialog.findViewById(R.id.bt_close);
        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Shows a non-cancelable "no spins left" dialog whose content text counts down the seconds
     * until the next spin.
     */
    @SuppressLint("SetTextI18n")
    private void showTimerDialog(int timeLeft) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_countdown);
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView title = dialog.findViewById(R.id.title);
        title.setText("You Have Used All Spins.");
        // Must be bound before setTime, because setTime renders the starting time into this view
        // at once.
        contentSlot = dialog.findViewById(R.id.content);

        // The server gives seconds and the timer wants milliseconds; for example 90 becomes 90000
        // and first shows 00:01:30.
        setTime(timeLeft * 1000);
        startCountDown();

        AppCompatButton bt_cancel = dialog.findViewById(R.id.bt_close);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is cancelled before the dialog goes so no further ticks write into the
                // dismissed dialog's text.
                stopCountDown();
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Facebook Ad implementation starts here
     */
    private void loadFacebookInterstitial() {

        // Created and loaded without a listener; the load that displays it happens in
        // displayFacebookInterstitial.
        interstitialAdFB = new com.facebook.ads.InterstitialAd(requireActivity(), Config.AD_FB_INTERSTITIAL);
        interstitialAdFB.loadAd();
    }

    /**
     * Loads the Facebook interstitial again with a listener attached and shows it from onAdLoaded,
     * so the ad appears only once this fresh load completes.
     */
    private void displayFacebookInterstitial() {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAdFB.loadAd();
                Log.e(TAG, "Interstitial ad dismissed.");
            }
        };

        interstitialAdFB.loadAd(interstitialAdFB.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    private void loadFacebookRewarded() {
        // Created and loaded without a listener; displayFacebookRewarded does the load that
        // actually shows it.
        rewardedAdFB = new RewardedVideoAd(requireActivity(), Config.AD_FB_REWARD);
        rewardedAdFB.loadAd();
    }

    /**
     * Same load-then-show pattern as the Facebook interstitial, for the rewarded video.
     */
    private void displayFacebookRewarded() {
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                Log.e(TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                rewardedAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked callback
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression logged callback
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded video has been played to the end
                Log.d(TAG, "Rewarded video completed!");
                // Loads the next rewarded video once this one has been played to the end; closing
                // early does not trigger a reload here.
                rewardedAdFB.loadAd();
            }

            @Override
            public void onRewardedVideoClosed() {
                // Rewarded video ad closed callback
                Log.d(TAG, "Rewarded video ad closed!");
            }
        };

        rewardedAdFB.loadAd(
                rewardedAdFB.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    /**
     * Google Ads implementation starts here
     */
    private void loadAdMobInterstitial() {
        // Loads an AdMob interstitial into the interstitial field; a failed load sets the field to
        // null, which displayAdMobInterstitial treats as nothing to show.
        InterstitialAd.load(requireActivity(), getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitial = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                interstitial = null;
            }
        });
    }

    /**
     * Shows the preloaded AdMob interstitial if one is there; with none loaded it returns without
     * showing or reloading anything.
     */
    private void displayAdMobInterstitial() {
        if (interstitial != null) {
            interstitial.show(requireActivity());
        }

        if (interstitial == null) {
            return;
        }
        // The callback is attached after show() is requested, and its shown and dismissed events
        // clear the field and start the next load.
        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
                // Reloads after dismissal so a later loss can show a fresh interstitial.
                loadAdMobInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show.
                super.onAdFailedToShowFullScreenContent(adError);
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // The reference is cleared so the ad is not shown a second time.
                interstitial = null;
                Log.d("TAG", "The ad was shown.");
            }
        });
    }

    /**
     * Loads an AdMob rewarded ad into mRewardedVideoAd; failure leaves it null, so
     * displayAdMobReward logs and returns.
     */
    private void loadAdMobRewarded() {
        RewardedAd.load(requireActivity(), getString(R.string.reward_ad_unit_id), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedVideoAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedVideoAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                    }
                });
    }

    /**
     * Shows the loaded rewarded ad if there is one; the reward listener only logs and starts the
     * next load, and no coins are added here.
     */
    private void displayAdMobReward() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.show(requireActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                    loadAdMobRewarded();
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        // Attached only when an ad exists, because the null branch above has already returned.
        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d(TAG, "Ad was dismissed.");
                // The dismissed callback also reloads, so an ad closed before earning the reward
                // is still replaced.
                loadAdMobRewarded();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "Ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad was shown.");
                // Cleared once shown so the same ad object is not shown twice.
                mRewardedVideoAd = null;
            }
        });
    }

    /**
     * Unity Ad implementation starts here
     */
    private void loadUnityAd() {
        // Registers the listener before initialization so it receives the SDK's events from the
        // start.
        UnityAds.addListener(unityAdsListener);
        UnityAds.initialize(getActivity(),
                Config.GAME_ID, Config.IS_TEST);
    }

    /**
     * If the video placement is not ready it initializes the SDK again and calls show at once,
     * without waiting for a ready event.
     */
    private void displayUnityInterstitial() {
        if (UnityAds.isReady(Config.VIDEO)) {
            UnityAds.show(getActivity(), Config.VIDEO);
        } else {
            loadUnityAd();
            UnityAds.show(getActivity(), Config.VIDEO);
        }
    }

    private void displayUnityReward() {
        // Checks readiness without a placement id, unlike the interstitial path, then shows the
        // rewarded placement.
        if (UnityAds.isReady()) {
            UnityAds.show(getActivity(), Config.REWARDED_VIDEO);
        } else {
            loadUnityAd();
            UnityAds.show(getActivity(), Config.REWARDED_VIDEO);
        }
    }

    /**
     * Receives Unity Ads events; every callback here takes no action, so finish states do not
     * change coins or counters.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if (finishState == UnityAds.FinishState.COMPLETED || finishState == UnityAds.FinishState.SKIPPED) {

            } else if (finishState == UnityAds.FinishState.ERROR) {

            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    private void showInterstitialAd() {
        // nextInt(10) gives 0 to 9: values 2, 5 and 9 (3 in 10) go to AdMob and the other 7 in 10
        // to Facebook.
        int random = new Random().nextInt(10);
        if (random == 2 || random == 5 || random == 9) {
            displayAdMobInterstitial();
        } else if (random == 1 || random == 4 || random == 7) {
            displayFacebookInterstitial();
        } else {
            displayFacebookInterstitial();
        }
    }

    private void showRewardedAd() {
        // Values 1, 2, 4, 5, 7 and 9 (6 in 10) show the AdMob rewarded ad; 0, 3, 6 and 8 (4 in 10)
        // show the Facebook one.
        int random = new Random().nextInt(10);
        if (random == 2 || random == 5 || random == 9) {
            displayAdMobReward();
        } else if (random == 1 || random == 4 || random == 7) {
            displayAdMobReward();
        } else {
            displayFacebookRewarded();
        }
    }

    /**
     * Callback contract for countdown ticks and finish, matching the two calls the timer in
     * initCounter makes on the listener.
     */
    public interface TimerListener {
        void onFinish();

        void onTick(long time);
    }

    private void initCounter() {
        // Builds a fresh timer over mMilliSeconds that ticks every 1000 ms; it is not started
        // here, only by startCountDown.
        mCountDownTimer = new CountDownTimer(mMilliSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                calculateTime(millisUntilFinished);
                if (mListener != null)
                    mListener.onTick(millisUntilFinished);
            }

            // Renders zero on finish so the dialog ends on 00:00:00 rather than the last tick's
            // value.
            public void onFinish() {
                calculateTime(0);
                if (mListener != null)
                    mListener.onFinish();
            }
        };
    }

    /**
     * No-op before setTime has built a timer.
     */
    public void startCountDown() {
        if (mCountDownTimer != null)
            mCountDownTimer.start();
    }

    /**
     * Null-safe, so onDestroy can call it even if no countdown was ever shown.
     */
    public void stopCountDown() {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    /**
     * Order matters: store the duration, rebuild the timer with it, then render the starting text
     * before the first tick arrives.
     */
    public void setTime(long milliSeconds) {
        this.mMilliSeconds = milliSeconds;
        initCounter();
        calculateTime(milliSeconds);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; for example 3725000 ms is 3725 s,
     * giving 62 minutes and 5 seconds, then 1 hour and 2 minutes, so 01:02:05.
     */
    private void calculateTime(long timeLeftInMilliseconds) {
        mSeconds = timeLeftInMilliseconds / 1000;

        mMinutes = mSeconds / 60;
        mSeconds = mSeconds % 60;

        mHours = mMinutes / 60;
        mMinutes = mMinutes % 60;

        displayText();
    }

    /**
     * Builds "HH:MM:SS" with an optional prefix and suffix, each added only when non-empty;
     * TextUtils.isEmpty treats null as empty.
     */
    private void displayText() {
        StringBuffer buffer = new StringBuffer();

        if (!TextUtils.isEmpty(mPrefixText)) {
            buffer.append(mPrefixText);
            buffer.append(" ");
        }

        buffer.append(getTwoDigitNumber(mHours));
        buffer.append(":");
        buffer.append(getTwoDigitNumber(mMinutes));
        buffer.append(":");
        buffer.append(getTwoDigitNumber(mSeconds));

        if (!TextUtils.isEmpty(mSuffixText)) {
            buffer.append(" ");
            buffer.append(mSuffixText);
        }
        try {
            // Catches the null contentSlot case when the time is rendered before the countdown
            // dialog has bound its text view.
            contentSlot.setText("" + buffer);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads 0 to 9 with a leading zero; 10 and above and negative values are printed as they are,
     * so 125 hours shows as 125.
     */
    private String getTwoDigitNumber(long number) {
        if (number >= 0 && number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Stops the countdown, detaches the Unity listener and destroys the Facebook ad objects so
     * they do not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountDown();
        UnityAds.removeListener(unityAdsListener);
        if (rewardedAdFB != null) {
            rewardedAdFB.destroy();
            rewardedAdFB = null;
        }

        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
    }
}
