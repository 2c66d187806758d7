/*
 * Shows and edits the signed-in user's profile through two GET endpoints. onCreateView reads the
 * username from SessionManager, which both requests send as a query parameter, then loads the
 * profile; the save button runs updateProfile. Both paths build their URL and hand it, with a
 * callback, to send. send checks the network, queues the request and runs the callback only when
 * the answer's first result entry has success "1". The username is read once per onCreateView and
 * reused by every later request.
 */
package com.app.simplymoney.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.common.Constant;
import com.app.simplymoney.session.SessionManager;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile: username, coins and avatar, and the first and last name, email and
 * phone, which are saved with PROFILE_UPDATE_URL. The home screen reloads the profile when it
 * resumes, so a saved name shows there too.
 */
public class ProfileFragment extends Fragment {
    private View view;
    private TextView usernameTv, coinsTv;
    private EditText firstNameEt, lastNameEt, emailEt, phoneEt;
    private CircularImageView imgAvatar;

    private SessionManager session;
    /**
     * Set in onCreateView before any request, and sent as the username parameter by both
     * loadProfile and updateProfile.
     */
    private String strUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);

        usernameTv = view.findViewById(R.id.usernameTv);
        coinsTv = view.findViewById(R.id.coinsTv);
        firstNameEt = view.findViewById(R.id.firstNameEt);
        lastNameEt = view.findViewById(R.id.lastNameEt);
        emailEt = view.findViewById(R.id.emailEt);
        phoneEt = view.findViewById(R.id.phoneEt);
        imgAvatar = view.findViewById(R.id.imgAvatar);
        Button saveButton = view.findViewById(R.id.saveButton);

        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        strUsername = user.get("username");
        usernameTv.setText(strUsername);

        saveButton.setOnClickListener(v -> updateProfile());
        loadProfile();
        return view;
    }

    private void loadProfile() {
        Uri.Builder builder = Uri.parse(Constant.PROFILE_URL).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
        builder.appendQueryParameter("username", strUsername);
        // On success this fills the coins and the four fields in order; getInt and getString throw
        // on a missing key, which send catches, so the fields set before that key keep their new
        // values.
        send(builder, c -> {
            coinsTv.setText(String.valueOf(c.getInt("coin_total")));
            firstNameEt.setText(shown(c.getString("first_name")));
            lastNameEt.setText(shown(c.getString("last_name")));
            emailEt.setText(shown(c.getString("email")));
            phoneEt.setText(shown(c.getString("phone_no")));
            // The server's "null" text means no picture, and the avatar is left as the layout set
            // it; otherwise the stored name is appended to FILE_PATH_URL, and the default icon
            // shows while loading and on failure.
            if (!c.getString("prof_pic").equals("null")) {
                Glide.with(this).load(Config.FILE_PATH_URL + c.getString("prof_pic"))
                        .placeholder(R.drawable.default_user_icon_gray).error(R.drawable.default_user_icon_gray).into(imgAvatar);
            }
        });
    }

    private void updateProfile() {
        String firstName = firstNameEt.getText().toString().trim();
        // Only the first name is required; the other fields are sent trimmed, and empty ones go as
        // empty parameters.
        if (TextUtils.isEmpty(firstName)) {
            Toast.makeText(getActivity(), "Please enter your first name", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri.Builder builder = Uri.parse(Constant.PROFILE_UPDATE_URL).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);
        builder.appendQueryParameter("username", strUsername);
        builder.appendQueryParameter("first_name", firstName);
        builder.appendQueryParameter("last_name", lastNameEt.getText().toString().trim());
        builder.appendQueryParameter("email", emailEt.getText().toString().trim());
        builder.appendQueryParameter("phone_no", phoneEt.getText().toString().trim());
        // Nothing is reloaded after success, so the coins shown are not refreshed.
        send(builder, c -> Toast.makeText(getActivity(), "Profile updated", Toast.LENGTH_SHORT).show());
    }

    /** The server answers absent values with the string "null": the field then stays empty. */
    private static String shown(String value) {
        return value.equals("null") ? "" : value;
    }

    /**
     * Unlike a plain callback it may throw JSONException, which send catches and logs along with
     * its own parse errors.
     */
    private interface OnSuccess {
        void onSuccess(JSONObject c) throws JSONException;
    }

    /** Sends the request; a success answer goes to onSuccess, any other answer shows its msg. */
    private void send(Uri.Builder builder, OnSuccess onSuccess) {
        // Offline, nothing is queued and the callback never runs.
        if (!new ExtraOperations().haveNetworkConnection(getActivity())) {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), response -> {
            try {
                // Expects an object whose result array holds the answer as its first element, as
                // in {"result":[{"success":"1",...}]}; any other shape throws and is only logged,
                // with no toast.
                JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                if (c.getString("success").equals("1")) {
                    onSuccess.onSuccess(c);
                } else {
                    Toast.makeText(getActivity(), c.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
        });
        // Caching is off, so a load after a save fetches the saved values and not an earlier
        // answer.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestque(stringRequest);
    }
}
