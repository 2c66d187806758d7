/*
 * An admin-panel page screen bound to the contact-us URL and title.
 */
package com.app.simplymoney.activity;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Constant;

public class ContactUsActivity extends PageActivity {
    public ContactUsActivity() {
        super(Constant.CONTACT_US_URL, R.string.setting_contact_us);
    }
}
