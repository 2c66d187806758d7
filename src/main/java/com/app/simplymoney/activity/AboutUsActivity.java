/*
 * An admin-panel page screen bound to the about-us URL and title.
 */
package com.app.simplymoney.activity;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Constant;

public class AboutUsActivity extends PageActivity {
    public AboutUsActivity() {
        super(Constant.ABOUT_US_URL, R.string.setting_about_us);
    }
}
