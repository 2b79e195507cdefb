/*
 * Shows one switch bound to the stored "pic_type" flag. It opens showing the stored value and
 * writes each toggle back at once, with no separate save step; the action bar's up arrow closes
 * the screen.
 */
package com.lordavia.common.act;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.measuretools.util.PreferenceStore;

/**
 * Settings: the unit switch "pic_type" (MyApp.isPicTypeEnabled()), inches / feet / English unit
 * labels when on.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it straight back.
        SwitchCompat picType = findViewById(R.id.switch_pic_type);
        picType.setChecked(PreferenceStore.getBoolean("pic_type"));
        picType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("pic_type", isChecked);
            }
        });
    }

    /**
     * Finishing closes the screen, and returning true marks the up navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
