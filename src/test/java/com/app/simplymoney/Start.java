/*
 * main owns the admin-panel server's lifetime around one JUnitCore run of Screen, prints failure
 * traces and turns the result into exit code 0 or 1. Screen's show moves between activities only
 * through follow, which lets the looper run against real time and then builds whatever activity
 * was started, so each click acts on the screen the previous one led to.
 */
package com.app.simplymoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import adminpanel.AdminPanelServer;

/**
 * The app's start (README): runs the admin-panel stand-in, launches the manifest's launcher
 * activity under Robolectric, optionally signs in with -Dstart.user/-Dstart.password and taps the
 * views named in -Dstart.click (ids, comma-separated), then prints the texts that the screen shows
 * and saves it as target/screen.png.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Same port default and key property as Backend, so the app reaches the server the same
        // way.
        AdminPanelServer server = new AdminPanelServer(Integer.getInteger("adminpanel.port", 8089), System.getProperty("adminpanel.key"));
        server.start();
        // Running Screen as a test gives it Robolectric's Android environment.
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Exits explicitly so leftover threads cannot keep the JVM running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void show() throws Exception {
            Activity activity = launch(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            String user = System.getProperty("start.user", "");
            // The form is filled only when a user is given and the first activity has not already
            // finished and moved on.
            if (!user.isEmpty() && !activity.isFinishing()) {
                ((EditText) activity.findViewById(R.id.usernameEt)).setText(user);
                ((EditText) activity.findViewById(R.id.passwordEt)).setText(System.getProperty("start.password", ""));
                activity.findViewById(R.id.loginBt).performClick();
            }
            // An empty property splits to one empty id, so follow still runs once; empty entries
            // click nothing.
            for (String id : System.getProperty("start.click", "").split(",")) {
                activity = follow(activity);
                if (!id.isEmpty()) {
                    // Ids are resolved by resource name in the app's package at run time.
                    activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
                }
            }
            // One more follow after the last click, so the screen it leads to is the one printed.
            activity = follow(activity);
            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(decor);
            // The bitmap takes the decor view's laid-out size; native graphics mode makes draw
            // produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
            // A dialog is printed only while still showing, so a dismissed one is left out.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Last message: " + ShadowToast.getTextOfLatestToast());
            }
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog on top:");
                print(dialog.getWindow().getDecorView());
            }
        }

        private static Activity launch(Intent intent) throws ClassNotFoundException {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }

        /** Lets the screen run for three seconds, its clock moving with the real time, then goes on to the activity it started, if any. */
        private static Activity follow(Activity activity) throws Exception {
            // Idles the looper in 10 ms steps with a 10 ms sleep between, so delayed tasks and
            // answers from other threads both get about three seconds.
            for (long until = System.currentTimeMillis() + 3000; System.currentTimeMillis() < until; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as an implicit one, is not followed and the
            // current activity stays.
            return next == null || next.getComponent() == null ? activity : launch(next);
        }

        private static void print(View view) {
            // Any view not VISIBLE, INVISIBLE included, is skipped with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Empty text falls back to the hint, so empty input fields still show what they
                // ask for.
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    System.out.println("  " + shown);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
