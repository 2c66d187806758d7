/*
 * Reads the message when the send button is clicked and builds a mailto intent. The app sends
 * nothing itself; the email app the user picks does the sending.
 */
package com.app.simplymoney.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.session.SessionManager;

/**
 * The user writes a message; send hands it to an email app, addressed to Config.EMAIL with the
 * username in the subject. An empty message is refused.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setSupportActionBar(findViewById(R.id.toolbar));

        EditText messageEt = findViewById(R.id.messageEt);
        findViewById(R.id.sendBt).setOnClickListener(v -> {
            // Trimmed so that a message of only spaces counts as empty and gets the toast.
            String message = messageEt.getText().toString().trim();
            if (message.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.setting_feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The username is read from the stored session on each click, not from this screen.
            String username = new SessionManager(this).getUserDetails().get("username");
            // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", Config.EMAIL, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_feedback) + " from " + username);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // createChooser makes the system ask which app to use each time, instead of using a
            // remembered default.
            startActivity(Intent.createChooser(intent, getString(R.string.setting_feedback)));
        });
    }
}
