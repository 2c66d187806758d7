/*
 * An admin-panel page screen bound to the terms-and-conditions URL and title.
 */
package com.app.simplymoney.activity;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Constant;

public class TermsConditionActivity extends PageActivity {
    public TermsConditionActivity() {
        super(Constant.TERMS_CONDITION_URL, R.string.setting_terms_conditions);
    }
}
