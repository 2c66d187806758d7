/*
 * An admin-panel page screen bound to the instruction URL and title.
 */
package com.app.simplymoney.activity;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Constant;

public class InstructionActivity extends PageActivity {
    public InstructionActivity() {
        super(Constant.INSTRUCTION_URL, R.string.setting_instruction);
    }
}
