/*
 * Covers refer and earn with alice signed in on a restarted server: the code and message shown,
 * the share intent, and a menu whose three items each start one activity. MyReferralsActivity and
 * LeaderboardActivity are then built directly and checked against the seed data, a summary of 2
 * referrals and 100 coins and a one-row ranking.
 */
package com.app.simplymoney;

import static com.app.simplymoney.Backend.show;
import static com.app.simplymoney.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.simplymoney.activity.LeaderboardActivity;
import com.app.simplymoney.activity.MyReferralsActivity;
import com.app.simplymoney.activity.TermsConditionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Refer & earn with its menu, and the two lists that the menu opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensReferTest {

    @Before
    public void signIn() {
        Backend.restart();
        Backend.signIn("alice", "alice123");
    }

    @Test
    public void referShowsCodeSharesLinkAndMenuOpensScreens() {
        Activity activity = show("refer");
        // The code shown is the signed-in username, read without waiting for any request.
        assertEquals("alice", text(activity, R.id.referCode));
        assertTrue(text(activity, R.id.refMessage).contains("Promo Code"));

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.referButton).performClick();
        // The share may be started later, so the test waits until an intent is queued.
        Backend.await(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared link carries the code as its refercode parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("myrefer.php?refercode=alice"));

        int[] items = {R.id.myreferrals, R.id.leaderboard, R.id.terms};
        Class<?>[] opened = {MyReferralsActivity.class, LeaderboardActivity.class, TermsConditionActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Items and expected activities are paired by index; each menu click must start
            // exactly the matching one.
            shadow.clickMenuItem(items[i]);
            assertEquals(opened[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myReferralsShowSummaryAndList() {
        Activity activity = Robolectric.buildActivity(MyReferralsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.referralsListView);
        // Waits for both the adapter and the summary text, which may arrive separately.
        Backend.await(() -> list.getAdapter() != null && !text(activity, R.id.totalCoinsTv).isEmpty());
        assertEquals("Referrals: 2", text(activity, R.id.totalReferralsTv));
        assertEquals("Coins earned: 100", text(activity, R.id.totalCoinsTv));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("bob", ((Map<?, ?>) list.getAdapter().getItem(0)).get("username"));
    }

    @Test
    public void leaderboardRanksReferrers() {
        Activity activity = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter() != null);
        // The seed data holds a single referrer.
        assertEquals(1, list.getAdapter().getItemCount());
        // Reuses the top-users row check, so these rows must use the same rank, username and coins
        // ids.
        ScreensListTest.assertRow(list, 0, "alice", "100");
    }
}
