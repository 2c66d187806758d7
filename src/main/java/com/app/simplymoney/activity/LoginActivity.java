/*
 * Checks the stored session first and, when a user is signed in, opens MainActivity without
 * inflating its own layout. Otherwise a click checks the fields and the connection, disables the
 * button and sends the credentials in one GET request. The first result then either saves the
 * session and opens the home screen, or shows the server's message.
 */
package com.app.simplymoney.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.session.SessionManager;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen: signs in with username and password, or goes straight to the home screen
 * when a user is signed in already.
 */
public class LoginActivity extends AppCompatActivity {

    private SessionManager session;
    private EditText usernameEt, passwordEt;
    private Button loginBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // Checked before setContentView, so with a stored session no form is inflated and the
        // fields stay null.
        if (session.isLoggedIn()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        usernameEt = findViewById(R.id.usernameEt);
        passwordEt = findViewById(R.id.passwordEt);
        loginBt = findViewById(R.id.loginBt);
        loginBt.setOnClickListener(v -> login());
    }

    private void login() {
        // Only the username is trimmed; the password is used exactly as typed, spaces included.
        final String username = usernameEt.getText().toString().trim();
        final String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Enter your username and password", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!new ExtraOperations().haveNetworkConnection(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays disabled until the response or error callback runs, so repeated taps cannot queue
        // more requests.
        loginBt.setEnabled(false);
        Uri.Builder builder = Uri.parse(Constant.LOGIN_URL).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
        builder.appendQueryParameter("username", username);
        builder.appendQueryParameter("password", password);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), response -> {
            // Re-enabled first, so the user can try again whatever the answer holds, even when
            // parsing fails below.
            loginBt.setEnabled(true);
            try {
                // The server wraps its answer as {"result":[{...}]}. Only element 0 is read, and
                // "success" equal to "1" means the credentials were accepted.
                JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                if (c.getString("success").equals("1")) {
                    session.createLoginSession(username, password);
                    openMain();
                } else {
                    Toast.makeText(this, c.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            loginBt.setEnabled(true);
            Toast.makeText(this, "Could not reach the server", Toast.LENGTH_SHORT).show();
        });
        // Each attempt times out after 60000 ms; the number of retries and the backoff keep
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
    }

    private void openMain() {
        // finish takes this screen off the back stack, so pressing back on the home screen does
        // not return to the login form.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
