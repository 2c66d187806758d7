/*
 * Runs an eight-dice roll game inside a fragment. A tap on the roll button plays a short image
 * animation, then a timer task posts to a main-thread handler that picks a face for each die, adds
 * them up and maps the total to a coin amount. That amount goes to the server through
 * openDiceRoll. The reply either updates the on-screen coin and remaining-roll counters and opens
 * a result dialog, or opens a countdown dialog showing the wait. At creation the fragment reads
 * the username from the session, asks the server for today's roll count and earnings, and fetches
 * the wallet balance shown in MainActivity's toolbar. Result dialogs also trigger an AdMob or
 * Facebook full-screen ad chosen at random.
 */
package com.app.simplymoney.fragment;

import android.app.Dialog;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.activity.MainActivity;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.session.SessionManager;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold the dice views, per-die results, loaded ad objects and countdown state.
 * They are filled in onCreateView and then read by the click handler, the message callback and the
 * network callbacks, all on the main thread.
 */
public class RollDiceFragment extends Fragment {
    private View view;
    /**
     * These eight views show both the animation frames and the final faces, so the animation must
     * stop before the result is drawn into them.
     */
    private ImageView dice1, dice2, dice3, dice4, dice5, dice6, dice7, dice8;
    /**
     * countTv holds the rolls left, totalTv the daily limit and coinTv today's coins. openDiceRoll
     * parses countTv and coinTv as integers, so they must hold plain digits. contentRoll is the
     * countdown dialog's text and stays null until showTimerDialog assigns it.
     */
    private TextView contentRoll, countTv, totalTv, coinTv;
    private Button rollButton;

    private SessionManager session;
    /**
     * today_tried and today_earn keep the raw strings from the limit reply, which can be the
     * literal text "null" when nothing has been recorded.
     */
    private String strUsername, today_earn,today_tried;
    /**
     * coin_total is the wallet balance from the profile reply, copied into MainActivity's toolbar
     * wallet.
     */
    private int coin_total, sound_id;
    /**
     * Built by InitSound on API 21 and above; otherwise it stays null.
     */
    private SoundPool dice_sound;

    private com.facebook.ads.InterstitialAd interstitialAdFB;
    private RewardedVideoAd rewardedAdFB;
    /**
     * One AdRequest is built once and reused by both the AdMob interstitial load and the rewarded
     * load.
     */
    private AdRequest adRequest = new AdRequest.Builder().build();
    /**
     * Null until a load succeeds, and set back to null when the ad is shown or a load fails, so
     * displayAdMobReward checks it first.
     */
    private RewardedAd mRewardedVideoAd;
    /**
     * Follows the same null-until-loaded rule as the rewarded ad; displayAdMobInterstitial returns
     * without showing anything while it is null.
     */
    private InterstitialAd interstitial;
    /**
     * Registered with UnityAds in loadUnityAd and removed in onDestroy, so the static ad SDK does
     * not keep calling into a destroyed fragment.
     */
    private UnityAdsListener unityAdsListener = new UnityAdsListener();

    /**
     * When non-empty, displayText joins these around the hh:mm:ss text with a single space on each
     * side.
     */
    private CharSequence mPrefixText;
    private CharSequence mSuffixText;
    /**
     * Rebuilt by every setTime call, so startCountDown and stopCountDown always act on the timer
     * for the latest wait.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Optional observer that gets every tick and the finish. When it is null, only the dialog text
     * changes.
     */
    private ScratchWinFragment.TimerListener mListener;

    /**
     * Written by calculateTime and read by displayText; together they hold the split-up remaining
     * time of the countdown.
     */
    private long mHours = 0;
    private long mMinutes = 0;
    private long mSeconds = 0;
    /**
     * Duration in milliseconds handed to the next CountDownTimer that initCounter builds.
     */
    private long mMilliSeconds = 0;

    /**
     * Accepts null, which turns off the tick and finish callbacks.
     */
    public void setOnTimerListener(ScratchWinFragment.TimerListener listener) {
        mListener = listener;
    }

    /**
     * java.util.Timer runs its tasks on its own background thread. For that reason Roll only sends
     * a message and never touches views.
     */
    private Timer timer = new Timer();
    /**
     * True from an accepted tap until the handler callback finishes drawing the result, so a
     * second tap during that time cannot start another roll.
     */
    private boolean rolling = false;

    /**
     * Each die has its own generator, and each one is drawn exactly once per roll in the handler
     * callback.
     */
    private Random rng1 = new Random();
    private Random rng2 = new Random();
    private Random rng3 = new Random();
    private Random rng4 = new Random();
    private Random rng5 = new Random();
    private Random rng6 = new Random();
    private Random rng7 = new Random();
    private Random rng8 = new Random();
    /**
     * Face of each die from the last roll, from 1 to 6; 0 before the first roll.
     */
    private int diceCount1 = 0;
    private int diceCount2 = 0;
    private int diceCount3 = 0;
    private int diceCount4 = 0;
    private int diceCount5 = 0;
    private int diceCount6 = 0;
    private int diceCount7 = 0;
    private int diceCount8 = 0;
    /**
     * Sum of the eight faces, so 8 to 48 after any roll. It is also shown in the result dialog
     * text.
     */
    private int diceCountTotal = 0;

    /**
     * The twelve entries alternate a face image with the rolling image. The click animation walks
     * indices 0 to 9 only, so it ends on index 9, the rolling image, just before the real faces
     * are drawn.
     */
    private int[] imageArray = new int[]{
            R.drawable.one, R.drawable.dice3droll,
            R.drawable.three, R.drawable.dice3droll,
            R.drawable.five, R.drawable.dice3droll,
            R.drawable.two, R.drawable.dice3droll,
            R.drawable.four, R.drawable.dice3droll,
            R.drawable.six, R.drawable.dice3droll
    };

    /**
     * Log tag used by most log calls; the AdMob interstitial callbacks log under the literal "TAG"
     * instead.
     */
    private final String TAG = RollDiceFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_roll_dice, container, false);

        // The completion callback is empty, so the ad loads below start without waiting for
        // initialization to finish.
        MobileAds.initialize(requireActivity(), initializationStatus -> {
        });

        // Ads are preloaded here so one may be ready by the time the first result dialog asks for
        // it.
        loadAdMobInterstitial();
        loadAdMobRewarded();

        loadFacebookInterstitial();
        loadFacebookRewarded();

        loadUnityAd();

        // Order matters here. initView comes before loadStatus because the limit reply writes to
        // countTv, totalTv and coinTv. initSession comes before loadStatus and loadProfile because
        // both put strUsername into their request URLs.
        initView();
        initSession();
        loadStatus();
        loadProfile();

        rollButton.setOnClickListener(new HandleClick());
        // A Handler built here binds to the main thread's looper. Messages that Roll sends from
        // the Timer thread are therefore handled where views may be changed. It must exist before
        // the first Roll fires, and taps can only arrive after this method returns.
        handler = new Handler(callback);

        return view;
    }

    /**
     * Every id must exist in fragment_roll_dice. Otherwise findViewById returns null and the first
     * setText or setImageResource on that view throws.
     */
    private void initView() {
        dice1 = view.findViewById(R.id.dice1);
        dice2 = view.findViewById(R.id.dice2);
        dice3 = view.findViewById(R.id.dice3);
        dice4 = view.findViewById(R.id.dice4);
        dice5 = view.findViewById(R.id.dice5);
        dice6 = view.findViewById(R.id.dice6);
        dice7 = view.findViewById(R.id.dice7);
        dice8 = view.findViewById(R.id.dice8);
        rollButton = view.findViewById(R.id.rollButton);

        countTv = view.findViewById(R.id.countTv);
        totalTv = view.findViewById(R.id.totalTv);
        coinTv = view.findViewById(R.id.coinTv);
    }

    /**
     * strUsername comes from the stored session map; if the "username" key is absent, it is null.
     */
    private void initSession() {
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        strUsername = user.get("username");
    }

    /**
     * Only an is_active value of "1" fetches the limits. Any other value leaves the counters with
     * their layout text and shows a toast instead.
     */
    private void loadStatus() {
        if (MainActivity.is_active.equals("1")) {
            loadLimit(MainActivity.subscribe);
        } else {
            Toast.makeText(getActivity(), "You account is not active. Please contact us.", Toast.LENGTH_SHORT).show();
        }
    }

    //sound pool code
    void InitSound() {
        // AudioAttributes and SoundPool.Builder exist from API 21, so below that level dice_sound
        // is never created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            // The pool is only built here; no sound is loaded into it in this method.
            dice_sound = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes).build();
        }
    }

    //load profile
    private void loadProfile() {
        // The network check comes first. Without a connection, only a toast appears and the wallet
        // keeps its previous text.
        ExtraOperations operations = new ExtraOperations();
        if (operations.haveNetworkConnection(getActivity())) {
            // All parameters travel in the query string. getParams returns an empty map, so the
            // POST body carries none.
            Uri.Builder builder = Uri.parse(Constant.PROFILE_URL).buildUpon();
            builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
            builder.appendQueryParameter("username", strUsername);

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    builder.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The expected reply is an object whose "result" array has at least one
                        // entry with "success" and the data fields. Any other shape throws
                        // JSONException, which is only printed.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject object = jsonArray.getJSONObject(0);
                        String response_code = object.getString("success");
                        // Only a "success" of "1" updates the balance; any other code leaves it
                        // untouched without telling the user.
                        if (response_code.equals("1")) {
                            coin_total = object.getInt("coin_total");
                            MainActivity.toolwallet.setText(String.valueOf(coin_total));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only printed, so the toolbar wallet keeps whatever it showed
                    // before.
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    return params;
                }
            };

            // The first attempt waits up to 60000 ms. Retries and backoff use Volley's default
            // constants.
            int socketTimeout = 60000; //60 seconds
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            // Caching is off so each call returns the server's current counts instead of an
            // earlier stored reply.
            stringRequest.setShouldCache(false);
            // The request goes on the shared queue held by MySingleton; its callbacks arrive on
            // the main thread.
            MySingleton.getInstance(getActivity()).addToRequestque(stringRequest);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    //load limit
    private void loadLimit(String subscribe) {
        // Fills the remaining-roll, limit and earned-coin counters. The limit is read from
        // MainActivity's free or subscribed value, chosen by the subscribe argument.
        ExtraOperations operations = new ExtraOperations();
        if (operations.haveNetworkConnection(getActivity())) {
            Uri.Builder builder = Uri.parse(Constant.GET_LIMIT_URL).buildUpon();
            builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
            builder.appendQueryParameter("username", strUsername);
            // The type value names this game's counter on the server, and subscribe tells the
            // server which plan the count belongs to.
            builder.appendQueryParameter("type", "Dice Roll Credit");
            builder.appendQueryParameter("subscribe", subscribe);

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    builder.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject object = jsonArray.getJSONObject(0);
                        String response_code = object.getString("success");
                        if (response_code.equals("1")) {
                            // Both values are kept as strings, since the server may send "null"
                            // for a user with no rolls today.
                            today_tried = object.getString("count");
                            today_earn = object.getString("coins");

                            try {
                                // A subscribe value of "free" uses daily_dice_limit; any other
                                // value uses daily_dice_limit_sub.
                                if (subscribe.equals("free")){
                                    if (!MainActivity.daily_dice_limit.equals("null")) {
                                        // Rolls left equals the limit minus today's count. With
                                        // limit "10" and count "3", limit becomes 7. A count of
                                        // "null" counts as 0, giving 10. A count of "12" gives -2,
                                        // which the next branch shows as 0.
                                        int limit = Integer.parseInt(MainActivity.daily_dice_limit) - (today_tried.equals("null") ? 0 : Integer.parseInt(today_tried));

                                        // Negative results are shown as "0", so countTv never
                                        // displays a negative number from this path.
                                        if (limit >= 0) {
                                            countTv.setText(String.valueOf(limit));
                                            totalTv.setText(MainActivity.daily_dice_limit);
                                        } else {
                                            countTv.setText("0");
                                            totalTv.setText(MainActivity.daily_dice_limit);
                                        }
                                    }
                                    // Earned coins are shown only when a count exists. Otherwise
                                    // coinTv keeps its layout text, which openDiceRoll later
                                    // parses as a number.
                                    if (!today_tried.equals("null")) {
                                        coinTv.setText(today_earn);
                                    }
                                }else {
                                    // The subscribed branch repeats the free branch's arithmetic
                                    // and clamping, using the subscription limit.
                                    if (!MainActivity.daily_dice_limit_sub.equals("null")) {
                                        int limit = Integer.parseInt(MainActivity.daily_dice_limit_sub) - (today_tried.equals("null") ? 0 : Integer.parseInt(today_tried));

                                        if (limit >= 0) {
                                            countTv.setText(String.valueOf(limit));
                                            totalTv.setText(MainActivity.daily_dice_limit_sub);
                                        } else {
                                            countTv.setText("0");
                                            totalTv.setText(MainActivity.daily_dice_limit_sub);
                                        }
                                    }
                                    if (!today_tried.equals("null")) {
                                        coinTv.setText(today_earn);
                                    }
                                }
                            } catch (NullPointerException e) {
                                // A null limit string from MainActivity makes the equals call
                                // throw. It lands here, and the counters are left as they were.
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    return params;
                }
            };

            int socketTimeout = 60000; //60 seconds
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(getActivity()).addToRequestque(stringRequest);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The coin amount is chosen on the device from the dice total and sent to the server. The
     * server answers whether the roll counted.
     */
    private void openDiceRoll(final String coins) {
        ExtraOperations operations = new ExtraOperations();
        if (operations.haveNetworkConnection(getActivity())) {
            Uri.Builder builder = Uri.parse(Constant.ADD_DICE_URL).buildUpon();
            builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
            builder.appendQueryParameter("username", strUsername);
            builder.appendQueryParameter("coins", coins);
            // Sends the plan from MainActivity, so the server checks the roll against the same
            // limit loadLimit displayed.
            builder.appendQueryParameter("subscribe", MainActivity.subscribe);

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    builder.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject object = jsonArray.getJSONObject(0);
                        String response_code = object.getString("success");
                        String message = object.getString("msg");

                        // A "success" of "0" means no roll is available, and "msg" then carries
                        // the wait in seconds.
                        if (response_code.equals("0")) {
                            // For example, a msg of "3725" opens the countdown at 01:02:05.
                            showTimerDialog(Integer.parseInt(message));
                        } else if (response_code.equals("1")) {
                            // The counters are updated locally instead of being reloaded. With
                            // coinTv "40" and coins "25", coinTv becomes "65", and countTv "3"
                            // becomes "2".
                            coinTv.setText(String.valueOf(Integer.parseInt(coinTv.getText().toString().trim()) + Integer.parseInt(coins)));
                            countTv.setText(String.valueOf(Integer.parseInt(countTv.getText().toString().trim()) - 1));
                            // The dialog opens only after the server accepted the roll, so the
                            // shown coins match what was recorded.
                            openSuccessDialog(coins);
                        } else {
                            Toast.makeText(getActivity(), "ERROR_UNKNOWN", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Unlike the other requests, this one tells the user when the server cannot be
                    // reached. It uses the fragment view's context for the toast.
                    Toast.makeText(view.getContext(), "Could not reach the server", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    return params;
                }
            };

            int socketTimeout = 60000; //60 seconds
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(getActivity()).addToRequestque(stringRequest);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Coins of "0" produce the "Oops" text plus an interstitial. Any other amount produces the
     * "Congratulations" text plus a rewarded ad. The ad is requested as the dialog opens and may
     * appear over it.
     */
    private void openSuccessDialog(String coins) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        // With cancelable set to false, back presses and outside taps do nothing; only bt_close
        // closes the dialog.
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The current window attributes are copied first so that only width and height change from
        // the dialog's defaults.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);

        if (coins.equals("0")) {
            title.setText("Oops !!!");
            content.setText("Better Luck Next Time.\n Dice no is:" + diceCountTotal);
            showInterstitialAd();
        } else {
            title.setText("Congratulations !");
            content.setText(coins + " Coins Successfully Received.\n Dice no is:" + diceCountTotal);
            showRewardedAd();
        }

        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The sized attributes are applied after show, to the window of the dialog that is now on
        // screen.
        dialog.getWindow().setAttributes(layoutParams);
    }

    //show dialog
    private void showTimerDialog(int timeLeft) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_countdown);
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView tvTitle = dialog.findViewById(R.id.title);
        tvTitle.setText("You Have Used All Spins.");
        // contentRoll must be assigned before setTime runs. setTime writes the starting time into
        // it at once through calculateTime and displayText.
        contentRoll = dialog.findViewById(R.id.content);

        // Converts seconds to milliseconds; for example, 90 becomes 90000.
        setTime(timeLeft * 1000);
        startCountDown();

        AppCompatButton closeBtn = dialog.findViewById(R.id.bt_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is stopped before dismissal so ticks stop writing into the closed
                // dialog's text.
                stopCountDown();
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Preloads with no listener, so a successful load here shows nothing by itself.
     */
    private void loadFacebookInterstitial() {
        interstitialAdFB = new com.facebook.ads.InterstitialAd(requireActivity(), Config.AD_FB_INTERSTITIAL);
        interstitialAdFB.loadAd();
    }

    /**
     * Loads again, this time with a listener whose onAdLoaded shows the ad. The interstitial
     * therefore appears only after this second load finishes, not immediately.
     */
    private void displayFacebookInterstitial() {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            // Dismissal triggers a plain reload without the listener, which loads the ad but does
            // not show it.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAdFB.loadAd();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Every load made with this listener shows the ad as soon as it arrives, because
            // display attaches the listener to its own loadAd call.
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
        };
        // The listener only takes effect through this load config; earlier loadAd calls made
        // without it do not report here.
        interstitialAdFB.loadAd(
                interstitialAdFB.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Preloads the Facebook rewarded video with no listener, so nothing is shown by this load.
     */
    private void loadFacebookRewarded() {
        rewardedAdFB = new RewardedVideoAd(requireActivity(),
                Config.AD_FB_REWARD);
        rewardedAdFB.loadAd();
    }

    /**
     * Mirrors displayFacebookInterstitial: it loads with a listener and shows the video in
     * onAdLoaded.
     */
    private void displayFacebookRewarded() {
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                rewardedAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d(TAG, "Rewarded video completed!");

                // Reloads once the video is watched to the end. A video closed early does not
                // reload here.
                rewardedAdFB.loadAd();
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                Log.d(TAG, "Rewarded video ad closed!");
            }
        };

        rewardedAdFB.loadAd(
                rewardedAdFB.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    /**
     * Stores the loaded ad in interstitial for displayAdMobInterstitial; a failed load resets the
     * field to null.
     */
    private void loadAdMobInterstitial() {
        InterstitialAd.load(requireActivity(),
                getString(R.string.interstitial_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {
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
     * When no ad has loaded, it returns silently and nothing is shown; no other network is tried.
     */
    private void displayAdMobInterstitial() {
        if (interstitial == null) {
            return;
        }
        interstitial.show(requireActivity());
        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
                // Reloading after dismissal refills interstitial for the next zero-coin result.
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
                // Make sure to set your reference to null so you don't
                // show it a second time.
                interstitial = null;
                Log.d("TAG", "The ad was shown.");
            }
        });

    }

    /**
     * Stores the loaded ad in mRewardedVideoAd; a failed load resets the field to null.
     */
    private void loadAdMobRewarded() {
        RewardedAd.load(requireActivity(), getString(R.string.reward_ad_unit_id),
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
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
     * Shows the loaded AdMob rewarded ad. The reward callback only logs and reloads; no coins are
     * granted from it.
     */
    private void displayAdMobReward() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.show(requireActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    // A reload starts here when the reward is earned and again on dismissal, so
                    // one viewing can start two loads. The field keeps whichever ad arrives last.
                    loadAdMobRewarded();
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            // Returns before the full-screen callback is set, because there is no ad object to
            // attach it to.
            return;
        }
        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad was shown.");
                // Clearing the reference once the ad is shown means it cannot be shown twice; the
                // dismissal reload fills it again.
                mRewardedVideoAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "Ad failed to show.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d(TAG, "Ad was dismissed.");
                loadAdMobRewarded();
            }
        });
    }

    /**
     * Registers the listener, then initializes Unity Ads with the game id and the test flag from
     * Config.
     */
    private void loadUnityAd() {
        UnityAds.addListener(unityAdsListener);
        UnityAds.initialize(getActivity(), "UNITY_GAME_ID", Config.IS_TEST);
    }

    /**
     * When the video placement is not ready, it initializes again and calls show at once without
     * waiting for readiness.
     */
    private void displayUnityInterstitial() {
        if (UnityAds.isReady(Config.VIDEO)) UnityAds.show(getActivity(), Config.VIDEO);
        else {
            loadUnityAd();
            UnityAds.show(getActivity(), Config.VIDEO);
        }
    }

    /**
     * Same as displayUnityInterstitial, but for the rewarded video placement.
     */
    private void displayUnityReward() {
        if (UnityAds.isReady(Config.REWARDED_VIDEO))
            UnityAds.show(getActivity(), Config.REWARDED_VIDEO);
        else {
            loadUnityAd();
            UnityAds.show(getActivity(), Config.REWARDED_VIDEO);
        }
    }

    /**
     * nextInt(10) gives 0 to 9. The values 2, 5 and 9 use AdMob, 3 chances in 10. Every other
     * value, 7 in 10, uses Facebook, because both remaining branches call the same method.
     */
    private void showInterstitialAd() {
        Random subRandom = new Random();
        int rand = subRandom.nextInt(10);

        if (rand == 2 || rand == 5 || rand == 9) {
            displayAdMobInterstitial();
        } else if (rand == 1 || rand == 4 || rand == 7) {
            displayFacebookInterstitial();
        } else {
            displayFacebookInterstitial();
        }
    }

    /**
     * The values 2, 5 and 9 and the values 1, 4 and 7 both go to AdMob, 6 chances in 10. The
     * values 0, 3, 6 and 8 go to Facebook, 4 chances in 10.
     */
    private void showRewardedAd() {
        Random subRandom = new Random();
        int rand = subRandom.nextInt(10);

        if (rand == 2 || rand == 5 || rand == 9) {
            displayAdMobReward();
        } else if (rand == 1 || rand == 4 || rand == 7) {
            displayAdMobReward();
        } else {
            displayFacebookRewarded();
        }
    }

    /**
     * Every callback body is empty. The finish states are told apart, but nothing happens for any
     * of them, so Unity events do not affect the game.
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
            if (finishState == UnityAds.FinishState.COMPLETED) {

            } else if (finishState == UnityAds.FinishState.SKIPPED) {

            } else if (finishState == UnityAds.FinishState.ERROR) {

            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    /**
     * Builds a timer that ticks every 1000 ms for mMilliSeconds. Since it is created from
     * showTimerDialog on the main thread, its callbacks run there and may update views.
     */
    private void initCounter() {
        mCountDownTimer = new CountDownTimer(mMilliSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks need not fall on whole seconds, and division rounds down. For example,
                // 3724400 ms left shows 01:02:04.
                calculateTime(millisUntilFinished);
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Forces the display to 00:00:00 at the end. The dialog stays open until its close
                // button is pressed.
                calculateTime(0);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
    }

    /**
     * Does nothing until setTime has built a timer; calling it again restarts from the full
     * duration.
     */
    public void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    public void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Stores the duration, builds a fresh timer, and writes the starting value at once so the
     * dialog never shows a blank time before the first tick.
     */
    public void setTime(long milliSeconds) {
        mMilliSeconds = milliSeconds;
        initCounter();
        calculateTime(milliSeconds);
    }

    /**
     * Splits milliseconds into parts. 3725000 becomes 3725 seconds, then 62 minutes with 5 seconds
     * left, then 1 hour with 2 minutes left, shown as 01:02:05.
     */
    private void calculateTime(long milliSeconds) {
        mSeconds = milliSeconds / 1000;
        mMinutes = (mSeconds / 60);
        mSeconds = mSeconds % 60;
        // Hours are not reduced further, so 90000 seconds shows as 25:00:00.
        mHours = mMinutes / 60;
        mMinutes = mMinutes % 60;
        displayText();
    }

    /**
     * Builds the prefix, the hh:mm:ss text and the suffix in one buffer, then writes it to the
     * countdown dialog.
     */
    private void displayText() {
        StringBuffer timeText = new StringBuffer();
        if (!TextUtils.isEmpty(mPrefixText)) {
            timeText.append(mPrefixText);
            timeText.append(" ");
        }
        timeText.append(getTwoDigitNumber(mHours));
        timeText.append(":");
        timeText.append(getTwoDigitNumber(mMinutes));
        timeText.append(":");
        timeText.append(getTwoDigitNumber(mSeconds));

        if (!TextUtils.isEmpty(mSuffixText)) {
            timeText.append(" ");
            timeText.append(mSuffixText);
        }
        try {
            // Concatenating with the empty string turns the buffer into a String. The catch keeps
            // a null contentRoll from throwing out of a timer callback.
            contentRoll.setText("" + timeText);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads only 0 to 9 with a leading zero. So 5 becomes "05", while 12 and 125 stay as they are,
     * as do negative values.
     */
    private String getTwoDigitNumber(long number) {
        if (number >= 0 && number < 10) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * A callback pair matching CountDownTimer's tick and finish events.
     */
    public interface TimerListener {
        void onTick(long tick);

        void onFinish();
    }

    /**
     * Runs on the Timer's background thread, so it only hands off to the main-thread handler with
     * an empty message.
     */
    class Roll extends TimerTask {
        @Override
        public void run() {
            // hand the roll result over to the UI handler
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Assigned in onCreateView from callback below; Roll uses it to reach the main thread.
     */
    private Handler handler;
    /**
     * Runs on the main thread for each Roll message. It draws a face on every die, adds them up,
     * sends the mapped coin amount to the server, and reopens the button.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // nextInt(6) gives 0 to 5, so adding 1 yields a face from 1 to 6. Each case sets both
            // the image and the stored value so they always agree.
            switch (rng1.nextInt(6) + 1) {
                case 1:
                    dice1.setImageResource(R.drawable.one);
                    diceCount1 = 1;
                    break;
                case 2:
                    dice1.setImageResource(R.drawable.two);
                    diceCount1 = 2;
                    break;
                case 3:
                    dice1.setImageResource(R.drawable.three);
                    diceCount1 = 3;
                    break;
                case 4:
                    dice1.setImageResource(R.drawable.four);
                    diceCount1 = 4;
                    break;
                case 5:
                    dice1.setImageResource(R.drawable.five);
                    diceCount1 = 5;
                    break;
                case 6:
                    dice1.setImageResource(R.drawable.six);
                    diceCount1 = 6;
                    break;
            }

            // Die two uses its own generator with the same face mapping; dice three to eight below
            // follow this pattern exactly.
            switch (rng2.nextInt(6) + 1) {
                case 1:
                    dice2.setImageResource(R.drawable.one);
                    diceCount2 = 1;
                    break;
                case 2:
                    dice2.setImageResource(R.drawable.two);
                    diceCount2 = 2;
                    break;
                case 3:
                    dice2.setImageResource(R.drawable.three);
                    diceCount2 = 3;
                    break;
                case 4:
                    dice2.setImageResource(R.drawable.four);
                    diceCount2 = 4;
                    break;
                case 5:
                    dice2.setImageResource(R.drawable.five);
                    diceCount2 = 5;
                    break;
                case 6:
                    dice2.setImageResource(R.drawable.six);
                    diceCount2 = 6;
                    break;
            }

            switch (rng3.nextInt(6) + 1) {
                case 1:
                    dice3.setImageResource(R.drawable.one);
                    diceCount3 = 1;
                    break;
                case 2:
                    dice3.setImageResource(R.drawable.two);
                    diceCount3 = 2;
                    break;
                case 3:
                    dice3.setImageResource(R.drawable.three);
                    diceCount3 = 3;
                    break;
                case 4:
                    dice3.setImageResource(R.drawable.four);
                    diceCount3 = 4;
                    break;
                case 5:
                    dice3.setImageResource(R.drawable.five);
                    diceCount3 = 5;
                    break;
                case 6:
                    dice3.setImageResource(R.drawable.six);
                    diceCount3 = 6;
                    break;
            }

            switch (rng4.nextInt(6) + 1) {
                case 1:
                    dice4.setImageResource(R.drawable.one);
                    diceCount4 = 1;
                    break;
                case 2:
                    dice4.setImageResource(R.drawable.two);
                    diceCount4 = 2;
                    break;
                case 3:
                    dice4.setImageResource(R.drawable.three);
                    diceCount4 = 3;
                    break;
                case 4:
                    dice4.setImageResource(R.drawable.four);
                    diceCount4 = 4;
                    break;
                case 5:
                    dice4.setImageResource(R.drawable.five);
                    diceCount4 = 5;
                    break;
                case 6:
                    dice4.setImageResource(R.drawable.six);
                    diceCount4 = 6;
                    break;
            }

            switch (rng5.nextInt(6) + 1) {
                case 1:
                    dice5.setImageResource(R.drawable.one);
                    diceCount5 = 1;
                    break;
                case 2:
                    dice5.setImageResource(R.drawable.two);
                    diceCount5 = 2;
                    break;
                case 3:
                    dice5.setImageResource(R.drawable.three);
                    diceCount5 = 3;
                    break;
                case 4:
                    dice5.setImageResource(R.drawable.four);
                    diceCount5 = 4;
                    break;
                case 5:
                    dice5.setImageResource(R.drawable.five);
                    diceCount5 = 5;
                    break;
                case 6:
                    dice5.setImageResource(R.drawable.six);
                    diceCount5 = 6;
                    break;
            }

            switch (rng6.nextInt(6) + 1) {
                case 1:
                    dice6.setImageResource(R.drawable.one);
                    diceCount6 = 1;
                    break;
                case 2:
                    dice6.setImageResource(R.drawable.two);
                    diceCount6 = 2;
                    break;
                case 3:
                    dice6.setImageResource(R.drawable.three);
                    diceCount6 = 3;
                    break;
                case 4:
                    dice6.setImageResource(R.drawable.four);
                    diceCount6 = 4;
                    break;
                case 5:
                    dice6.setImageResource(R.drawable.five);
                    diceCount6 = 5;
                    break;
                case 6:
                    dice6.setImageResource(R.drawable.six);
                    diceCount6 = 6;
                    break;
            }

            switch (rng7.nextInt(6) + 1) {
                case 1:
                    dice7.setImageResource(R.drawable.one);
                    diceCount7 = 1;
                    break;
                case 2:
                    dice7.setImageResource(R.drawable.two);
                    diceCount7 = 2;
                    break;
                case 3:
                    dice7.setImageResource(R.drawable.three);
                    diceCount7 = 3;
                    break;
                case 4:
                    dice7.setImageResource(R.drawable.four);
                    diceCount7 = 4;
                    break;
                case 5:
                    dice7.setImageResource(R.drawable.five);
                    diceCount7 = 5;
                    break;
                case 6:
                    dice7.setImageResource(R.drawable.six);
                    diceCount7 = 6;
                    break;
            }

            switch (rng8.nextInt(6) + 1) {
                case 1:
                    dice8.setImageResource(R.drawable.one);
                    diceCount8 = 1;
                    break;
                case 2:
                    dice8.setImageResource(R.drawable.two);
                    diceCount8 = 2;
                    break;
                case 3:
                    dice8.setImageResource(R.drawable.three);
                    diceCount8 = 3;
                    break;
                case 4:
                    dice8.setImageResource(R.drawable.four);
                    diceCount8 = 4;
                    break;
                case 5:
                    dice8.setImageResource(R.drawable.five);
                    diceCount8 = 5;
                    break;
                case 6:
                    dice8.setImageResource(R.drawable.six);
                    diceCount8 = 6;
                    break;
            }

            //total count
            diceCountTotal = diceCount1 + diceCount2 + diceCount3 + diceCount4 + diceCount5 + diceCount6 + diceCount7 + diceCount8;

            // Every total from 8 to 48 has exactly one branch, so each roll makes exactly one
            // openDiceRoll call. The highest payout, 35, sits at the extremes 8, 9, 47 and 48.
            if (diceCountTotal == 8) {
                openDiceRoll("35");
            } else if (diceCountTotal == 9) {
                openDiceRoll("35");
            } else if (diceCountTotal == 10) {
                openDiceRoll("25");
            } else if (diceCountTotal == 11) {
                openDiceRoll("25");
            } else if (diceCountTotal == 12) {
                openDiceRoll("10");
            } else if (diceCountTotal == 13) {
                openDiceRoll("15");
            } else if (diceCountTotal == 14) {
                openDiceRoll("5");
            } else if (diceCountTotal == 15) {
                openDiceRoll("10");
            } else if (diceCountTotal == 16) {
                openDiceRoll("20");
            } else if (diceCountTotal == 17) {
                openDiceRoll("15");
            } else if (diceCountTotal == 18) {
                openDiceRoll("1");
            } else if (diceCountTotal == 19) {
                openDiceRoll("10");
            } else if (diceCountTotal == 20) {
                openDiceRoll("1");
            } else if (diceCountTotal == 21) {
                openDiceRoll("5");
            } else if (diceCountTotal == 22) {
                openDiceRoll("15");
            } else if (diceCountTotal == 23) {
                openDiceRoll("20");
            } else if (diceCountTotal == 24) {
                // A total of 24, as in the example above, sends "0", which produces the "Oops"
                // dialog and an interstitial instead of a rewarded ad. Totals 25, 27, 28, 30 to 34
                // and 39 do the same.
                openDiceRoll("0");
            } else if (diceCountTotal == 25) {
                openDiceRoll("0");
            } else if (diceCountTotal == 26) {
                openDiceRoll("5");
            } else if (diceCountTotal == 27) {
                openDiceRoll("0");
            } else if (diceCountTotal == 28) {
                openDiceRoll("0");
            } else if (diceCountTotal == 29) {
                openDiceRoll("15");
            } else if (diceCountTotal == 30) {
                openDiceRoll("0");
            } else if (diceCountTotal == 31) {
                openDiceRoll("0");
            } else if (diceCountTotal == 32) {
                openDiceRoll("0");
            } else if (diceCountTotal == 33) {
                openDiceRoll("0");
            } else if (diceCountTotal == 34) {
                openDiceRoll("0");
            } else if (diceCountTotal == 35) {
                openDiceRoll("1");
            } else if (diceCountTotal == 36) {
                openDiceRoll("5");
            } else if (diceCountTotal == 37) {
                openDiceRoll("1");
            } else if (diceCountTotal == 38) {
                openDiceRoll("20");
            } else if (diceCountTotal == 39) {
                openDiceRoll("0");
            } else if (diceCountTotal == 40) {
                openDiceRoll("10");
            } else if (diceCountTotal == 41) {
                openDiceRoll("1");
            } else if (diceCountTotal == 42) {
                openDiceRoll("5");
            } else if (diceCountTotal == 43) {
                openDiceRoll("10");
            } else if (diceCountTotal == 44) {
                openDiceRoll("5");
            } else if (diceCountTotal == 45) {
                openDiceRoll("25");
            } else if (diceCountTotal == 46) {
                openDiceRoll("25");
            } else if (diceCountTotal == 47) {
                openDiceRoll("35");
            } else if (diceCountTotal == 48) {
                openDiceRoll("35");
            }

            // The button is reopened as soon as the request is queued, not when the reply arrives.
            // The counters change later, when the server answers.
            rollButton.setEnabled(true);
            rolling = false;
            return true;
        }
    };

    /**
     * Starts a roll. It runs a roughly one-second animation on a main-thread handler and schedules
     * Roll 1200 ms later to produce the real result.
     */
    private class HandleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // The button is disabled immediately. It stays disabled through the animation
                // until the handler callback, or the catch below, enables it again.
                rollButton.setEnabled(false);

                // A count of 0 still passes this check, so the server's answer decides whether the
                // roll counts. Text that is not a number throws and is caught below. A negative
                // count leaves the button disabled.
                if (Integer.parseInt(countTv.getText().toString().trim()) >= 0) {
                    // If a roll is already running, the tap only re-enables the button.
                    if (!rolling) {
                        rollButton.setEnabled(false);

                        rolling = true;

                        // Created on the main thread, so the frame runnable below updates views on
                        // that thread.
                        final Handler dicePicHandler = new Handler();
                        // Timing: frames are drawn at about 100, 200 … 1000 ms, and the stop check
                        // runs at 1100 ms. That is before Roll fires at 1200 ms, so the animation
                        // cannot overwrite the final faces.
                        dicePicHandler.postDelayed(new Runnable() {
                            // Frame index into imageArray, kept inside the runnable because the
                            // same object reposts itself.
                            int i = 0;

                            @Override
                            public void run() {
                                // After index 9 is drawn, i becomes 10, and the next run stops
                                // without reposting, so exactly ten frames are shown.
                                if (i == 10) {
                                    dicePicHandler.removeCallbacks(this);
                                    Log.d("Runnable", "ok");
                                }

                                else {
                                    dice1.setImageResource(imageArray[i]);
                                    dice2.setImageResource(imageArray[i]);
                                    dice3.setImageResource(imageArray[i]);
                                    dice4.setImageResource(imageArray[i]);
                                    dice5.setImageResource(imageArray[i]);
                                    dice6.setImageResource(imageArray[i]);
                                    dice7.setImageResource(imageArray[i]);
                                    dice8.setImageResource(imageArray[i]);

                                    i++;
                                    // Wraps to 0 after index 11. With the stop at 10, the walk
                                    // ends before that happens.
                                    if (i > imageArray.length - 1)
                                        i = 0;

                                    dicePicHandler.postDelayed(this, 100);
                                }
                            }
                        }, 100);

                        // schedule task to start roll
                        timer.schedule(new Roll(), 1200);
                    } else {
                        // Reached when rolling is still true, so the tap only reopens the button.
                        rollButton.setEnabled(true);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as unparsable countTv text, is printed and the button is
                // enabled again so the user can retry.
                e.printStackTrace();
                rollButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases everything the fragment started: scheduled rolls, the countdown, the Unity
        // listener and the Facebook ad objects.
        super.onDestroy();
        // A cancelled java.util.Timer drops any Roll still waiting and accepts no new tasks
        // afterwards.
        timer.cancel(); //cancel scheduled
        // Stops the countdown so its ticks do not keep writing to dialog text after the fragment
        // is gone.
        stopCountDown();
        UnityAds.removeListener(unityAdsListener);
        // The Facebook rewarded ad is destroyed and its field cleared. The interstitial below is
        // destroyed, but its field keeps the reference.
        if (rewardedAdFB != null) {
            rewardedAdFB.destroy();
            rewardedAdFB = null;
        }
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
    }
}
