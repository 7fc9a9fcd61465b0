/*
 * Builds a page with a label, a number wheel bounded by TestFilterSettings.MIN and MAX, and a
 * confirm button. The wheel starts at the stored pass threshold, and the label follows the wheel
 * as it turns. Nothing is stored until confirm, which saves the wheel's value, sets RESULT_OK and
 * closes. Leaving any other way keeps the old value.
 */
package com.alvero.mojidict.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.exercise.TestFilterSettings;
import com.wheelpicker.widget.WheelNumberPicker;

/**
 * The test settings: the share of right answers that passes a mission (RESULT_OK when saved).
 */
public class TestsSettingActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tests_setting_title);
        setupToolbar(findViewById(R.id.base_toolbar));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView label = new TextView(this);
        label.setText(getString(R.string.tests_filter_title_content, String.valueOf(TestFilterSettings.getInstance().getFilterValue())));
        final WheelNumberPicker picker = new WheelNumberPicker(this);
        picker.setMinValue(TestFilterSettings.MIN);
        picker.setMaxValue(TestFilterSettings.MAX);
        // The value is set after the range has bounded what the wheel can show.
        picker.setValue(TestFilterSettings.getInstance().getFilterValue());
        // Turning the wheel only updates the label text; the stored setting is untouched.
        picker.setOnValueChangedListener((WheelNumberPicker.OnValueChangeListener) (p, oldVal, newVal) ->
                label.setText(getString(R.string.tests_filter_title_content, String.valueOf(newVal))));
        Button save = new Button(this);
        save.setText(R.string.confirm);
        save.setOnClickListener(v -> {
            // The only place the threshold is written.
            TestFilterSettings.getInstance().setFilterValue(picker.getValue());
            setResult(RESULT_OK);
            finish();
        });
        page.addView(label);
        page.addView(picker);
        page.addView(save);
        setRootView(page, true);
    }
}
