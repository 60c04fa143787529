/*
 * Shows one of two notices for a transit card, chosen by the key_type argument. Card-face mode
 * loads the card's high-resolution image and hides the text views. User-notice mode shows a title
 * built from the card title and fetches the ISSUE_CARD_NOTICE configuration from the server.
 * loadData hides the title bar before reading the arguments, so initView must already have found
 * the views. The first entry of the fetched notice is rendered as HTML in the content view.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.GroupConfigInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.net.request.ConfigListRequest;
import com.squareup.picasso.Picasso;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable2.R;

import java.util.List;

public class TransitNoticeFragment<T extends PayableCardInfo> extends BaseTransCardFragment {
    public static final String KEY_TYPE = "key_type";
    public static final String TYPE_TRANSIT_CARD_FACE = "transit_card_face";
    public static final String TYPE_TRANSIT_USER_NOTICE = "transit_user_notice";

    private ConfigListRequest mConfigNoticeRequest;

    private ImageView mLogoIv;
    private TextView mTitleTv;
    private TextView mContentTv;

    /**
     * Creates the fragment with the caller's bundle; if there are no arguments, the hosting
     * activity is closed when data loads.
     */
    public static Fragment create(Bundle bundle) {
        Fragment fragment = new TransitNoticeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_transit_notice;
    }

    @Override
    protected void initView(View view) {
        mLogoIv = view.findViewById(R.id.nextpay_transit_notice_iv);
        mTitleTv = view.findViewById(R.id.nextpay_transit_notice_title);
        mContentTv = view.findViewById(R.id.nextpay_transit_notice_content);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getTitleBar().setVisibility(View.GONE);
        parseArguments();
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        // No arguments means there is nothing to show, so the activity is closed.
        if (bundle == null) {
            getActivity().finish();
            return;
        }

        String type = bundle.getString(KEY_TYPE);
        // A type that matches neither constant leaves the views as the layout defines them.
        if (TextUtils.equals(type, TYPE_TRANSIT_CARD_FACE)) {
            String uri = mCardInfo.cardUiInfo == null ? null : mCardInfo.cardUiInfo.mCardIssuedListBgHdUrl;
            // A missing UI info object or an empty URL skips the image load; fit scales the
            // picture to the image view's bounds.
            if (!TextUtils.isEmpty(uri)) {
                Picasso.get().load(uri).fit().into(mLogoIv);
            }
            mTitleTv.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
        } else if (TextUtils.equals(type, TYPE_TRANSIT_USER_NOTICE)) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(getString(R.string.card_issue_notice_title, mCardInfo != null ? mCardInfo.title : ""));
            mContentTv.setVisibility(View.VISIBLE);
            queryConfig();
        }
    }

    private void queryConfig() {
        // An earlier request is cancelled before the new one is sent, so repeated loads keep only
        // one request current.
        if (mConfigNoticeRequest != null) {
            HttpClient.getInstance(mActivity).cancel(mConfigNoticeRequest);
        }
        mConfigNoticeRequest = new ConfigListRequest(mCardInfo.getCardInfo(), "ISSUE_CARD_NOTICE", new ResponseListener<GroupConfigInfo>() {
            @Override
            public void onFailed(int errCode, String errorMsg, GroupConfigInfo data) {
                NfcLogger.error(errorMsg);
            }

            @Override
            public void onSuccess(GroupConfigInfo data) {
                // The response is ignored when the fragment is no longer valid, when there is no
                // data, or when the first entry is missing or empty. In those cases the content
                // view keeps whatever it already shows.
                if (!isFragmentValid()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                List<String> contents = data.getContentList(mCardInfo.cardType, "ISSUE_CARD_NOTICE");
                if (contents.isEmpty() || TextUtils.isEmpty(contents.get(0))) {
                    return;
                }
                mContentTv.setText(Html.fromHtml(contents.get(0)));
            }
        });
        HttpClient.getInstance(mActivity).enqueue(mConfigNoticeRequest);
    }
}
