/*
 * Two-level picker for the feedback category. It shows main categories, or, when started with a
 * main category argument, that category's subcategories. onAttach reads the argument into
 * selectedMainType, which fixes the mode for this instance: the adapter is built with that flag
 * and the click handler casts items to match. Choosing a main category with no subcategories, or
 * any subcategory, posts a FeedBackTypeEvent that FeedbackFragment consumes. Choosing one with
 * subcategories replaces this page with a new instance in subcategory mode. The top-level list
 * comes from FeedbackTypePresenter and is kept in typeList, so a recreated view can refill the
 * adapter without loading again.
 */
package com.xiaomi.wearable.mine.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.miot.core.api.model.FeedBackModel;
import com.xiaomi.wearable.common.event.FeedBackTypeEvent;
import com.xiaomi.wearable.common.widget.decoration.ListDividerDecoration;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.config.mvp.MvpView;

import org.greenrobot.eventbus.EventBus;

/**
 * 主类别和子类别公用，2级菜单
 */
public class FeedbackTypesFragment extends BaseMvpTitleBarFragment<MvpView, FeedbackTypePresenter>
        implements MvpView<List<FeedBackModel.FeedBackType>> {

    @BindView(R.id.common_recycleview)
    RecyclerView recyclerView;

    /**
     * Created by setupAdapter the first time initView runs.
     */
    private FeedbackTypeAdapter typeAdapter;

    //主类别
    private FeedBackModel.FeedBackType selectedMainType;
    //顶级类别列表
    private List<FeedBackModel.FeedBackType> typeList;

    @Override
    protected void initView(View view) {
        setTitle(R.string.feedback_select_type);
        if (typeAdapter == null) {
            setupAdapter();
        }

        // Subcategory mode shows the argument's subcategories directly and loads nothing.
        if (selectedMainType != null) {
            //二级菜单中的子级菜单
            typeAdapter.setSubTypes(selectedMainType.tagList);

        } else {
            //顶级菜单可能已经加载了
            if (typeList != null && typeList.size() != 0) {
                // Returning here skips loadFeedbackTypes when the top-level list is already
                // cached.
                typeAdapter.updateData(typeList);
                return;
            }
            presenter.loadFeedbackTypes();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.common_layout_recycleview;
    }

    private void onMainTypeSelected(FeedBackModel.FeedBackType type) {
        //直属于顶级的类别（一级类别）
        List<FeedBackModel.FeedBackType.SubTypeItem> subTypes = type.tagList;
        // A null or empty subcategory list posts the main category with sub tag 0 and null text,
        // then returns to the form.
        if (subTypes == null || subTypes.size() == 0) {
            EventBus.getDefault().post(new FeedBackTypeEvent(type.wideTagId,
                    type.wideTagContent, 0, null));
            goBack();
        } else {
            //传递父类别
            Bundle bundle = new Bundle();
            // onAttach of the new instance reads this key to switch into subcategory mode.
            bundle.putSerializable("key_param1", type);
            gotoPageByReplace(FeedbackTypesFragment.class, bundle, false);
        }
    }

    private void onSubTypeSelected(FeedBackModel.FeedBackType.SubTypeItem item) {
        // The main tag comes from selectedMainType. The host activity is then finished, instead of
        // going back one page.
        EventBus.getDefault().post(new FeedBackTypeEvent(selectedMainType.wideTagId,
                selectedMainType.wideTagContent, item.tagId, item.showContent));
        mActivity.finish();
    }

    private void setupAdapter() {
        // The second argument tells the adapter which level it is showing.
        typeAdapter = new FeedbackTypeAdapter(mActivity, selectedMainType != null, (v, t) -> {
            if (selectedMainType != null) {
                onSubTypeSelected((FeedBackModel.FeedBackType.SubTypeItem) t);
                return;
            }
            onMainTypeSelected((FeedBackModel.FeedBackType) t);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(typeAdapter);
        ListDividerDecoration decoration =
                new ListDividerDecoration(0, false);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void renderData(List<FeedBackModel.FeedBackType> data) {
        // Cached so initView can reuse it on a later view creation.
        typeList = data;
        typeAdapter.updateData(data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Only a present key switches modes, and a present key holding null is rejected with an
        // exception.
        if (bundle.containsKey("key_param1")) {
            selectedMainType =
                    (FeedBackModel.FeedBackType) getArguments().getSerializable("key_param1");
            if (selectedMainType == null) {
                throw new IllegalArgumentException("main type can't be null");
            }
        }
    }

    @Override
    protected FeedbackTypePresenter createPresenter() {
        return new FeedbackTypePresenter();
    }

    @Override
    protected MvpView createView() {
        return this;
    }
}
