/*
 * Plays the slot machine, dice roll, scratch card and spin wheel against a freshly restarted
 * admin-panel server with alice signed in, reaching each game by tapping its tile on the home
 * screen and building FragmentsActivity from the intent that tap started. open waits for the day's
 * limit and checks tries left and today's coins. playsAndCredits then plays, reads the prize from
 * the round's dialog, and checks the counters and the server's coin total. Other tests reach the
 * limit by recording plays straight with the server, or replace the server with one fixed answer
 * to reach the null-count path.
 */
package com.app.simplymoney;

import static com.app.simplymoney.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.simplymoney.activity.FragmentsActivity;
import com.app.simplymoney.activity.MainActivity;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Consumer;

/** The four games: each shows today's tries and coins, plays, and credits its prize; past the limit, the countdown. */
@RunWith(RobolectricTestRunner.class)
public class GamesPlayTest {

    /**
     * Runs before each test, so every test starts from seed data where alice holds 1200 coins and
     * 5 tries per game; the session is written before any activity reads it.
     */
    @Before
    public void signIn() {
        Backend.restart();
        Backend.signIn("alice", "alice123");
    }

    @Test
    public void slotMachineCreditsMiddleRow() throws Exception {
        // The click starts the round; the await below drives the looper until a showing dialog has
        // a content view.
        playsAndCredits(R.id.slotLL, activity -> {
            View button = activity.findViewById(R.id.slotButton);
            button.performClick();
            // The button stays off while any reel turns and the credit is asked, until the round's dialog.
            Backend.await(() -> {
                // Only a dialog with a content view marks the round's end; others, such as the
                // home screen's welcome, are passed over.
                if (ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.content) != null)) {
                    return true;
                }
                // Checked on every pass before that dialog exists, so the button being enabled at
                // any moment mid-round fails the test.
                assertFalse(button.isEnabled());
                // Advances the clock 20 ms per pass, since await's own idle runs only tasks
                // already due and would leave delayed frames waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return false;
            });
        });
    }

    @Test
    public void diceRollCreditsTotalsPrize() throws Exception {
        playsAndCredits(R.id.diceLL, activity -> click(activity, R.id.rollButton));
    }

    @Test
    public void scratchCardCreditsRevealedPrize() throws Exception {
        playsAndCredits(R.id.scratchLL, GamesPlayTest::scratch);
    }

    @Test
    public void spinWheelCreditsSectorPrize() throws Exception {
        playsAndCredits(R.id.spinLL, activity -> click(activity, R.id.spinButton));
    }

    @Test
    public void pastTheDailyLimitTheCountdownShowsTimeLeft() throws Exception {
        // Only slot, dice and scratch are looped over; tiles and urls are paired by index.
        int[] tiles = {R.id.slotLL, R.id.diceLL, R.id.scratchLL};
        String[] urls = {Constant.ADD_SLOT_URL, Constant.ADD_DICE_URL, Constant.ADD_SCRATCH_URL};
        for (int g = 0; g < tiles.length; g++) {
            for (int i = 0; i < 5; i++) {
                // Five plays of 2 coins each use up the day's 5 tries, so the app's next play is
                // past the limit.
                ask(urls[g], "coins", "2", "subscribe", "free");
            }
            // With all tries used the screen must show 0 tries and 10 coins today (5 × 2).
            Activity activity = open(tiles[g], "0", "10");
            if (tiles[g] == R.id.scratchLL) {
                scratch(activity);
            } else {
                click(activity, tiles[g] == R.id.slotLL ? R.id.slotButton : R.id.rollButton);
            }
            String timeLeft = dialogText(R.id.content);
            assertTrue(dialogText(R.id.title).startsWith("You Have Used All"));
            // The message argument shows the text seen on failure; all zeros would mean no time
            // left.
            assertTrue(timeLeft, timeLeft.matches("\\d\\d:\\d\\d:\\d\\d") && !timeLeft.equals("00:00:00"));
            assertEquals("10", text(activity, R.id.coinTv));
            // The server is not restarted between games, so totals add up: 1210 after slot (g =
            // 0), 1220 after dice, 1230 after scratch.
            assertEquals(1210 + 10 * g, coinTotal());
            // Clears shown dialogs so the next game's dialogText cannot find this game's limit
            // dialog.
            ShadowDialog.reset();
        }
    }

    @Test
    public void aDayWithoutTriesAnsweredAsNullLeavesEveryTry() {
        for (int tile : new int[]{R.id.slotLL, R.id.diceLL, R.id.scratchLL}) {
            Backend.restart();
            // Tapped while the real server still answers, so the home screen loads the profile and
            // limits first.
            Intent game = tap(tile);
            // From here every request, the game screen's limit lookup included, gets count and
            // coins as the string null; the screen must then show all 5 tries and 0 coins.
            Backend.answer("{\"result\":[{\"success\":\"1\",\"msg\":\"Limit\",\"count\":\"null\",\"coins\":\"null\"}]}");
            Activity activity = Robolectric.buildActivity(FragmentsActivity.class, game).setup().get();
            Backend.await(() -> text(activity, R.id.totalTv).equals("5"));
            assertEquals("5", text(activity, R.id.countTv));
            assertEquals("0", text(activity, R.id.coinTv));
        }
    }

    private void playsAndCredits(int tile, Consumer<Activity> play) throws Exception {
        Activity activity = open(tile, "5", "0");
        play.accept(activity);
        String content = dialogText(R.id.content);
        // The prize is the dialog's first word, or 0 when it begins Better Luck; a text starting
        // 25 gives prize 25, coinTv 25 and an expected total of 1225.
        int prize = content.startsWith("Better Luck") ? 0 : Integer.parseInt(content.split(" ")[0]);
        // One play uses one of the five tries.
        assertEquals("4", text(activity, R.id.countTv));
        assertEquals(String.valueOf(prize), text(activity, R.id.coinTv));
        assertEquals(1200 + prize, coinTotal());
    }

    /**
     * Opens the home screen, waits for its profile and daily limits, taps the game's tile, opens
     * the screen that it starts and waits for the day's tries left (of 5) and coins.
     */
    private static Activity open(int tile, String triesLeft, String coinsToday) {
        Activity activity = Robolectric.buildActivity(FragmentsActivity.class, tap(tile)).setup().get();
        // totalTv reading 5 is taken as the sign that the limit answer arrived, so the counters
        // below are read only after it.
        Backend.await(() -> text(activity, R.id.totalTv).equals("5"));
        assertEquals(triesLeft, text(activity, R.id.countTv));
        assertEquals(coinsToday, text(activity, R.id.coinTv));
        return activity;
    }

    /** Opens the home screen, waits for alice's profile and the daily limits, taps the tile; the game's intent. */
    private static Intent tap(int tile) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the profile name and the static daily_dice_limit, since the tile is
        // tapped only once the limits are known.
        Backend.await(() -> text(home, R.id.txtName).equals("Alice Smith") && MainActivity.daily_dice_limit.equals("5"));
        home.findViewById(tile).performClick();
        // Returns the started intent without launching it, so callers build the activity when they
        // choose.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Moves the looper clock five seconds so the round's delayed tasks get their turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Drags a finger along three lines across the scratch card's cover. */
    private static void scratch(Activity activity) {
        View cover = activity.findViewById(R.id.scratchView);
        // Three rows at 10%, 35% and 60% of the cover's height; x steps by a twentieth of the
        // width, about 21 move events a row.
        for (float y = 0.1f; y < 0.7f; y += 0.25f) {
            for (int x = 0; x <= cover.getWidth(); x += cover.getWidth() / 20) {
                cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y * cover.getHeight(), 0));
            }
        }
    }

    /** The text of view {@code id} in the game's showing dialog (not the home screen's welcome), once it is there. */
    private static String dialogText(int id) {
        TextView[] view = new TextView[1];
        // The one-element array lets the lambda hand the found view out; it holds the view from
        // the first showing dialog that has the id.
        Backend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && (view[0] = dialog.findViewById(id)) != null));
        return view[0].getText().toString();
    }

    private static int coinTotal() throws Exception {
        // Reads coin_total from the server's profile answer, not from the app's views.
        return ask(Constant.PROFILE_URL).getInt("coin_total");
    }

    /** Asks the stand-in as alice, past the app. */
    private static JSONObject ask(String url, String... params) throws Exception {
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("access_key", Config.ACCESS_KEY).appendQueryParameter("username", "alice");
        // Parameters are read as name, value pairs, so their count must be even.
        for (int i = 0; i < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        try (InputStream in = new URL(builder.toString()).openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only the first element of the result array is returned.
            return new JSONObject(answer).getJSONArray("result").getJSONObject(0);
        }
    }
}
