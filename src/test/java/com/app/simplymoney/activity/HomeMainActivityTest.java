package com.app.simplymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.simplymoney.Backend;
import com.app.simplymoney.R;
import com.app.simplymoney.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Backend.restart();
        Backend.signIn("alice", "alice123");
    }

    private MainActivity start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> "Alice Smith".equals(((TextView) home.findViewById(R.id.txtName)).getText().toString()));
        return home;
    }

    /** The shown dialog whose view {@code id} reads {@code text}, once it is there. */
    private static Dialog shown(int id, String text) {
        Dialog[] found = new Dialog[1];
        Backend.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView view = dialog.findViewById(id);
                if (view != null && text.equals(view.getText().toString())) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Intent started() {
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String wallet() {
        return MainActivity.toolwallet.getText().toString();
    }

    @Test
    public void showsTheProfileAndLoadsTheDailyLimits() {
        MainActivity.daily_spin_limit = MainActivity.daily_checkin_coin = "0";
        MainActivity home = start();
        assertEquals("alice", ((TextView) home.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals("1200", wallet());
        assertEquals("free", MainActivity.subscribe);
        ImageView avatar = home.findViewById(R.id.imgAvatar);
        Backend.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Backend.await(() -> "5".equals(MainActivity.daily_spin_limit));
        assertEquals("10", MainActivity.daily_checkin_coin);
        assertEquals("20", MainActivity.daily_checkin_coin_sub);
    }

    @Test
    public void anInactiveAccountIsLoggedOut() {
        Backend.signIn("carol", "carol123");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void theSliderAdvancesWithItsDotsAndATapOpensTheLink() {
        MainActivity home = start();
        ViewPager pager = home.findViewById(R.id.sliderViewPager);
        LinearLayout dots = home.findViewById(R.id.bannerDots);
        Backend.await(() -> dots.getChildCount() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.progressBar1).getVisibility());
        assertTrue(active(dots, 0) && !active(dots, 1));
        Backend.await(() -> pager.getCurrentItem() == 1);
        assertTrue(active(dots, 1) && !active(dots, 0));

        ArrayList<View> page = new ArrayList<>();
        pager.findViewsWithText(page, "Refer and earn", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        page.get(0).performClick();
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/refer-and-earn", open.getDataString());
    }

    private boolean active(LinearLayout dots, int i) {
        GradientDrawable dot = (GradientDrawable) ((ImageView) dots.getChildAt(i)).getDrawable();
        return dot.getColor().getDefaultColor() == app.getColor(R.color.homeDotActive);
    }

    @Test
    public void theWelcomeDialogCreditsItsCoinsOnce() {
        start();
        Dialog welcome = shown(R.id.titleTv, "Welcome!");
        assertEquals("Claim 25 coins to start earning.", ((TextView) welcome.findViewById(R.id.descTv)).getText().toString());
        welcome.findViewById(R.id.actionBt).performClick();
        Backend.await(() -> "1225".equals(wallet()));
        assertFalse(welcome.isShowing());

        ShadowDialog.reset();
        start();
        assertEquals("1225", wallet());
        long until = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > until);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCheckinCreditsOnceThenShowsTheTimeLeft() {
        MainActivity home = start();
        Backend.await(() -> "10".equals(MainActivity.daily_checkin_coin));
        home.findViewById(R.id.checkinLL).performClick();
        Dialog success = shown(R.id.title, "Congratulations !");
        assertEquals("10 Coins Successfully Received.", ((TextView) success.findViewById(R.id.content)).getText().toString());
        assertEquals("1210", wallet());
        success.findViewById(R.id.bt_close).performClick();

        home.findViewById(R.id.nav_daily_checkin).performClick();
        Dialog countdown = shown(R.id.title, "Daily Reward Taken Already.");
        assertTrue(((TextView) countdown.findViewById(R.id.content)).getText().toString().matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d"));
    }

    @Test
    public void theReferCodeIsCopiedAndTheReferLinkSent() {
        MainActivity home = start();
        home.findViewById(R.id.referCodeTv).performClick();
        assertEquals("alice", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        int[] icons = {R.id.shareIv, R.id.whasappIv, R.id.telegramIv};
        String[] apps = {null, "com.whatsapp", "org.telegram.messenger"};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            Intent send = started();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("myrefer.php?refercode=alice"));
        }

        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.telegramIv).performClick();
        Backend.await(() -> "Application not installed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDrawerAndDashboardOpenTheirScreensAndLogOut() {
        app.getSharedPreferences("Sky_Winner", 0).edit().putInt("counter", 3).commit();
        MainActivity home = start();
        assertEquals("3", MainActivity.cart_badge.getText().toString());

        int[] entries = {R.id.nav_spin_win, R.id.scratchLL, R.id.nav_slot_machine, R.id.diceLL, R.id.referLL,
                R.id.nav_my_profile, R.id.nav_more, R.id.nav_leaderboard, R.id.toolbalance, R.id.newNotiIcon};
        String[] shows = {"spin", "scratch", "slot", "dice", "refer", "profile", "more", "leaderboard", "wallet", "notification"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent open = started();
            assertEquals(FragmentsActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(shows[i], open.getStringExtra("show"));
        }
        assertEquals(0, app.getSharedPreferences("Sky_Winner", 0).getInt("counter", -1));

        home.findViewById(R.id.nav_rate).performClick();
        assertEquals("market://details?id=com.app.simplymoney", started().getDataString());

        home.findViewById(R.id.nav_logout).performClick();
        shown(R.id.logoutBt, "Logout").findViewById(R.id.logoutBt).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(new SessionManager(app).isLoggedIn());

        home.onBackPressed();
        assertEquals(home.getString(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
