/*
 * An admin-panel page screen bound to the how-it-works URL and title.
 */
package com.app.simplymoney.activity;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Constant;

public class HowItWorksActivity extends PageActivity {
    public HowItWorksActivity() {
        super(Constant.HOW_IR_WORKS_URL, R.string.setting_how_it_works);
    }
}
