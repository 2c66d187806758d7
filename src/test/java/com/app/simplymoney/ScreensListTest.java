/*
 * Shows the leaderboard, wallet and notification screens in FragmentsActivity with alice signed
 * in, checking their lists against a restarted admin-panel server's seed data. The wallet's
 * failure path is reached by stopping the server, and its empty path by replacing it with one that
 * answers an empty JSON array. That last test also counts Volley network dispatcher threads before
 * and after a reload to check that the reload used the request queue already running.
 */
package com.app.simplymoney;

import static com.app.simplymoney.Backend.show;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.app.simplymoney.activity.FragmentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Top users, add coins and notifications, as the stand-in holds them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensListTest {

    @Before
    public void signIn() {
        Backend.restart();
        Backend.signIn("alice", "alice123");
    }

    /**
     * Same as Backend.text but searches one row view instead of an activity.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The shown row at position: its rank, username and coins. */
    static void assertRow(RecyclerView list, int position, String username, String coins) {
        // A position not yet laid out has no holder and this throws, so callers first wait for the
        // last position they check.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Rank is position plus one: position 0 must show 1.
        assertEquals(String.valueOf(position + 1), text(row, R.id.rankTv));
        assertEquals(username, text(row, R.id.usernameTv));
        assertEquals(coins, text(row, R.id.coinsTv));
    }

    @Test
    public void topUsersRankedByCoins() {
        Activity activity = show("leaderboard");
        RecyclerView list = activity.findViewById(R.id.topPlayersListRecyclerView);
        // A holder at position 3 means all four seeded users are laid out.
        Backend.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(3) != null);
        // Listed in descending coin order, as the ranking must be.
        String[][] expected = {{"alice", "1200"}, {"bob", "800"}, {"carol", "300"}, {"dave", "150"}};
        for (int i = 0; i < expected.length; i++) {
            assertRow(list, i, expected[i][0], expected[i][1]);
        }
    }

    @Test
    public void addCoinsListsPlans() {
        Activity activity = show("wallet");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until the list is shown and its second plan bound.
        Backend.await(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.noContentLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_container).getVisibility());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Starter", text(row, R.id.nameTv));
        assertEquals("500 coins", text(row, R.id.subtitleTv));
        assertEquals("49 INR", text(row, R.id.amountTv));
        assertEquals("30 days", text(row, R.id.validityTv));
        assertEquals("Pro", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.nameTv));
    }

    @Test
    public void addCoinsShowsNoContentWhenTheServerFails() {
        // With the server stopped the wallet's request fails, which must end in the no-content
        // view with the shimmer hidden.
        Backend.stop();
        Activity activity = show("wallet");
        Backend.await(() -> activity.findViewById(R.id.noContentLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_container).getVisibility());
    }

    @Test
    public void addCoinsReloadsThroughTheOneQueueAndAnEmptyAnswerShowsNoContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentsActivity.class).putExtra("show", "wallet");
        ActivityController<FragmentsActivity> controller = Robolectric.buildActivity(FragmentsActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        Backend.await(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(1) != null);
        // Baseline count, taken once the first load has finished.
        long dispatchers = volleyDispatchers();

        // Every request from here on gets an empty array.
        Backend.answer("[]");
        // Pausing and resuming makes the wallet load again; the empty answer must hide the list
        // and show the no-content view.
        controller.pause().resume();
        Backend.await(() -> controller.get().findViewById(R.id.noContentLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // An equal count means no second queue was made, as a new one would start its own
        // dispatcher threads.
        assertEquals(dispatchers, volleyDispatchers());
    }

    private static long volleyDispatchers() {
        // Counts live threads of Volley's NetworkDispatcher type in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void notificationsListed() {
        Activity activity = show("notification");
        ListView list = activity.findViewById(R.id.notificationListView);
        // A set adapter is the sign the notifications answer arrived.
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each item is read as a map keyed by title and message.
        Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("Welcome", first.get("title"));
        assertEquals("Check in every day to earn coins.", first.get("message"));
    }
}
