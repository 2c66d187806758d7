/*
 * Builds the settings screen. It has seven rows that each open an information screen, a
 * notification switch and a fixed version label. onCreateView registers the fragment itself as the
 * click listener for every row, and onClick picks the target activity by view id. The switch state
 * is kept in MyApplication and mirrored to OneSignal's push subscription.
 */
package com.app.simplymoney.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.app.simplymoney.MyApplication;
import com.app.simplymoney.R;
import com.app.simplymoney.activity.AboutUsActivity;
import com.app.simplymoney.activity.ContactUsActivity;
import com.app.simplymoney.activity.FeedbackActivity;
import com.app.simplymoney.activity.HowItWorksActivity;
import com.app.simplymoney.activity.InstructionActivity;
import com.app.simplymoney.activity.PrivacyPolicyActivity;
import com.app.simplymoney.activity.TermsConditionActivity;
import com.onesignal.OneSignal;

public class SettingFragment extends Fragment implements View.OnClickListener{
    private View view;
    private TextView versionTv;
    private LinearLayout aboutLL,contactLL,feedbackLL,worksLL,instructionLL,termsLL,privacyLL;
    private MyApplication myApp;
    private SwitchCompat notificationSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        versionTv = view.findViewById(R.id.versionTv);

        aboutLL = view.findViewById(R.id.aboutLL);
        contactLL = view.findViewById(R.id.contactLL);
        feedbackLL = view.findViewById(R.id.feedbackLL);
        worksLL = view.findViewById(R.id.worksLL);
        instructionLL = view.findViewById(R.id.instructionLL);
        termsLL = view.findViewById(R.id.termsLL);
        privacyLL = view.findViewById(R.id.privacyLL);
        // Adding a new row needs three things: a lookup here, a setOnClickListener call below and
        // a matching branch in onClick. Otherwise its clicks do nothing.
        notificationSwitch = view.findViewById(R.id.switch_notification);

        aboutLL.setOnClickListener(this);
        contactLL.setOnClickListener(this);
        feedbackLL.setOnClickListener(this);
        worksLL.setOnClickListener(this);
        instructionLL.setOnClickListener(this);
        termsLL.setOnClickListener(this);
        privacyLL.setOnClickListener(this);

        myApp = MyApplication.getInstance();
        // The saved state is applied before the listener is attached. This keeps the restore from
        // calling saveIsNotification and OneSignal again on every view creation.
        notificationSwitch.setChecked(myApp.getNotification());
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag is what setChecked reads the next time the view is created.
                // OneSignal.setSubscription turns push delivery on or off to match.
                myApp.saveIsNotification(isChecked);
                OneSignal.setSubscription(isChecked);
            }
        });

        try {
            // The label is a fixed string. It does not follow the version name in the app's
            // package.
            versionTv.setText("Build Version 1.0.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The id checks are in an else-if chain, so exactly one activity is started per click. A
        // view with an unlisted id starts nothing.
        if(v.getId() ==R.id.aboutLL){
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if(v.getId() ==R.id.contactLL){
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if(v.getId() ==R.id.feedbackLL){
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if(v.getId() ==R.id.worksLL){
            Intent intent = new Intent(getActivity(), HowItWorksActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if(v.getId() ==R.id.instructionLL){
            Intent intent = new Intent(getActivity(), InstructionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if(v.getId() ==R.id.termsLL){
            Intent intent = new Intent(getActivity(), TermsConditionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if(v.getId() ==R.id.privacyLL){
            Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
