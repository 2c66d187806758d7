package com.app.simplymoney.common;

import android.util.Base64;

public class Config {

    static {
        // Static initializers run in textual order, so this block runs before the fields below
        // call the native getters. Those calls would fail if the library were not loaded first.
        System.loadLibrary("keys");
    }

    public static native String getNativeKey1();

    public static native String getNativeKey2();

    public static native String getNativeKey3();

    public static native String getNativeKey4();

    public static native String getNativeKey5();

    public static native String getNativeKey6();

    public static native String getNativeKey7();


    /**
     * The decoded bytes become a String in the platform default charset. Every URL in Constant is
     * this value with a path appended.
     */
    public static String ADMIN_PANEL_URL = new String(Base64.decode(getNativeKey1(), Base64.DEFAULT)); //don't change it if you don't know what's it

    public static String FILE_PATH_URL = new String(Base64.decode(getNativeKey2(), Base64.DEFAULT)); // don't change it if you don't know

    public static final String REFER_CODE_USED = "100";  //change the bonus coin if user has used refer code
    public static final String REFER_CODE_SHARED = "50"; //change the bonus coin if user has shared refer code

    /**
     * REFER_APP_ICON adds a file name straight after this value, so it must end with a slash.
     */
    public static final String REFER_DOMAIN_NAME = "http://app.example/"; //make sure you end / at last
    public static final String REFER_APP_ICON = REFER_DOMAIN_NAME + "ic_launcher_round.png";
    public static final String REFER_SHORT_LINK = "shortlink.example"; // from firebase dynamic link do not change unless you know whats it

    public static final String BANNER = "banner"; //do not change
    public static final String REWARDED_VIDEO = "rewardedVideo"; //do not change
    public static final String VIDEO = "video"; //do not change

    public static String IS_REDEEMABLE = "0"; //do not change unless it says it can be change, if you don't know what's it then don't change

    /**
     * Each decoded field is set once, when the class first loads.
     */
    public static String PAYTM_URL = new String(Base64.decode(getNativeKey3(), Base64.DEFAULT));

    public static String PAYPAL_URL = new String(Base64.decode(getNativeKey4(), Base64.DEFAULT));

    public static String ACCESS_KEY = new String(Base64.decode(getNativeKey5(), Base64.DEFAULT));

    public static String EMAIL = new String(Base64.decode(getNativeKey6(), Base64.DEFAULT));

    public static String PASSWORD = new String(Base64.decode(getNativeKey7(), Base64.DEFAULT));

    public static final String M_ID = "YOUR_PAYTM_MERCHANT_ID";
    public static final String GAME_ID = "YOUR_UNITY_GAME_ID";
    public static final String CHANNEL_ID = "WAP";
    public static final String WEBSITE = "DEFAULT";
    public static final String INDUSTRY_TYPE_ID = "Retail";
    public static final String CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";

    public static final String UPI_ID = "merchant@upi.example"; //Add your upi id

    public static String AD_FB_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String AD_FB_INTERSTITIAL = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String AD_FB_REWARD = "YOUR_FB_REWARD_PLACEMENT_ID";

    public static final Boolean IS_TEST = true;

}
