package com.app.simplymoney;

import static com.app.simplymoney.Backend.show;
import static com.app.simplymoney.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.simplymoney.activity.MainActivity;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Consumer;

/** The four games: each shows today's tries and coins, plays, and credits its prize; past the limit, the countdown. */
@RunWith(RobolectricTestRunner.class)
public class GamesPlayTest {

    @Before
    public void signIn() {
        Backend.restart();
        Backend.signIn("alice", "alice123");
        MainActivity.is_active = "1";
        MainActivity.subscribe = "free";
        MainActivity.daily_slot_limit = MainActivity.daily_dice_limit = "5";
        MainActivity.daily_scratch_limit = MainActivity.daily_spin_limit = "5";
        MainActivity.toolwallet = new TextView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void slotMachineCreditsMiddleRow() throws Exception {
        playsAndCredits("slot", activity -> click(activity, R.id.slotButton));
    }

    @Test
    public void diceRollCreditsTotalsPrize() throws Exception {
        playsAndCredits("dice", activity -> click(activity, R.id.rollButton));
    }

    @Test
    public void scratchCardCreditsRevealedPrize() throws Exception {
        playsAndCredits("scratch", GamesPlayTest::scratch);
    }

    @Test
    public void spinWheelCreditsSectorPrize() throws Exception {
        playsAndCredits("spin", activity -> click(activity, R.id.spinButton));
    }

    @Test
    public void pastTheDailyLimitTheCountdownShowsTimeLeft() throws Exception {
        String[] games = {"slot", "dice", "scratch"};
        String[] urls = {Constant.ADD_SLOT_URL, Constant.ADD_DICE_URL, Constant.ADD_SCRATCH_URL};
        for (int g = 0; g < games.length; g++) {
            for (int i = 0; i < 5; i++) {
                ask(urls[g], "coins", "2", "subscribe", "free");
            }
            Activity activity = open(games[g], "0", "10");
            if (games[g].equals("scratch")) {
                scratch(activity);
            } else {
                click(activity, games[g].equals("slot") ? R.id.slotButton : R.id.rollButton);
            }
            String timeLeft = dialogText(R.id.content);
            assertTrue(dialogText(R.id.title).startsWith("You Have Used All"));
            assertTrue(timeLeft, timeLeft.matches("\\d\\d:\\d\\d:\\d\\d") && !timeLeft.equals("00:00:00"));
            assertEquals("10", text(activity, R.id.coinTv));
            assertEquals(1210 + 10 * g, coinTotal());
            ShadowDialog.reset();
        }
    }

    private void playsAndCredits(String game, Consumer<Activity> play) throws Exception {
        Activity activity = open(game, "5", "0");
        play.accept(activity);
        String content = dialogText(R.id.content);
        int prize = content.startsWith("Better Luck") ? 0 : Integer.parseInt(content.split(" ")[0]);
        assertEquals("4", text(activity, R.id.countTv));
        assertEquals(String.valueOf(prize), text(activity, R.id.coinTv));
        assertEquals(1200 + prize, coinTotal());
    }

    /** Opens the game and waits for the day's tries left (of 5) and coins. */
    private static Activity open(String game, String triesLeft, String coinsToday) {
        Activity activity = show(game);
        Backend.await(() -> text(activity, R.id.totalTv).equals("5"));
        assertEquals(triesLeft, text(activity, R.id.countTv));
        assertEquals(coinsToday, text(activity, R.id.coinTv));
        return activity;
    }

    private static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Drags a finger along three lines across the scratch card's cover. */
    private static void scratch(Activity activity) {
        View cover = activity.findViewById(R.id.scratchView);
        for (float y = 0.1f; y < 0.7f; y += 0.25f) {
            for (int x = 0; x <= cover.getWidth(); x += cover.getWidth() / 20) {
                cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y * cover.getHeight(), 0));
            }
        }
    }

    private static String dialogText(int id) {
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int coinTotal() throws Exception {
        return ask(Constant.PROFILE_URL).getInt("coin_total");
    }

    /** Asks the stand-in as alice, past the app. */
    private static JSONObject ask(String url, String... params) throws Exception {
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("access_key", Config.ACCESS_KEY).appendQueryParameter("username", "alice");
        for (int i = 0; i < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        try (InputStream in = new URL(builder.toString()).openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(answer).getJSONArray("result").getJSONObject(0);
        }
    }
}
