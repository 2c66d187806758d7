/*
 * Runs the signed-in user's home screen. It provides a toolbar with the coin balance and a
 * notification badge, a navigation drawer and dashboard tiles that open FragmentsActivity with a
 * "show" extra, an auto-scrolling banner slider, and banner, interstitial and rewarded ads from
 * the AdMob, Facebook Audience Network and Unity SDKs. onCreate wires the views first, reads the
 * username from the session, and then fires Volley GET requests for the profile, settings, slider
 * and welcome message; their responses arrive asynchronously and fill instance fields plus static
 * fields such as the balance TextView, the daily limits and the subscription state. The check-in
 * flow later reads those values to credit coins or to show a countdown dialog built from a
 * CountDownTimer. Lifecycle callbacks stop and restart the slider timer and release the Facebook
 * ad objects.
 */
package com.app.simplymoney.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.adapter.SliderHomeAdapter;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.fragment.ScratchWinFragment;
import com.app.simplymoney.model.Slider;
import com.app.simplymoney.session.SessionManager;
import com.app.simplymoney.utility.AppUtils;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;
import com.app.simplymoney.utility.UtilsMiscellaneous;
import com.app.simplymoney.views.ScrimInsetsFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity once onCreate runs; it is used as the Context for intents, Glide loads,
     * toasts and the drawer toggle.
     */
    private MainActivity context;
    private SessionManager session;
    /**
     * Set to true by the first back press and cleared 1500 ms later by a posted Runnable; a second
     * press while it is still true finishes the activity.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * Name of the SharedPreferences file that saveCounter and getCounter use for the notification
     * counter.
     */
    public String prefName = "Sky_Winner";
    /**
     * Notification count shown on the toolbar badge; getCounter loads it from preferences and
     * saveCounter writes zero back.
     */
    public int count = 0;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private Toolbar toolbar;
    private LinearLayout toolbalance;
    /**
     * Static toolbar views assigned in initViews. The profile, check-in and welcome responses
     * write the coin total into toolwallet, and getCounter writes the count into cart_badge.
     */
    public static TextView toolwallet, cart_badge;
    private FrameLayout newNotiIcon;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RelativeLayout headerView;
    private CardView walletCv;
    private GoogleApiClient googleApiClient;
    private CallbackManager callbackManager;
    private ProgressBar progressBar1;
    private ScrimInsetsFrameLayout mScrimInsetsFrameLayout;
    private LinearLayout checkinLL, spinLL, scratchLL, slotLL, diceLL, referLL;
    private TextView txtName, txtEmail;
    private CircularImageView imgAvatar;
    private RewardedAd mRewardedVideoAd;
    private InterstitialAd interstitial;
    private String strName;
    private String strFname, strLName, strUsername, strPassword, strEmail, strCountry, strPhone, strProfile;
    private String strAddr1, strAddr2, strCity, strState, strPincode;
    /**
     * Coin total from the latest profile response. Rewards are added to it only for display, so
     * the next loadProfile response replaces what the toolbar shows with the server's total.
     */
    private int totalCoin;
    private TextView referCodeTv;
    private ImageView telegramIv, whasappIv, shareIv;
    private com.facebook.ads.InterstitialAd interstitialAdFB;

    private AdView adViewAdMob;
    private com.facebook.ads.AdView adViewFB;
    private LinearLayout bannerDots;
    private FrameLayout daily_checkinFL, spinFL, scratchFL, slotFL, diceFL, nav_my_walletFL, profileFL, referFL, moreFL, leaderboardFL, rateFL, offerFL, logoutFL;

    /**
     * Slider items parsed by loadSlider; each response appends to the list and never clears it.
     */
    private List<Slider> sliderList;
    private SliderHomeAdapter sliderPagerAdapter;
    private ViewPager sliderViewPager;
    /**
     * Index of the slider page now selected; the page listener sets it and SliderTimerTask
     * advances it, wrapping back to zero.
     */
    private int page = 0;
    /**
     * One indicator image per slider page, sized to the adapter count in loadSlider; the page
     * listener marks only the selected one as active.
     */
    private ImageView[] dots;
    private int dotsCount;

    /**
     * Receives ticks and the finish event from the check-in countdown when registered through
     * setOnTimerListener; while it is null nothing is forwarded.
     */
    private ScratchWinFragment.TimerListener mListener;
    private CharSequence mPrefixText;
    private CharSequence mSuffixText;
    /**
     * Drives slider auto-scroll. It is created only after the slider response succeeds, cancelled
     * in onPause, onStop and onDestroy, and replaced with a new Timer in onResume because a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer;

    public SharedPreferences preferences;
    private RewardedVideoAd rewardedAdFB;

    /**
     * A single AdRequest shared by the AdMob banner, interstitial and rewarded loads.
     */
    private AdRequest adRequest = new AdRequest.Builder().build();

    private CountDownTimer mCountDownTimer;
    /**
     * Text view of the countdown dialog; displayText writes the formatted remaining time into it
     * on each tick.
     */
    private TextView contentCheckin;

    /**
     * Daily limits and check-in coin amounts kept as strings. Each holds "0" until loadSetting's
     * response overwrites it; openCheckin uses the _sub variants only when the user's expiry date
     * has not yet passed.
     */
    public static String daily_spin_limit = "0", daily_scratch_limit = "0", daily_checkin_coin = "0", daily_slot_limit = "0", daily_dice_limit = "0", daily_watch_limit = "0", daily_spin_limit_sub = "0", daily_scratch_limit_sub = "0", daily_checkin_coin_sub = "0", daily_slot_limit_sub = "0", daily_dice_limit_sub = "0", daily_watch_limit_sub = "0";

    /**
     * The remaining countdown broken into hours, minutes and seconds by calculateTime, plus the
     * starting duration in mMilliSeconds that initCounter uses.
     */
    private long mHours = 0;
    private long mMinutes = 0;
    private long mSeconds = 0;
    private long mMilliSeconds = 0;

    /**
     * Profile values copied from the profile response. They stay null until that response arrives,
     * and openCheckin reads them afterwards.
     */
    public static String is_active, expire_date, subscribe_date;
    /**
     * "free" or "paid", worked out in loadProfile from expire_date and sent as the subscribe
     * parameter of the check-in request.
     */
    public static String subscribe = "free";

    /**
     * Fields of the welcome message parsed by loadWelcome and passed on to checkFirstRun.
     */
    private String idSt;
    private String iconSt;
    private String titleSt;
    private String descSt;
    private String linkSt;
    private String actionSt;
    private int coinsInt;
    private String seenSt;
    private ImageView iconIv;
    private TextView titleTv;
    private TextView descTv;
    private Button actionBt;

    private UnityAdsListener unityAdsListener = new UnityAdsListener();
    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Registers the listener that initCounter's CountDownTimer calls on every tick and on finish;
     * passing null stops the forwarding.
     */
    public void setOnTimerListener(ScratchWinFragment.TimerListener listener) {
        mListener = listener;
    }

    BannerView bottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up any view by id.
        setContentView(R.layout.activity_main);

        context = this;
        // The list is created before loadSlider queues its request, because the response appends
        // to it.
        sliderList = new ArrayList<Slider>();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The order below matters. initViews assigns the fields that initNavDrawer, initDashboard,
        // initAdmob and getCounter use, and initSession sets strUsername before loadProfile and
        // loadWelcome put it into their query strings.
        initViews();
        initObjects();
        initNavDrawer();
        initDashboard();
        loadUnityAd();
        initAdmob();
        initSession();
        loadProfile();
        loadSetting();
        loadSlider();
        loadWelcome();

        // Reads the stored notification count into cart_badge, which initViews must already have
        // found.
        getCounter();
    }

    /**
     * Fetches the current welcome message for this username and shows it through checkFirstRun
     * only when the server reports it unseen. With no network connection it shows a toast and
     * sends nothing.
     */
    private void loadWelcome() {
        if (new ExtraOperations().haveNetworkConnection(getApplicationContext())) {
            // Parameters travel in the query string of a GET; the getParams override below returns
            // an empty map and adds nothing to them.
            Uri.Builder builder = Uri.parse(Constant.WELCOME_DIALOG_URL).buildUpon();
            builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
            builder.appendQueryParameter("username", strUsername);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), response -> {

                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray msgArry = obj.getJSONArray("result");
                    // Only the first element of the "result" array is read. A missing key or an
                    // empty array throws JSONException, which the catch logs, and no dialog
                    // appears.
                    JSONObject c = msgArry.getJSONObject(0);
                    String success = c.getString("success");

                    if (success.equals("1")) {
                        idSt = c.getString("id");
                        iconSt = c.getString("icon");
                        titleSt = c.getString("title");
                        descSt = c.getString("description");
                        linkSt = c.getString("external_link");
                        actionSt = c.getString("button_text");
                        seenSt = c.getString("is_seen");
                        coinsInt = c.getInt("coins");
                        // org.json's getString returns the text "null" for a JSON null, so
                        // comparing with "null" means the server has no record of the user seeing
                        // this message.
                        if (seenSt.equals("null")) {
                            checkFirstRun(idSt, iconSt, titleSt, descSt, linkSt, actionSt, coinsInt);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }, error -> {
                error.printStackTrace();
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            // Allows 60 seconds per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Turns off Volley's response cache so every call reaches the server instead of
            // replaying an earlier answer.
            stringRequest.setShouldCache(false);
            // Hands the request to the shared queue kept by MySingleton; the listeners run later
            // on the main thread.
            MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports that the user has seen welcome message idSt. On success it shows the balance with
     * the message's coins added, for example totalCoin 100 and coinsInt 20 show 120, but totalCoin
     * itself is not changed.
     */
    private void updateSeen(String idSt, String strUsername, int coinsInt) {
        Uri.Builder builder = Uri.parse(Constant.WELCOME_VIEW_URL).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
        builder.appendQueryParameter("wlcm_id", idSt);
        builder.appendQueryParameter("username", strUsername);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), response -> {

            try {
                JSONObject obj = new JSONObject(response);
                JSONArray msgArry = obj.getJSONArray("result");
                JSONObject c = msgArry.getJSONObject(0);
                String success = c.getString("success");
                // msg is parsed here but not read; only success decides what happens next.
                String msg = c.getString("msg");

                if (success.equals("1")) {
                    toolwallet.setText(String.valueOf(totalCoin + coinsInt));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            error.printStackTrace();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(MainActivity.this).addToRequestque(stringRequest);
    }

    /**
     * Builds and shows the welcome dialog from the parsed fields. Any field that reads "null"
     * falls back: the button text becomes "OK", the icon keeps its default drawable, and a click
     * only dismisses the dialog without opening a link.
     */
    public void checkFirstRun(String idSt, String iconSt, String titleSt, String descSt, String linkSt, String actionSt, int coinsInt) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated with a null parent because AlertDialog attaches it through
        // setView.
        View alertLayout = inflater.inflate(R.layout.dialog_subscribe, null);
        builder.setView(alertLayout);

        iconIv = alertLayout.findViewById(R.id.iconIv);
        titleTv = alertLayout.findViewById(R.id.titleTv);
        descTv = alertLayout.findViewById(R.id.descTv);
        actionBt = alertLayout.findViewById(R.id.actionBt);
        LinearLayout welcome = alertLayout.findViewById(R.id.dialog_welcome);

        AlertDialog dialog = builder.create();
        titleTv.setText(titleSt);
        descTv.setText(descSt);

        if (!actionSt.equals("null")) {
            actionBt.setText(actionSt);
        } else {
            actionBt.setText("OK");
        }

        // Glide loads the icon at 100x100 with both the disk and memory caches skipped, so each
        // showing fetches it again; ic_logo stands in while loading and on error.
        if (!iconSt.equals("null")) {
            Glide.with(this)
                    .load(Config.FILE_PATH_URL + iconSt)
                    .apply(new RequestOptions().override(100, 100))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(iconIv);
        }

        // Tapping the body and tapping the action button do the same thing. Each marks the message
        // seen, dismisses the dialog and, when a link exists, opens it with ACTION_VIEW.
        welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updateSeen is sent before the link opens, so the message counts as seen even if
                // no app can handle the link.
                updateSeen(idSt, strUsername, coinsInt);
                if (!linkSt.equals("null")) {
                    dialog.dismiss();
                    try {
                        // If no installed app can handle the link, ActivityNotFoundException is
                        // caught and logged, and the dialog is already gone.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkSt)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog.dismiss();
                }

            }
        });

        actionBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSeen(idSt, strUsername, coinsInt);
                if (!linkSt.equals("null")) {
                    dialog.dismiss();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkSt)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Finds every view and wires the toolbar and drawer. The click listeners set here and in the
     * two init methods that follow depend on these fields, so this method runs first.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbalance = toolbar.findViewById(R.id.toolbalance);
        toolwallet = toolbar.findViewById(R.id.toolwallet);
        cart_badge = toolbar.findViewById(R.id.cart_badge);
        newNotiIcon = toolbar.findViewById(R.id.newNotiIcon);
        walletCv = toolbar.findViewById(R.id.walletCv);

        // The wallet card is shown only when Config.IS_REDEEMABLE is "1"; initNavDrawer applies
        // the same rule to the drawer's wallet entry.
        if (Config.IS_REDEEMABLE.equals("1")) {
            walletCv.setVisibility(View.VISIBLE);
        } else {
            walletCv.setVisibility(View.GONE);
        }

        toolbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWallet();
            }
        });

        newNotiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotification();
            }
        });

        // setElevation exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(4);
        }
        progressBar1 = findViewById(R.id.progressBar1);
        sliderViewPager = findViewById(R.id.sliderViewPager);
        bannerDots = findViewById(R.id.bannerDots);

        headerView = findViewById(R.id.headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
                // Closing the drawer is posted 50 ms later so that it runs after this click
                // handler has returned and the profile screen has been requested.
                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        txtName = findViewById(R.id.txtName);
        txtEmail = findViewById(R.id.txtEmail);
        imgAvatar = findViewById(R.id.imgAvatar);

        mDrawerLayout = findViewById(R.id.main_activity_DrawerLayout);
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mScrimInsetsFrameLayout = findViewById(R.id.navigation_drawer_Layout);
        // Passing a slide offset of 0 to the superclass keeps the toggle drawn as the hamburger
        // icon instead of animating it into an arrow while the drawer moves.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(context, mDrawerLayout, toolbar, R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0); // this disables the arrow @ completed state
            }
        };
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);

        // The action bar's own home and up buttons are turned off, so the drawer toggle supplies
        // the only navigation icon.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setTitle(R.string.app_name);
        }
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        // The toolbar's navigation click toggles the start drawer: it closes the drawer if any
        // part of it is visible and opens it otherwise.
        mActionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        mActionBarDrawerToggle.syncState();
        // The drawer width is the smaller of the screen width minus the action bar height and the
        // space280 dimension. For example, a 1080 px screen with a 168 px bar gives 912, and if
        // space280 resolves to 840 px the drawer is 840 px wide.
        int mScreenWidth = AppUtils.getScreenWidth(context) - (UtilsMiscellaneous.getThemeAttributeDimensionSize(context, android.R.attr.actionBarSize));
        int mMaxWidth = getResources().getDimensionPixelSize(R.dimen.space280);

        ViewGroup.LayoutParams layoutParams = mScrimInsetsFrameLayout.getLayoutParams();
        // The width is written into the existing LayoutParams object without calling
        // setLayoutParams; it takes effect at layout, which here comes before the first draw.
        layoutParams.width = Math.min(mScreenWidth, mMaxWidth);

        checkinLL = findViewById(R.id.checkinLL);
        spinLL = findViewById(R.id.spinLL);
        scratchLL = findViewById(R.id.scratchLL);
        slotLL = findViewById(R.id.slotLL);
        diceLL = findViewById(R.id.diceLL);
        referLL = findViewById(R.id.referLL);
        referCodeTv = findViewById(R.id.referCodeTv);
        telegramIv = findViewById(R.id.telegramIv);
        whasappIv = findViewById(R.id.whasappIv);
        shareIv = findViewById(R.id.shareIv);

        daily_checkinFL = findViewById(R.id.nav_daily_checkin);
        spinFL = findViewById(R.id.nav_spin_win);
        scratchFL = findViewById(R.id.nav_scratch_win);
        slotFL = findViewById(R.id.nav_slot_machine);
        diceFL = findViewById(R.id.nav_dice_roll);
        nav_my_walletFL = findViewById(R.id.nav_my_wallet);
        profileFL = findViewById(R.id.nav_my_profile);
        moreFL = findViewById(R.id.nav_more);
        leaderboardFL = findViewById(R.id.nav_leaderboard);
        rateFL = findViewById(R.id.nav_rate);
        referFL = findViewById(R.id.nav_refer_earn);
        logoutFL = findViewById(R.id.nav_logout);
    }

    /**
     * Wires the dashboard tiles and the share row. Each game tile disables itself before opening
     * its screen so a quick second tap is ignored; the matching open method, or the check-in
     * response, enables it again.
     */
    private void initDashboard() {
        checkinLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For check-in, the tile stays disabled until the network call ends, whether it
                // succeeds, fails, returns an unknown code or there is no connection.
                checkinLL.setEnabled(false);
                openCheckin();
            }
        });

        spinLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinLL.setEnabled(false);
                openSpin();
            }
        });

        scratchLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scratchLL.setEnabled(false);
                openScratch();
            }
        });

        slotLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slotLL.setEnabled(false);
                openSlot();
            }
        });

        diceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diceLL.setEnabled(false);
                openDice();
            }
        });

        referLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referLL.setEnabled(false);
                openRefer();
            }
        });

        referCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text shown in the refer code view, which initSession set to the
                // username.
                copyToClipBoard(referCodeTv.getText().toString().trim());
            }
        });

        telegramIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTelegram();
            }
        });

        whasappIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWhatsApp();
            }
        });

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createlink();
            }
        });
    }

    private void initObjects() {
        // Initialize callback manager for handling login responses from Facebook.
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Reads the stored username from SessionManager. loadProfile, loadWelcome, the check-in call
     * and the refer links all depend on strUsername, so this must run before them.
     */
    private void initSession() {
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        strUsername = user.get("username");
        referCodeTv.setText(strUsername);
    }

    private void loadUnityAd() {
        // Registers a new listener and initializes the Unity Ads SDK, in test mode when
        // Config.IS_TEST is set. initAdmob and both Unity display methods make the same calls
        // again.
        UnityAds.addListener(new UnityAdsListener());
        UnityAds.initialize(this, "3054608", Config.IS_TEST);
    }

    /**
     * Sets up the three banner views, preloads the interstitial and rewarded ads of AdMob and
     * Facebook, and schedules one interstitial five seconds after start.
     */
    private void initAdmob() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adViewAdMob = findViewById(R.id.adViewAdMob);

        adViewFB = new com.facebook.ads.AdView(this, Config.AD_FB_BANNER, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainerFB = findViewById(R.id.adViewFB);
        // The Facebook and Unity banners are built in code and added to their LinearLayout
        // containers; the AdMob banner comes from the layout.
        adContainerFB.addView(adViewFB);

        bottomBanner = new BannerView(this, Config.BANNER, new UnityBannerSize(320, 50));
        bottomBanner.setListener(bannerListener);
        LinearLayout adContainerUnity = findViewById(R.id.adViewUnity);
        adContainerUnity.addView(bottomBanner);

        Random rand = new Random();
        // nextInt(2) returns only 0 or 1. A 1 matches the first case group and a 0 falls to
        // default, so either way the Facebook container is shown and loaded while the AdMob and
        // Unity containers stay hidden.
        int adNetwork = rand.nextInt(2);

        switch (adNetwork) {
            case 1:
            case 4:
            case 7:
                adViewAdMob.setVisibility(View.GONE);
                adContainerFB.setVisibility(View.VISIBLE);
                adContainerUnity.setVisibility(View.GONE);
                adViewFB.loadAd();
                break;
            case 2:
            case 5:
            case 8:
                adViewAdMob.setVisibility(View.VISIBLE);
                adContainerFB.setVisibility(View.GONE);
                adContainerUnity.setVisibility(View.GONE);
                adViewAdMob.loadAd(adRequest);
                break;
            default:
                adViewAdMob.setVisibility(View.GONE);
                adContainerFB.setVisibility(View.VISIBLE);
                adContainerUnity.setVisibility(View.GONE);
                adViewFB.loadAd();
                break;
        }

        // Both networks are preloaded here so that the display methods have a loaded ad, or at
        // least a created one, when a dialog later asks for it.
        loadAdMobInterstitial();
        loadAdMobRewarded();

        loadFacebookInterstitial();
        loadFacebookRewarded();

        UnityAds.addListener(new UnityAdsListener());
        UnityAds.initialize(this, "3054608", Config.IS_TEST);

        // The TimerTask runs on the Timer's own thread after 5000 ms, so it switches to the UI
        // thread before showing an ad.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Random rand = new Random();
                        // Out of the ten values, 2, 5 and 8 pick AdMob, which is 3 in 10. The
                        // values 1, 4 and 7 and the default (0, 3, 6, 9) pick Facebook, which is 7
                        // in 10.
                        int adNetwork = rand.nextInt(10);

                        switch (adNetwork) {
                            case 1:
                            case 4:
                            case 7:
                                displayFacebookInterstitial();
                                break;
                            case 2:
                            case 5:
                            case 8:
                                displayAdMobInterstitial();
                                break;
                            default:
                                displayFacebookInterstitial();
                                break;
                        }
                    }
                });
            }
        }, 5000);
    }

    UnityBannerListener bannerListener = new UnityBannerListener();

    /**
     * Static nested listener for the Unity banner; it keeps no reference to the activity and only
     * logs load failures.
     */
    private static class UnityBannerListener implements BannerView.IListener {
        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
            Log.d("SupportTest", "Banner Error" + errorInfo);
        }

        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {
        }
    }

    /**
     * Wires the drawer entries. Each one disables itself, opens its screen, and closes the drawer
     * 50 ms later; the wallet entry is hidden unless Config.IS_REDEEMABLE is "1".
     */
    private void initNavDrawer() {
        invalidateOptionsMenu();

        if (Config.IS_REDEEMABLE.equals("1")) {
            nav_my_walletFL.setVisibility(View.VISIBLE);
        } else {
            nav_my_walletFL.setVisibility(View.GONE);
        }

        daily_checkinFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer entry and the dashboard tile are separate views for the same action,
                // and openCheckin enables both again when the request ends.
                daily_checkinFL.setEnabled(false);
                openCheckin();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        spinFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinFL.setEnabled(false);
                openSpin();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        scratchFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scratchFL.setEnabled(false);
                openScratch();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        slotFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slotFL.setEnabled(false);
                openSlot();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        diceFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diceFL.setEnabled(false);
                openDice();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        referFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referFL.setEnabled(false);
                openRefer();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        nav_my_walletFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nav_my_walletFL.setEnabled(false);
                openWallet();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });

        profileFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileFL.setEnabled(false);
                openProfile();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        moreFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreFL.setEnabled(false);
                openMore();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        leaderboardFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaderboardFL.setEnabled(false);
                openLeaderboard();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
        rateFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rate entry sends the user to the app store through AppUtils; it never
                // disables itself, so it needs nothing to enable it again.
                AppUtils.gotoMarket(context);

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });

        logoutFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openLogout only shows a confirmation dialog; the actual sign-out happens from
                // that dialog's logout button.
                openLogout();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        mDrawerLayout.closeDrawers();
                    }
                };
                handler.postDelayed(r, 50);
            }
        });
    }

    public void openWebPage(String url) {
        try {
            Uri webpage = Uri.parse(url);

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                webpage = Uri.parse("http://" + url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No application can handle this request." + " Please install a web browser or check your URL.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the profile and updates the drawer header, the toolbar balance and the static
     * subscription fields. It also ends the session when the server reports the account inactive.
     * It runs from onCreate and again in every onResume, and sends nothing without a network
     * connection.
     */
    private void loadProfile() {
        if (new ExtraOperations().haveNetworkConnection(getApplicationContext())) {
            Uri.Builder builder = Uri.parse(Constant.PROFILE_URL).buildUpon();
            builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
            builder.appendQueryParameter("username", strUsername);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), response -> {

                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray msgArry = obj.getJSONArray("result");
                    JSONObject c = msgArry.getJSONObject(0);
                    String success = c.getString("success");

                    if (success.equals("1")) {
                        strFname = c.getString("first_name");
                        strLName = c.getString("last_name");
                        strEmail = c.getString("email");
                        strCountry = c.getString("country_code");
                        strPhone = c.getString("phone_no");
                        strProfile = c.getString("prof_pic");
                        totalCoin = c.getInt("coin_total");
                        subscribe_date = c.getString("subscribe_date");
                        expire_date = c.getString("expire_date");
                        is_active = c.getString("is_active");

                        // The header name uses "first last" when both parts exist, only the first
                        // name when the last is missing, and "Guest" otherwise, including when
                        // only a last name exists.
                        if (!strFname.equals("null") && !strLName.equals("null")) {
                            txtName.setText(strFname + " " + strLName);
                        } else if (!strFname.equals("null")) {
                            txtName.setText(strFname);
                        } else {
                            txtName.setText("Guest");
                        }
                        // strUsername comes from the session, not from this response; a stored
                        // value of "null" hides the second header line.
                        if (!strUsername.equals("null")) {
                            txtEmail.setText(strUsername);
                        } else {
                            txtEmail.setVisibility(View.GONE);
                        }
                        // This replaces any balance that a reward added for display with the
                        // server's current total.
                        toolwallet.setText(String.valueOf(totalCoin));

                        if (!strProfile.equals("null")) {
                            // The avatar is loaded at 120x120 with no caching, so a new picture
                            // appears on the next load; the gray default icon is shown while
                            // loading and on error.
                            Glide.with(context)
                                    .load(Config.FILE_PATH_URL + strProfile)
                                    .apply(new RequestOptions().override(120, 120))
                                    .apply(new RequestOptions().placeholder(R.drawable.default_user_icon_gray).error(R.drawable.default_user_icon_gray).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                                    .into(imgAvatar);
                        }

                        if (!expire_date.equals("null")) {
                            // The pattern reads the expiry as year, month and day with a
                            // non-padded day. Parsing gives the start of that day, so the whole
                            // expiry day already counts as before now and yields "free".
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-d");

                            try {
                                Date convertedDate = dateFormat.parse(expire_date);
                                // An expiry date in the past means "free" and any later date means
                                // "paid". A date that fails to parse also falls back to "free".
                                if (convertedDate.before(new Date())) {
                                    subscribe = "free";
                                } else {
                                    subscribe = "paid";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                subscribe = "free";
                            }
                        } else {
                            subscribe = "free";
                        }

                        // Any is_active value other than "1" signs the user out. Google is used if
                        // its client is connected, otherwise Facebook if an access token exists,
                        // otherwise only the local session is cleared.
                        if (!is_active.equals("1")) {
                            if (googleApiClient != null && googleApiClient.isConnected()) {
                                signOutGoogle();
                            } else if (AccessToken.getCurrentAccessToken() != null) {
                                signOutFacebook();
                            } else {
                                session.logoutUser();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }, error -> {
                error.printStackTrace();
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
        }
    }

    /**
     * Fetches the daily limits and check-in coin amounts into the static fields. If the request
     * fails or success is not "1", the fields keep their previous values, which start as "0".
     */
    private void loadSetting() {
        if (new ExtraOperations().haveNetworkConnection(getApplicationContext())) {
            Uri.Builder builder = Uri.parse(Constant.GET_SETTING_URL).buildUpon();
            builder.appendQueryParameter("access_key", Config.ACCESS_KEY);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), response -> {

                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray msgArry = obj.getJSONArray("result");
                    JSONObject c = msgArry.getJSONObject(0);
                    String success = c.getString("success");

                    if (success.equals("1")) {
                        // Each value is copied as a string; a JSON null arrives as the text
                        // "null", and openCheckin checks for that text before adding coins.
                        daily_spin_limit = c.getString("daily_spin_limit");
                        daily_scratch_limit = c.getString("daily_scratch_limit");
                        daily_checkin_coin = c.getString("daily_checkin_coin");
                        daily_slot_limit = c.getString("daily_slot_limit");
                        daily_dice_limit = c.getString("daily_dice_limit");
                        daily_watch_limit = c.getString("daily_watch_limit");

                        daily_spin_limit_sub = c.getString("daily_spin_limit_sub");
                        daily_scratch_limit_sub = c.getString("daily_scratch_limit_sub");
                        daily_checkin_coin_sub = c.getString("daily_checkin_coin_sub");
                        daily_slot_limit_sub = c.getString("daily_slot_limit_sub");
                        daily_dice_limit_sub = c.getString("daily_dice_limit_sub");
                        daily_watch_limit_sub = c.getString("daily_watch_limit_sub");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }, error -> {
                error.printStackTrace();
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the slider banners, builds the adapter and the page indicators, and starts
     * auto-scroll. The progress bar stays up until at least one item parses or the request fails.
     */
    private void loadSlider() {
        progressBar1.setVisibility(View.VISIBLE);
        sliderViewPager.setVisibility(View.GONE);

        Uri.Builder builder = Uri.parse(Constant.SLIDER_URL).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);

        JsonArrayRequest sliderRequest = new JsonArrayRequest(Request.Method.GET, builder.toString(), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    // Each array element becomes a Slider. If one element's keys fail to parse,
                    // the exception is logged and the partly filled Slider is still added.
                    for (int i = 0; i < response.length(); i++) {
                        Slider slider = new Slider();
                        try {
                            JSONObject sliderData = response.getJSONObject(i);
                            slider.setBanner(sliderData.getString("banner"));
                            slider.setLink(sliderData.getString("link"));
                            slider.setTitle(sliderData.getString("title"));
                            // The visibility switch sits inside the loop, so an empty array leaves
                            // the progress bar showing and the pager hidden.
                            progressBar1.setVisibility(View.GONE);
                            sliderViewPager.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sliderList.add(slider);
                    }
                    // The adapter is built over the whole list, including items from any earlier
                    // response, since the list is never cleared.
                    sliderPagerAdapter = new SliderHomeAdapter(sliderList, getApplicationContext());
                    sliderPagerAdapter.notifyDataSetChanged();
                    sliderViewPager.setAdapter(sliderPagerAdapter);

                    dotsCount = sliderPagerAdapter.getCount();
                    dots = new ImageView[dotsCount];

                    for (int i = 0; i < dotsCount; i++) {
                        try {
                            dots[i] = new ImageView(getApplicationContext());
                            dots[i].setImageDrawable(ActivityCompat.getDrawable(getApplicationContext(), R.drawable.dot_nonactive));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(8, 0, 8, 0);
                            // Each dot gets 8 px of margin on its left and right and is added to
                            // bannerDots after any dots already there.
                            bannerDots.addView(dots[i], params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With zero pages, dots has length 0 and this index throws. The outer catch
                    // then logs it, so no page listener is added and no auto-scroll timer starts.
                    dots[0].setImageDrawable(ActivityCompat.getDrawable(getApplicationContext(), R.drawable.dot_active));

                    sliderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            try {
                                // Keeping page in step with the position the user swiped to makes
                                // the timer continue from the visible page instead of jumping
                                // back.
                                page = position;
                                for (int i = 0; i < dotsCount; i++) {
                                    try {
                                        dots[i].setImageDrawable(ActivityCompat.getDrawable(getApplicationContext(), R.drawable.dot_nonactive));
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                                dots[position].setImageDrawable(ActivityCompat.getDrawable(getApplicationContext(), R.drawable.dot_active));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPageScrolled(int arg0, float v, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });
                    timer = new Timer();
                    // The first advance comes after 2000 ms and the next ones every 4000 ms;
                    // onResume reschedules with a 5000 ms period.
                    timer.scheduleAtFixedRate(new SliderTimerTask(), 2000, 4000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the pager is shown even though it has no adapter, and no
                // timer is started.
                error.printStackTrace();
                progressBar1.setVisibility(View.GONE);
                sliderViewPager.setVisibility(View.VISIBLE);
            }
        });

        sliderRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sliderRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestque(sliderRequest);
    }

    /**
     * Moves the slider forward one page on each run, wrapping to the first page after the last
     * one. It is created only after the adapter exists, so the adapter is never null when it runs.
     */
    private class SliderTimerTask extends TimerTask {
        @Override
        public void run() {
            if (getApplicationContext() != null) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With 3 pages the sequence is 0, 1, 2, then 0 again: when page reaches
                        // count - 1 it resets instead of going up.
                        if (page >= sliderPagerAdapter.getCount() - 1) {
                            page = 0;
                        } else {
                            page++;
                        }
                        sliderViewPager.setCurrentItem(page, true);
                    }
                });
            }
        }
    }

    /**
     * Opens FragmentsActivity with the "spin" extra and enables both spin entries again.
     * startActivity returns at once, so the entries are enabled again right after the request is
     * made; the other open methods follow the same pattern for their own views.
     */
    private void openSpin() {
        Intent spin = new Intent(context, FragmentsActivity.class);
        spin.putExtra("show", "spin");
        startActivity(spin);
        spinFL.setEnabled(true);
        spinLL.setEnabled(true);
    }

    private void openScratch() {
        Intent scratch = new Intent(context, FragmentsActivity.class);
        scratch.putExtra("show", "scratch");
        startActivity(scratch);
        scratchFL.setEnabled(true);
        scratchLL.setEnabled(true);
    }

    private void openSlot() {
        Intent slot = new Intent(context, FragmentsActivity.class);
        slot.putExtra("show", "slot");
        startActivity(slot);
        slotFL.setEnabled(true);
        slotLL.setEnabled(true);
    }

    private void openDice() {
        Intent dice = new Intent(context, FragmentsActivity.class);
        dice.putExtra("show", "dice");
        startActivity(dice);
        diceFL.setEnabled(true);
        diceLL.setEnabled(true);
    }

    private void openProfile() {
        Intent profile = new Intent(context, FragmentsActivity.class);
        profile.putExtra("show", "profile");
        startActivity(profile);
        profileFL.setEnabled(true);
    }

    private void openRefer() {
        Intent refer = new Intent(context, FragmentsActivity.class);
        refer.putExtra("show", "refer");
        startActivity(refer);
        referFL.setEnabled(true);
        referLL.setEnabled(true);
    }

    private void openWallet() {
        Intent wallet = new Intent(context, FragmentsActivity.class);
        wallet.putExtra("show", "wallet");
        startActivity(wallet);
        nav_my_walletFL.setEnabled(true);
    }

    private void openMore() {
        Intent more = new Intent(context, FragmentsActivity.class);
        more.putExtra("show", "more");
        startActivity(more);
        moreFL.setEnabled(true);
    }

    private void openLeaderboard() {
        Intent leaderboard = new Intent(context, FragmentsActivity.class);
        leaderboard.putExtra("show", "leaderboard");
        startActivity(leaderboard);
        leaderboardFL.setEnabled(true);
    }

    /**
     * Shows a confirmation dialog. Close only dismisses it; logout dismisses it and signs out
     * through Google, then Facebook, then the plain session, checked in that order.
     */
    private void openLogout() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCancelable(true);
        // The size is copied from the dialog window's attributes and set to wrap content. It is
        // applied after show(), because the window's attributes are set up when the dialog is
        // shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.logoutBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    signOutGoogle();
                } else if (AccessToken.getCurrentAccessToken() != null) {
                    signOutFacebook();
                } else {
                    session.logoutUser();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Resets the stored notification count to zero before opening the notification screen. The
     * badge text is not changed here; the next getCounter call, which runs in onCreate, shows the
     * zero.
     */
    private void openNotification() {
        saveCounter();

        Intent notification = new Intent(context, FragmentsActivity.class);
        notification.putExtra("show", "notification");
        startActivity(notification);
        logoutFL.setEnabled(true);
    }

    /**
     * Asks the server to record today's check-in for this user and subscription state. success "0"
     * means it was already taken and msg holds the seconds left, "1" means coins were granted, and
     * any other value shows an error toast. The tile and the drawer entry are enabled again on
     * every path.
     */
    private void openCheckin() {
        if (new ExtraOperations().haveNetworkConnection(this)) {
            Uri.Builder builder = Uri.parse(Constant.ADD_CHECKIN_URL).buildUpon();
            builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
            builder.appendQueryParameter("username", strUsername);
            // subscribe is the value loadProfile last computed; before that response arrives it is
            // still "free".
            builder.appendQueryParameter("subscribe", subscribe);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), response -> {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray msgArry = obj.getJSONArray("result");
                    JSONObject c = msgArry.getJSONObject(0);
                    String success = c.getString("success");
                    String msg = c.getString("msg");

                    if (success.equals("0")) {
                        daily_checkinFL.setEnabled(true);
                        checkinLL.setEnabled(true);
                        // msg is the number of seconds until the next check-in; for example "3600"
                        // starts a countdown that shows 01:00:00.
                        showTimerDialog(Integer.parseInt(msg));
                    } else if (success.equals("1")) {
                        daily_checkinFL.setEnabled(true);
                        checkinLL.setEnabled(true);

                        try {
                            // is_active comes from loadProfile. Until that response arrives it is
                            // null, this call throws, and the catch below logs it, so neither a
                            // dialog nor a balance change follows.
                            if (is_active.equals("1")) {
                                if (!expire_date.equals("null")) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-d");

                                    Date convertedDate = dateFormat.parse(expire_date);

                                    // A past expiry date uses the free coin amount and a future
                                    // one the subscriber amount. For example, totalCoin 100 with
                                    // daily_checkin_coin "10" shows 110.
                                    if (convertedDate.before(new Date())) {
                                        // A value of "null" skips the balance update but still
                                        // opens the dialog. A non-numeric value makes
                                        // Integer.valueOf throw, the catch below takes it, and no
                                        // dialog is shown.
                                        if (!String.valueOf(daily_checkin_coin).equals("null")) {
                                            toolwallet.setText(String.valueOf(totalCoin + Integer.valueOf(daily_checkin_coin)));
                                        }
                                        openSuccessDialog(daily_checkin_coin);
                                    } else {
                                        if (!String.valueOf(daily_checkin_coin_sub).equals("null")) {
                                            toolwallet.setText(String.valueOf(totalCoin + Integer.valueOf(daily_checkin_coin_sub)));
                                        }
                                        openSuccessDialog(daily_checkin_coin_sub);
                                    }
                                } else {
                                    if (!String.valueOf(daily_checkin_coin).equals("null")) {
                                        toolwallet.setText(String.valueOf(totalCoin + Integer.valueOf(daily_checkin_coin)));
                                    }
                                    openSuccessDialog(daily_checkin_coin);
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "You account is not active. Please contact us.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        daily_checkinFL.setEnabled(true);
                        checkinLL.setEnabled(true);
                        Toast.makeText(this, "ERROR_UNKNOWN", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    daily_checkinFL.setEnabled(true);
                    checkinLL.setEnabled(true);
                }
            }, error -> {
                error.printStackTrace();

                daily_checkinFL.setEnabled(true);
                checkinLL.setEnabled(true);
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestque(stringRequest);
        } else {
            daily_checkinFL.setEnabled(true);
            checkinLL.setEnabled(true);
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the result of a check-in in a dialog that can only be closed with its button. A coin
     * string of "0" gives the consolation text plus an interstitial ad; any other amount gives the
     * success text plus a rewarded ad.
     */
    private void openSuccessDialog(String daily_checkin_coin) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);
        if (daily_checkin_coin.equals("0")) {
            title.setText("Oops !!!");
            content.setText("Better Luck Next Time.");
            showInterstitialAd();
        } else {
            title.setText("Congratulations !");
            content.setText(daily_checkin_coin + " Coins Successfully Received.");
            showRewardedAd();
        }

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the "already taken" dialog with a live countdown of timeLeft seconds. It cannot be
     * cancelled by touching outside or pressing back, and its close button stops the timer before
     * dismissing.
     */
    private void showTimerDialog(int timeLeft) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_countdown);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView title = dialog.findViewById(R.id.title);
        contentCheckin = dialog.findViewById(R.id.content);
        title.setText("Daily Reward Taken Already.");
        // setTime must come before startCountDown, because setTime creates the CountDownTimer that
        // startCountDown starts; startCountDown does nothing while the timer is null.
        setTime(timeLeft * 1000);
        startCountDown();

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountDown();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Loads an AdMob interstitial into the interstitial field. A failure clears the field, so
     * displayAdMobInterstitial does nothing until a later load succeeds.
     */
    private void loadAdMobInterstitial() {
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitial = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                interstitial = null;
            }
        });
    }

    /**
     * Shows the loaded AdMob interstitial if there is one and installs its callback. The callback
     * clears the field once the ad appears and starts a new load when it is dismissed, so the next
     * call has a fresh ad.
     */
    public void displayAdMobInterstitial() {
        if (interstitial != null) {
            interstitial.show(this);
        }
        if (interstitial != null) {
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    loadAdMobInterstitial();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    interstitial = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        }
    }

    /**
     * Loads an AdMob rewarded ad into mRewardedVideoAd; on failure the field becomes null.
     */
    private void loadAdMobRewarded() {
        RewardedAd.load(this, getString(R.string.reward_ad_unit_id), adRequest, new RewardedAdLoadCallback() {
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
     * Shows the rewarded ad if loaded; the earned reward is only logged and no coins are added
     * here. The callback clears the field once the ad shows and reloads after dismissal; a failure
     * to show leaves the same ad in the field.
     */
    public void displayAdMobReward() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad was shown.");
                    mRewardedVideoAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "Ad failed to show.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.");
                    loadAdMobRewarded();
                }
            });
        }
    }

    /**
     * Creates and preloads the Facebook interstitial with no listener; displayFacebookInterstitial
     * later loads it again with a listener that shows it.
     */
    private void loadFacebookInterstitial() {
        interstitialAdFB = new com.facebook.ads.InterstitialAd(this,
                Config.AD_FB_INTERSTITIAL);
        interstitialAdFB.loadAd();
    }

    /**
     * Loads the Facebook interstitial again with a listener that shows it as soon as it loads, so
     * each call shows an ad only after a new network load; a load error is only logged.
     */
    public void displayFacebookInterstitial() {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The reload after dismissal passes no listener, so that ad is fetched but not
                // shown until this method runs again.
                interstitialAdFB.loadAd();
                Log.e(TAG, "Interstitial ad dismissed.");
            }
        };

        interstitialAdFB.loadAd(
                interstitialAdFB.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Creates and preloads the Facebook rewarded video; like the interstitial, it is shown only
     * through a later load that carries a listener.
     */
    private void loadFacebookRewarded() {
        // Instantiate a RewardedVideoAd object.
        rewardedAdFB = new RewardedVideoAd(this, Config.AD_FB_REWARD);
        rewardedAdFB.loadAd();
    }

    /**
     * Loads the Facebook rewarded video with a listener that shows it on load. When the video
     * completes the ad is loaded again without a listener, and closing it only logs.
     */
    public void displayFacebookRewarded() {
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError error) {
                Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                // Rewarded video ad is loaded and ready to be displayed
                // Show the ad
                rewardedAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d(TAG, "Rewarded video completed!");
                rewardedAdFB.loadAd();
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.d(TAG, "Rewarded video ad closed!");
            }
        };

        rewardedAdFB.loadAd(
                rewardedAdFB.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    /**
     * Shows the Unity video placement. If the placement is not ready it initializes the SDK again
     * and calls show right away, without waiting for readiness.
     */
    public void displayUnityInterstitial() {
        if (UnityAds.isReady(Config.VIDEO)) {
            UnityAds.show(this, Config.VIDEO);
        } else {
            loadUnityAd();
            UnityAds.show(this, Config.VIDEO);
        }
    }

    public void displayUnityReward() {
        if (UnityAds.isReady(Config.REWARDED_VIDEO)) {
            UnityAds.show(this, Config.REWARDED_VIDEO);
        } else {
            loadUnityAd();
            UnityAds.show(this, Config.REWARDED_VIDEO);
        }
    }

    /**
     * Chooses an interstitial network at random. Values 2, 5 and 9 choose AdMob (3 in 10); values
     * 1, 4 and 7 and the defaults 0, 3, 6 and 8 choose Facebook (7 in 10).
     */
    public void showInterstitialAd() {
        Random rand = new Random();
        int adNetwork = rand.nextInt(10);

        switch (adNetwork) {
            case 1:
            case 4:
            case 7:
                displayFacebookInterstitial();
                break;
            case 2:
            case 5:
            case 9:
                displayAdMobInterstitial();
                break;
            default:
                displayFacebookInterstitial();
                break;
        }
    }

    /**
     * Chooses a rewarded network with the same split as showInterstitialAd: AdMob for 2, 5 and 9,
     * and Facebook for every other value from 0 to 9.
     */
    public void showRewardedAd() {
        Random rand = new Random();
        int adNetwork = rand.nextInt(10);

        switch (adNetwork) {
            case 1:
            case 4:
            case 7:
                displayFacebookRewarded();
                break;
            case 2:
            case 5:
            case 9:
                displayAdMobReward();
                break;
            default:
                displayFacebookRewarded();
                break;
        }
    }

    /**
     * Writes zero under "counter" in the prefName preferences; apply() saves in the background
     * without blocking.
     */
    public void saveCounter() {
        count = 0;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("counter", count);
        editor.apply();
    }

    /**
     * Reads "counter" from the prefName preferences, with 0 when the key is absent, and shows it
     * on the badge.
     */
    public void getCounter() {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        count = preferences.getInt("counter", 0);
        cart_badge.setText("" + count);
    }

    /**
     * Sends a Graph API DELETE to the user's permissions, which removes the app's login
     * permission. The callback then logs out of the Facebook SDK and clears the session whether or
     * not the request succeeded.
     */
    public void signOutFacebook() {
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
                session.logoutUser();
            }
        }).executeAsync();
    }

    /**
     * Signs out through the Google client and clears the session in the result callback, whatever
     * Status comes back.
     */
    public void signOutGoogle() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                session.logoutUser();
            }
        });
    }

    /**
     * Creates a new CountDownTimer over mMilliSeconds with a one-second interval. Each tick
     * recalculates the display and forwards to mListener when set; the finish event shows zero.
     */
    private void initCounter() {
        mCountDownTimer = new CountDownTimer(mMilliSeconds, 1000) {

            public void onTick(long millisUntilFinished) {
                calculateTime(millisUntilFinished);
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            public void onFinish() {
                calculateTime(0);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
    }

    /**
     * Callback contract with one method for each tick and one for when the countdown ends; the
     * registered mListener field uses ScratchWinFragment's type, not this one.
     */
    public interface TimerListener {
        void onTick(long milliseconds);

        void onFinish();
    }

    /**
     * Starting and stopping both do nothing when no timer exists yet, so onDestroy can call
     * stopCountDown even if no countdown was ever set.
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
     * Stores the duration, builds a new timer for it and shows the starting value at once, so the
     * dialog shows the full time before the first tick.
     */
    public void setTime(long milliSeconds) {
        mMilliSeconds = milliSeconds;
        initCounter();
        calculateTime(mMilliSeconds);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3725000 ms gives 3725 s,
     * which is 62 min and 5 s, and then 1 h and 2 min, shown as 01:02:05.
     */
    private void calculateTime(long milliSeconds) {
        mSeconds = milliSeconds / 1000;
        mMinutes = mSeconds / 60;
        mSeconds = mSeconds % 60;
        mHours = mMinutes / 60;
        mMinutes = mMinutes % 60;
        displayText();
    }

    /**
     * Builds the display as HH:MM:SS, with the prefix and suffix texts added around it and
     * separated by spaces when they are not empty.
     */
    private void displayText() {
        StringBuffer stringBuffer = new StringBuffer();

        if (!TextUtils.isEmpty(mPrefixText)) {
            stringBuffer.append(mPrefixText);
            stringBuffer.append(" ");
        }
        stringBuffer.append(getTwoDigitNumber(mHours));
        stringBuffer.append(":");
        stringBuffer.append(getTwoDigitNumber(mMinutes));
        stringBuffer.append(":");
        stringBuffer.append(getTwoDigitNumber(mSeconds));
        if (!TextUtils.isEmpty(mSuffixText)) {
            stringBuffer.append(" ");
            stringBuffer.append(mSuffixText);
        }
        try {
            contentCheckin.setText("" + stringBuffer);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads 0 to 9 with a leading zero, for example 5 becomes "05". Values of 10 and more, and
     * negative values, are returned unchanged, so 120 hours shows as "120".
     */
    private String getTwoDigitNumber(long number) {
        if (number >= 0 && number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Copies s to the clipboard and confirms with a toast. If the clipboard service is unavailable
     * it returns silently without a toast.
     */
    private void copyToClipBoard(String s) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", s);
        if (clipboardManager == null) return;

        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getApplicationContext(), "Code Copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a basic dynamic link locally only to log its long URI, then hands the username to
     * createReferlink, which creates and shares the actual refer link.
     */
    public void createlink() {
        Log.e("main", "create link ");
        String shareLinkText = "http://app-host.example/";

        DynamicLink link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(shareLinkText))
                .setDynamicLinkDomain("share-links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildDynamicLink();

        Log.e("main", "  Long refer " + link.getUri());

        createReferlink(strUsername);
    }

    /**
     * Builds a long dynamic link that carries the refer page with this code, the app's package
     * name as apn, and social title, description and image parameters. It asks Firebase to shorten
     * it and offers the short link through a plain-text ACTION_SEND; if shortening fails it shows
     * a toast.
     */
    public void createReferlink(String strReferCode) {

        String shareLink = "http://app-host.example/myrefer.php?refercode=" + strReferCode;
        String myApp = getPackageName();
        String share = "https://share-links.example/?" + "link=" + shareLink + "&apn=" + myApp + "&st=Refer More To Earn More&sd=Refer a friends and earn 50 coins once the referred complete 1 offer on Make Money. The more your friends use your referral code the more you earn.&si=http://app-host.example/ic_launcher_round.png";
        Log.e("mainactivity", "sharelink - " + share);

        // Registering the listener with the activity ties it to this activity's lifecycle, so the
        // result is not delivered once the activity has stopped.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(share))
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Log.e("main ", "short link " + shortLink.toString());

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                        } else {
                            Log.e("main", " error " + task.getException());
                            Toast.makeText(context, "Could not create the refer link", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void createTelegram() {
        Log.e("main", "create link ");
        String shareLinkText = "http://app-host.example/";

        DynamicLink link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(shareLinkText))
                .setDynamicLinkDomain("share-links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildDynamicLink();

        Log.e("main", "  Long refer " + link.getUri());

        createReferTelegram(strUsername);
    }

    /**
     * Same link building and shortening as createReferlink, but the send intent is limited to one
     * messaging app's package. If that app is missing, ActivityNotFoundException leads to the "not
     * installed" toast.
     */
    public void createReferTelegram(String strReferCode) {

        String shareLink = "http://app-host.example/myrefer.php?refercode=" + strReferCode;
        String myApp = getPackageName();
        String share = "https://share-links.example/?" + "link=" + shareLink + "&apn=" + myApp + "&st=Refer More To Earn More&sd=Refer a friends and earn 50 coins once the referred complete 1 offer on Make Money. The more your friends use your referral code the more you earn.&si=http://app-host.example/ic_launcher_round.png";
        Log.e("mainactivity", "sharelink - " + share);

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(share))
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Log.e("main ", "short link " + shortLink.toString());

                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                intent.setType("text/plain");
                                intent.setPackage("org.telegram.messenger");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e1) {
                                e1.printStackTrace();
                                Toast.makeText(context, "Application not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.e("main", " error " + task.getException());
                            Toast.makeText(context, "Could not create the refer link", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void createWhatsApp() {
        Log.e("main", "create link ");
        String shareLinkText = "http://app-host.example/";

        DynamicLink link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(shareLinkText))
                .setDynamicLinkDomain("share-links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildDynamicLink();

        Log.e("main", "  Long refer " + link.getUri());

        createReferWhatsApp(strUsername);
    }

    /**
     * Same as createReferTelegram except for the target package set on the send intent.
     */
    public void createReferWhatsApp(String strReferCode) {

        String shareLink = "http://app-host.example/myrefer.php?refercode=" + strReferCode;
        String myApp = getPackageName();
        String share = "https://share-links.example/?" + "link=" + shareLink + "&apn=" + myApp + "&st=Refer More To Earn More&sd=Refer a friends and earn 50 coins once the referred complete 1 offer on Make Money. The more your friends use your referral code the more you earn.&si=http://app-host.example/ic_launcher_round.png";
        Log.e("mainactivity", "sharelink - " + share);

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(share))
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Log.e("main ", "short link " + shortLink.toString());

                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                intent.setType("text/plain");
                                intent.setPackage("com.whatsapp");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e1) {
                                e1.printStackTrace();
                                Toast.makeText(context, "Application not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.e("main", " error " + task.getException());
                            Toast.makeText(context, "Could not create the refer link", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Unity Ads listener whose callbacks have empty bodies; finish states and errors are received
     * but cause no action.
     */
    private static class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if (finishState == UnityAds.FinishState.ERROR) {
            } else if (finishState == UnityAds.FinishState.SKIPPED || finishState == UnityAds.FinishState.COMPLETED) {
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (error == UnityAds.UnityAdsError.INITIALIZE_FAILED) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancels the slider timer when the screen is no longer visible, so the timer task stops
     * switching pages in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPause cancels too, so the slider also stops when the screen is only partly covered;
     * onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the countdown, cancels the slider timer and destroys both Facebook ad objects so their
     * resources are released with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountDown();

        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rewardedAdFB != null) {
            rewardedAdFB.destroy();
            rewardedAdFB = null;
        }

        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
    }

    /**
     * Reloads the profile on every resume, so a balance changed on another screen is shown on
     * return. On launch this follows the load already made in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadProfile();

        try {
            // The timer is restarted only if it was created before, that is after the slider
            // loaded. The first resume after onCreate finds it null and leaves the start to the
            // slider response.
            if (timer != null) {
                timer.cancel();
                timer = new Timer();
                // After a resume the first advance comes after 2000 ms and the next ones every
                // 5000 ms, one second slower than the first schedule.
                timer.scheduleAtFixedRate(new SliderTimerTask(), 2000, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exits only on a second back press within 1500 ms. The first press shows a toast and arms the
     * flag, and a posted Runnable disarms it afterwards.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }

        doubleBackToExitPressedOnce = true;
        AppUtils.toastShort(context, getString(R.string.click_back_again));

        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        };

        handler.postDelayed(r, 1500);
    }
}
