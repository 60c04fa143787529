/*
 * Debug screen that reads an epoch time in seconds from a text field. On the button press it shows
 * that time through four PaceFormatter formats, one per line. An empty field uses the current
 * time.
 */
package com.xiaomi.wearable.common.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable2.R;

/**
 * Debug page: turns an epoch time in seconds into the date and time texts the app shows.
 */
public class TimeFormatDebugFragment extends BaseTitleBarFragment {

    @Override
    protected void initView(View view) {
        setTitle("时间格式转换");
        EditText input = view.findViewById(R.id.debug_time_input);
        TextView result = view.findViewById(R.id.debug_time_result);
        Button convert = view.findViewById(R.id.debug_time_convert);
        convert.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            long seconds;
            try {
                // Empty input falls back to now, divided by 1000 because currentTimeMillis counts
                // milliseconds. A decimal such as 1700000000.5, or any other non-digit text,
                // throws NumberFormatException here.
                seconds = TextUtils.isEmpty(text) ? System.currentTimeMillis() / 1000 : Long.parseLong(text);
            } catch (NumberFormatException e) {
                // The parse error's message replaces the result, so the formats are never shown
                // for bad input.
                result.setText(e.getMessage());
                return;
            }
            // The first line echoes the seconds actually used, which shows which "now" was
            // formatted when the field was empty.
            result.setText(seconds + "\n"
                    + PaceFormatter.formatTimestamp(seconds, "yyyy-MM-dd HH:mm:ss") + "\n"
                    + PaceFormatter.formatDateTimeShort(seconds) + "\n"
                    + PaceFormatter.formatTimeByLocale(seconds) + "\n"
                    + PaceFormatter.formatHourRange(seconds));
        });
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.debug_fragment_time_format;
    }
}
