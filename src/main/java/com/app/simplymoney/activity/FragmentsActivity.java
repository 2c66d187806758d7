/*
 * Maps the string in the extra "show" to one fragment and a toolbar title, puts that fragment into
 * R.id.container, and closes on the toolbar's up arrow. An unknown or missing key finishes the
 * activity before anything is shown.
 */
package com.app.simplymoney.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.app.simplymoney.R;
import com.app.simplymoney.fragment.AddCoinsFragment;
import com.app.simplymoney.fragment.NotificationFragment;
import com.app.simplymoney.fragment.ProfileFragment;
import com.app.simplymoney.fragment.ReferEarnFragment;
import com.app.simplymoney.fragment.RollDiceFragment;
import com.app.simplymoney.fragment.ScratchWinFragment;
import com.app.simplymoney.fragment.SettingFragment;
import com.app.simplymoney.fragment.SlotMachineFragment;
import com.app.simplymoney.fragment.SpinWheelFragment;
import com.app.simplymoney.fragment.TopUsersFragment;

/**
 * Shows one screen of the home screen's dashboard or drawer, chosen by the extra "show".
 */
public class FragmentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // String.valueOf turns a missing extra into the text "null". A switch on a null String
        // throws, so this sends a missing extra to default instead.
        String show = String.valueOf(getIntent().getStringExtra("show"));
        Fragment fragment;
        String title;
        switch (show) {
            case "slot": fragment = new SlotMachineFragment(); title = "Slot Machine"; break;
            case "dice": fragment = new RollDiceFragment(); title = "Dice Roll"; break;
            case "scratch": fragment = new ScratchWinFragment(); title = "Scratch & Win"; break;
            case "spin": fragment = new SpinWheelFragment(); title = "Spin & Win"; break;
            case "refer": fragment = new ReferEarnFragment(); title = "Refer & Earn"; break;
            case "leaderboard": fragment = new TopUsersFragment(); title = "Top Users"; break;
            case "wallet": fragment = new AddCoinsFragment(); title = "Add Coins"; break;
            case "profile": fragment = new ProfileFragment(); title = "My Profile"; break;
            case "notification": fragment = new NotificationFragment(); title = "Notifications"; break;
            case "more": fragment = new SettingFragment(); title = "More"; break;
            // Any key not listed, e.g. "games", closes the screen at once; returning here skips
            // the title and the transaction.
            default: finish(); return;
        }
        getSupportActionBar().setTitle(title);
        // On recreation the fragment manager restores the fragment already shown, with its state,
        // so a new one is committed only on a fresh start; in that case the fragment built above
        // goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above; it finishes this screen, which returns
        // to the screen that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
