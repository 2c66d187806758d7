/*
 * Builds the full endpoint addresses the app calls, each formed by appending a fixed path to
 * Config.ADMIN_PANEL_URL. Because that base is a non-final static field of another class, these
 * strings are computed once, when Constant is first used. Reading any of them first initializes
 * Config, which loads the native keys library and Base64-decodes the base address. Reassigning
 * Config.ADMIN_PANEL_URL after that point does not reach these strings. Every path but
 * TOP_USERS_URL ends in "/?", so callers such as AddCoinsFragment can hand them to Uri.Builder and
 * append query parameters like access_key.
 */
package com.app.simplymoney.common;

public class Constant {

    /**
     * Account endpoints. The base address is joined by plain concatenation and each path has no
     * leading slash, so the base must end with a slash for the result to be a valid address.
     */
    public static final String REGISTER_URL = Config.ADMIN_PANEL_URL + "user_register/?";
    public static final String LOGIN_URL = Config.ADMIN_PANEL_URL + "user_login/?";
    public static final String PROFILE_URL = Config.ADMIN_PANEL_URL + "user_profile/?";
    public static final String VERIFY_REFER_URL = Config.ADMIN_PANEL_URL + "verify_refer/?";
    public static final String VERIFY_MOBILE_URL = Config.ADMIN_PANEL_URL + "verify_mobile/?";
    public static final String VERIFY_REGISTER_URL = Config.ADMIN_PANEL_URL + "verify_register/?";
    public static final String PROFILE_UPDATE_URL = Config.ADMIN_PANEL_URL + "update_user_profile/?";
    public static final String PHOTO_UPDATE_URL = Config.ADMIN_PANEL_URL + "update_user_photo/?";
    public static final String FORGET_PASSWORD_URL = Config.ADMIN_PANEL_URL + "forgot_password/?";

    /**
     * Location lookups. LIST_STATE_URL points at the get_list_area path and LIST_COUNTRY_URL at
     * get_list_location, so the constant names and the server paths do not match word for word.
     */
    public static final String LIST_CITY_URL = Config.ADMIN_PANEL_URL + "get_list_city/?";
    public static final String LIST_STATE_URL = Config.ADMIN_PANEL_URL + "get_list_area/?";
    public static final String LIST_COUNTRY_URL = Config.ADMIN_PANEL_URL + "get_list_location/?";

    public static final String NOTIFICATION_URL = Config.ADMIN_PANEL_URL + "get_notification/?";
    public static final String ANNOUNCEMENT_URL = Config.ADMIN_PANEL_URL + "get_announcement/?";
    public static final String SLIDER_URL = Config.ADMIN_PANEL_URL + "get_slider/?";
    public static final String WELCOME_DIALOG_URL = Config.ADMIN_PANEL_URL + "load_welcome_dialog/?";
    public static final String WELCOME_VIEW_URL = Config.ADMIN_PANEL_URL + "add_welcome_view/?";

    /**
     * GET_ADD_COINS_URL is the address AddCoinsFragment queries for the list it shows.
     */
    public static final String GET_LIMIT_URL = Config.ADMIN_PANEL_URL + "get_limit/?";
    public static final String GET_SETTING_URL = Config.ADMIN_PANEL_URL + "get_setting/?";
    public static final String GET_ADD_COINS_URL = Config.ADMIN_PANEL_URL + "get_add_coins/?";
    public static final String GET_REDEEM_COINS_URL = Config.ADMIN_PANEL_URL + "get_redeem_coins/?";

    /**
     * Earning and payment actions, with one path for each activity.
     */
    public static final String ADD_CHECKIN_URL = Config.ADMIN_PANEL_URL + "add_checkin/?";
    public static final String ADD_SPIN_URL = Config.ADMIN_PANEL_URL + "add_spin_wheel/?";
    public static final String ADD_SCRATCH_URL = Config.ADMIN_PANEL_URL + "add_scratch_card/?";
    public static final String ADD_SLOT_URL = Config.ADMIN_PANEL_URL + "add_slot_machine/?";
    public static final String ADD_DICE_URL = Config.ADMIN_PANEL_URL + "add_dice_roll/?";
    public static final String ADD_TRANSACTION_URL = Config.ADMIN_PANEL_URL + "add_transaction/?";
    public static final String ADD_MONEY_URL = Config.ADMIN_PANEL_URL + "add_money/?";

    public static final String REFERRAL_SUMMARY_URL = Config.ADMIN_PANEL_URL + "get_my_referrals_summary/?";
    public static final String REFERRAL_LIST_URL = Config.ADMIN_PANEL_URL + "get_my_referralsList/?";
    public static final String MY_TRANSACTIONS_URL = Config.ADMIN_PANEL_URL + "get_my_transactions/?";

    /**
     * TOP_USERS_URL is the only address here without the trailing "/?".
     */
    public static final String TOP_USERS_URL = Config.ADMIN_PANEL_URL + "get_top_users";
    public static final String TOP_LEADERS_URL = Config.ADMIN_PANEL_URL + "get_top_leaders/?";

    public static final String UPDATE_APP_URL = Config.ADMIN_PANEL_URL + "update_app/?";

    /**
     * Static information pages.
     */
    public static final String ABOUT_US_URL = Config.ADMIN_PANEL_URL + "get_about_us/?";
    public static final String CONTACT_US_URL = Config.ADMIN_PANEL_URL + "get_contact_us/?";
    public static final String HOW_IR_WORKS_URL = Config.ADMIN_PANEL_URL + "get_how_it_works/?";
    public static final String INSTRUCTION_URL = Config.ADMIN_PANEL_URL + "get_instruction/?";
    public static final String PRIVACY_POLICY_URL = Config.ADMIN_PANEL_URL + "get_privacy_policy/?";
    public static final String TERMS_CONDITION_URL = Config.ADMIN_PANEL_URL + "get_terms_conditions/?";


}
