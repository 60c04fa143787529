/*
 * Card with two entries, all skills and wake-up questions, each opening an in-app web page through
 * SessionManager. The page title comes from a string resource and the URL from WebUrlProvider.
 * Debounced clicks from RxClickHelper are routed into onClick, which picks the page by the card's
 * id.
 */
package com.xiaomi.wearable.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

import app.config.server.WebUrlProvider;

public class XiaoAiItemView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private CardStyleSetView allSkillsCard;
    private CardStyleSetView questionCard;

    public XiaoAiItemView(Context context) {
        this(context, null);
    }

    public XiaoAiItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XiaoAiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Calls the two-argument super, so defStyleAttr is accepted but not passed on.
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_wearos_xiaoai, this);
        initViews();
    }

    private void initViews() {
        allSkillsCard = findViewById(R.id.card_all_skill_item);
        questionCard = findViewById(R.id.card_question_item);
        // Each lambda passes its own card rather than the event's view, so onClick always switches
        // on that card's id.
        RxClickHelper.subscribeDebouncedClicks(allSkillsCard, v -> onClick(allSkillsCard));
        RxClickHelper.subscribeDebouncedClicks(questionCard, v -> onClick(questionCard));
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two cards fall through and open nothing.
        switch (v.getId()) {
            case R.id.card_all_skill_item:
                SessionManager.getInstance().openWebPage(context,
                        context.getString(R.string.device_all_skills),
                        WebUrlProvider.getSkillListUrl());
                break;
            case R.id.card_question_item:
                SessionManager.getInstance().openWebPage(context,
                        context.getString(R.string.device_wake_up_guide),
                        WebUrlProvider.getFaqUrl());
                break;
        }
    }
}
