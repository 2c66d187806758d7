/*
 * Opens the profile screen with alice signed in on a restarted server and checks the fields loaded
 * from it. It then saves a new first name and phone, tries a blank first name with a new last
 * name, and reopens the screen to see that only the first save reached the server.
 */
package com.app.simplymoney;

import static com.app.simplymoney.Backend.show;
import static com.app.simplymoney.Backend.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile: shown from the stand-in, an edit saved there, an empty first name refused. */
@RunWith(RobolectricTestRunner.class)
public class ScreensProfileTest {

    @Before
    public void signIn() {
        Backend.restart();
        Backend.signIn("alice", "alice123");
    }

    /**
     * A non-empty first name field is taken as the sign that the profile answer was applied.
     */
    private static Activity profile() {
        Activity activity = show("profile");
        Backend.await(() -> !text(activity, R.id.firstNameEt).isEmpty());
        return activity;
    }

    @Test
    public void profileShowsSavesAndRefusesEmptyFirstName() {
        Activity activity = profile();
        assertEquals("alice", text(activity, R.id.usernameTv));
        assertEquals("1200", text(activity, R.id.coinsTv));
        assertEquals("Alice", text(activity, R.id.firstNameEt));
        assertEquals("Smith", text(activity, R.id.lastNameEt));
        assertEquals("alice@example.com", text(activity, R.id.emailEt));
        assertEquals("9000000001", text(activity, R.id.phoneEt));

        ((EditText) activity.findViewById(R.id.firstNameEt)).setText("Alicia");
        ((EditText) activity.findViewById(R.id.phoneEt)).setText("9111111111");
        activity.findViewById(R.id.saveButton).performClick();
        // The save answers asynchronously, so the test waits for the success toast.
        Backend.await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.firstNameEt)).setText(" ");
        ((EditText) activity.findViewById(R.id.lastNameEt)).setText("Jones");
        activity.findViewById(R.id.saveButton).performClick();
        // Checked without waiting, so the refusal happens before any request.
        assertEquals("Please enter your first name", ShadowToast.getTextOfLatestToast());

        // A new screen loads from the server again: Alicia and the new phone show, and Smith
        // remains, so the refused save sent nothing.
        Activity reopened = profile();
        assertEquals("Alicia", text(reopened, R.id.firstNameEt));
        assertEquals("Smith", text(reopened, R.id.lastNameEt));
        assertEquals("9111111111", text(reopened, R.id.phoneEt));
    }
}
