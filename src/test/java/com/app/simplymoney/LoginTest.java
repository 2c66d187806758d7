/*
 * Checks sign-in against a restarted admin-panel server: a seeded user reaches the home screen
 * with the credentials stored in the session, a wrong password or an empty field is refused with a
 * toast, and a stored session skips the login screen until logoutUser sends the app back to it.
 * signIn fills and submits the form of a new LoginActivity and leaves any waiting to the test.
 */
package com.app.simplymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.simplymoney.activity.LoginActivity;
import com.app.simplymoney.activity.MainActivity;
import com.app.simplymoney.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Reads the same stored session that the app writes, so tests see what sign-in saved.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        Backend.restart();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    private LoginActivity signIn(String username, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.usernameEt)).setText(username);
        ((EditText) activity.findViewById(R.id.passwordEt)).setText(password);
        activity.findViewById(R.id.loginBt).performClick();
        return activity;
    }

    @Test
    public void seededUserSignsInAndOpensHome() {
        LoginActivity activity = signIn("alice", "alice123");
        // The activity finishing is the sign that the server's answer was handled.
        Backend.await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("alice", session.getUserDetails().get("username"));
        assertEquals("alice123", session.getUserDetails().get("password"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        LoginActivity activity = signIn("alice", "wrong");
        // The refusal comes only after the server answers, so the test waits for a toast.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());

        signIn("alice", "");
        // Checked without waiting, so an empty field must be refused before any request.
        assertEquals("Enter your username and password", ShadowToast.getTextOfLatestToast());
        // Checks that the first activity, given the wrong password, started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedInUserGoesStraightHomeAndLogoutReturns() {
        // A session written before setup makes LoginActivity finish during creation and start
        // MainActivity.
        Backend.signIn("bob", "bob123");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        session.logoutUser();
        assertFalse(session.isLoggedIn());
        // logoutUser's intent is read from the application's shadow, so it is started from the
        // application context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
