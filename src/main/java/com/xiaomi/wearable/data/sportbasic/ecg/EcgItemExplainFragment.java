/*
 * Shows one ECG indicator, putting its name in the title bar and its explanation in the body text,
 * both looked up from the type and value passed in the fragment arguments.
 */
package com.xiaomi.wearable.data.sportbasic.ecg;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.data.sportbasic.ecg.model.EcgIndicator;
import com.xiaomi.wearable.data.sportbasic.ecg.model.EcgItemExplainProvider;
import com.xiaomi.wearable2.R;

public class EcgItemExplainFragment extends BaseTitleBarFragment {
    /**
     * A caller must set both argument keys before showing the fragment: initView reads the type as
     * an int and the value as a long.
     */
    public static final String ITEM_TYPE_KEY = "key_item_type";
    public static final String ITEM_VALUE_KEY = "key_item_value";

    @BindView(R.id.tv_explain)
    TextView tvExplain;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ecg_item_explain;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void initView(View view) {
        int itemType = getArguments().getInt(ITEM_TYPE_KEY);
        long itemValue = getArguments().getLong(ITEM_VALUE_KEY);
        // The provider singleton maps the (type, value) pair to an indicator, and that indicator's
        // name and explanation fill the screen.
        EcgItemExplainProvider provider = EcgItemExplainProvider.getInstance();
        EcgIndicator itemExplain = provider.getIndicator(itemType, itemValue);
        setTitle(itemExplain.getName());
        tvExplain.setText(itemExplain.getExplain());
    }
}
