/*
 * Checks the settings screen in FragmentsActivity with alice signed in on a restarted server: its
 * version line and seven rows, each starting its own page, two pages filling their title and text
 * from the server, feedback sent as an email wrapped in another intent, and the notification
 * switch keeping its state when the screen is opened again.
 */
package com.app.simplymoney;

import static com.app.simplymoney.Backend.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.app.simplymoney.activity.AboutUsActivity;
import com.app.simplymoney.activity.ContactUsActivity;
import com.app.simplymoney.activity.FeedbackActivity;
import com.app.simplymoney.activity.HowItWorksActivity;
import com.app.simplymoney.activity.InstructionActivity;
import com.app.simplymoney.activity.PrivacyPolicyActivity;
import com.app.simplymoney.activity.TermsConditionActivity;
import com.app.simplymoney.common.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The settings ("more") screen, its pages, feedback and the notification switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void signIn() {
        Backend.restart();
        Backend.signIn("alice", "alice123");
    }

    @Test
    public void eachRowOpensItsScreen() {
        Activity activity = show("more");
        // Read without waiting, so it is set when the screen is created.
        assertEquals("Build Version 1.0.0", ((TextView) activity.findViewById(R.id.versionTv)).getText().toString());
        int[] rows = {R.id.aboutLL, R.id.contactLL, R.id.feedbackLL, R.id.worksLL, R.id.instructionLL, R.id.termsLL, R.id.privacyLL};
        Class<?>[] opened = {AboutUsActivity.class, ContactUsActivity.class, FeedbackActivity.class, HowItWorksActivity.class,
                InstructionActivity.class, TermsConditionActivity.class, PrivacyPolicyActivity.class};
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity removes each intent it returns, so every click is checked on its
        // own.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pagesShowTheirTitleAndTextFromTheServer() {
        assertPage(AboutUsActivity.class, "About Us", "Earn coins every day with games and referrals.");
        assertPage(TermsConditionActivity.class, "Terms and Conditions", "Coins have no cash value outside the app.");
    }

    private static void assertPage(Class<? extends AppCompatActivity> page, String title, String text) {
        AppCompatActivity activity = Robolectric.buildActivity(page).setup().get();
        TextView pageTv = activity.findViewById(R.id.pageTv);
        // Waits for the page text from the server; the title is then read from the support action
        // bar.
        Backend.await(() -> pageTv.length() > 0);
        assertEquals(text, pageTv.getText().toString());
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void feedbackSendsTheMessageByEmailAndRefusesAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText messageEt = activity.findViewById(R.id.messageEt);
        // Only spaces count as empty: nothing is started and a toast asks for the message.
        messageEt.setText("  ");
        activity.findViewById(R.id.sendBt).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please write your message", ShadowToast.getTextOfLatestToast());

        messageEt.setText("The dice look great");
        activity.findViewById(R.id.sendBt).performClick();
        // The started intent carries the email in EXTRA_INTENT, so the mail intent is read from
        // there.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The mailto address, the data URI's scheme-specific part, must be Config.EMAIL.
        assertEquals(Config.EMAIL, email.getData().getSchemeSpecificPart());
        assertEquals("The dice look great", email.getStringExtra(Intent.EXTRA_TEXT));
        // The subject names the signed-in user.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("alice"));
    }

    @Test
    public void notificationSwitchStateIsKept() {
        SwitchCompat notificationSwitch = show("more").findViewById(R.id.switch_notification);
        // Notifications start switched on.
        assertTrue(notificationSwitch.isChecked());
        notificationSwitch.performClick();

        // A new screen must read the switch as off after one click, so the choice is kept outside
        // the activity.
        SwitchCompat reopened = show("more").findViewById(R.id.switch_notification);
        assertFalse(reopened.isChecked());
    }
}
