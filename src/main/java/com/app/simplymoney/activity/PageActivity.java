/*
 * Each subclass passes its URL and a string resource through the constructor. onCreate shows that
 * resource as the title and, when online, loadPage fetches the page with the access key. A
 * successful answer replaces the title with the server's and shows the description as HTML in one
 * TextView. The progress bar is hidden whether the request succeeds or fails.
 */
package com.app.simplymoney.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.simplymoney.R;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.utility.ExtraOperations;
import com.app.simplymoney.utility.MySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the admin panel (about us, contact us, how it works, instruction, privacy policy,
 * terms): its title in the toolbar and its description, which may hold HTML, below. Each page is a
 * subclass that gives only its URL in Constant and the title shown until the page's own arrives.
 */
public abstract class PageActivity extends AppCompatActivity {
    private final String url;
    /**
     * A string resource id, not text; it is shown until a successful answer sets the server's
     * title.
     */
    private final int title;

    /**
     * Protected, so only subclasses fix the page; each one has a no-argument constructor that the
     * platform can call.
     */
    protected PageActivity(String url, int title) {
        this.url = url;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        // When offline, the progress bar keeps showing, because only the request callbacks hide
        // it.
        if (new ExtraOperations().haveNetworkConnection(getApplicationContext())) {
            loadPage();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPage() {
        ProgressBar progressBar = findViewById(R.id.progressBar);
        TextView pageTv = findViewById(R.id.pageTv);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("access_key", Config.ACCESS_KEY);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), response -> {
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                if (c.getString("success").equals("1")) {
                    getSupportActionBar().setTitle(c.getString("title"));
                    // FROM_HTML_MODE_LEGACY puts blank lines between block elements such as
                    // paragraphs; tags the framework does not support are dropped.
                    pageTv.setText(HtmlCompat.fromHtml(c.getString("description"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    Toast.makeText(getApplicationContext(), c.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Hidden on failure as well, so the spinner does not run forever; no message is shown.
            progressBar.setVisibility(View.GONE);
            error.printStackTrace();
        });
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
    }
}
