/*
 * An admin-panel page screen bound to the privacy-policy URL and title.
 */
package com.app.simplymoney.activity;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Constant;

public class PrivacyPolicyActivity extends PageActivity {
    public PrivacyPolicyActivity() {
        super(Constant.PRIVACY_POLICY_URL, R.string.setting_privacy_policy);
    }
}
