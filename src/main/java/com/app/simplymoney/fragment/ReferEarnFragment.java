/*
 * Shows the user's referral screen and lets them share a referral link. onCreateView reads the
 * username from the session, shows it as the promo code, and wires the refer button to createlink.
 * createlink hands that same username to createReferlink, which builds a long Firebase Dynamic
 * Link around it and asks Firebase to shorten it. When shortening finishes, a text share sheet
 * opens with the short URL. The options menu opens the referrals, leaderboard and terms screens.
 */
package com.app.simplymoney.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.simplymoney.R;
import com.app.simplymoney.activity.FragmentsActivity;
import com.app.simplymoney.activity.LeaderboardActivity;
import com.app.simplymoney.activity.MyReferralsActivity;
import com.app.simplymoney.activity.TermsConditionActivity;
import com.app.simplymoney.session.SessionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class ReferEarnFragment extends Fragment {
    private View view;
    private LinearLayout referralOfferLL,noReferralOffer;
    private TextView referCode, referDesc,referralExpiredText;
    private Button referNow;
    private SessionManager session;
    private String shareContent, strUsername;
    private ImageView howrefer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_refer_earn, container, false);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, so the refer menu would not appear.
        setHasOptionsMenu(true);

        session = new SessionManager(getActivity());
        // The username doubles as the referral code. If the session map has no "username" entry
        // this is null: the code view shows nothing and string concatenation puts the text "null"
        // into the share link.
        strUsername = session.getUserDetails().get("username");

        referNow = view.findViewById(R.id.referButton);
        referDesc = view.findViewById(R.id.refMessage);
        referCode = view.findViewById(R.id.referCode);
        howrefer = view.findViewById(R.id.howrefer);
        referralOfferLL = view.findViewById(R.id.referralLL);



        referDesc.setText("Invite your friends on App using your Promo Code to Earn 50 Coins when they completes his first 1 offers on Make Money. Your friends also get 100 Coins as Signup Bonus!");
        referCode.setText(strUsername);
        // The click listener is set after strUsername is read, so createlink always sees the value
        // loaded here.
        referNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createlink();
            }
        });


        return view;
    }

    /**
     * Clears the action bar shadow on every resume. The cast requires the host activity to be a
     * FragmentsActivity, otherwise a ClassCastException is thrown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((FragmentsActivity) getActivity()).getSupportActionBar().setElevation(0);
    }
    public void createlink() {

        Log.e("main", "create link ");

        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("http://refer.example/"))
                .setDynamicLinkDomain("links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()

                                .build())
                .buildDynamicLink();

        Log.e("main", "  Long refer " + dynamicLink.getUri());


        // The link that is actually shared comes from createReferlink, built from the username
        // read in onCreateView.
        createReferlink(strUsername);



    }


    public void createReferlink(final String strReferCode){


        // Long Dynamic Link format: the inner link carries the referral code as its query, apn is
        // this app's package name, and st, sd and si set the preview title, description and image.
        // For code abc123 the inner link ends in myrefer.php?refercode=abc123, followed by
        // &apn=<package>. Because the inner link is not URL-encoded, its parameters sit side by
        // side with the outer ones.
        String sharelink = "https://links.example/?link=http://refer.example/myrefer.php?refercode="+strReferCode+"&apn="+getActivity().getPackageName()+"&st=Refer More To Earn More&sd=Refer a friends and earn 50 coins once the referred complete 1 offer on Make Money. The more your friends use your referral code the more you earn.&si=http://refer.example/ic_launcher_round.png";


        Log.e("mainactivity","sharelink - "+sharelink);


        // Shortening is an asynchronous network call to the Firebase service. Binding the listener
        // to the activity removes it when that activity stops.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(sharelink))
                .buildShortDynamicLink()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // The share sheet opens only on success. A failure is logged and told.
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();

                            Log.e("main ", "short link " + shortLink.toString());

                            // ACTION_SEND with text/plain lets the user pick any app that accepts
                            // plain text. The only payload is the short URL string.
                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                            sharingIntent.setType("text/plain");
                            startActivity(sharingIntent);
                        } else {
                            // Error
                            Log.e("main", " error " + task.getException());
                            Toast.makeText(getActivity(), "Could not create the refer link", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    // Menu

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refer_options, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Each of the three menu ids opens its own activity, and any other id falls through. The
        // return value always comes from super, even for the three items handled here.
        if (item.getItemId() == R.id.myreferrals) {
            Intent i = new Intent(getActivity(), MyReferralsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
       else if (item.getItemId() == R.id.leaderboard) {
            Intent i = new Intent(getActivity(), LeaderboardActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else if (item.getItemId() == R.id.terms) {
            Intent i = new Intent(getActivity(), TermsConditionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }


}
