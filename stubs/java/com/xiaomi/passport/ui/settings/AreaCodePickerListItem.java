// Stand-in for the passport UI SDK's area-code list row: the country's name and calling code,
// with the section letter on the first row of a section.
package com.xiaomi.passport.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.passport.ui.settings.utils.AreaCodeUtils.AreaCode;
import com.xiaomi.wearable2.R;

public class AreaCodePickerListItem extends LinearLayout {
    public AreaCodePickerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(AreaCode areaCode, String section) {
        ((TextView) findViewById(R.id.area_code_section)).setText(section);
        ((TextView) findViewById(R.id.area_code_country)).setText(areaCode.countryName);
        ((TextView) findViewById(R.id.area_code)).setText("+" + areaCode.code);
    }
}
