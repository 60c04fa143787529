/*
 * Lets the user name an entrance card and pick a card face, then saves both and publishes the
 * updated card. onCreate reads the card from the arguments, and initView fills the name field and
 * the preset names, then starts queryArtList. queryArtList shows the face grid only when the
 * server returns faces, and it may upload a default face. The commit button runs updateCardInfo,
 * which sends the card through TsmManager and uploads the chosen face on the SE looper scheduler.
 * It then stores the card in CardCache, adds it on the device and posts a CardUpdateEvent on the
 * main thread. Every subscription goes into one CompositeDisposable, which onDestroy disposes.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.Response;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.DoorCardArtsListInfo;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.request.DoorCardArtListRequest;
import com.miui.tsmclient.net.request.UpdateDoorCardArtRequest;
import com.miui.tsmclient.ui.adapter.MifareCardNameListAdapter;
import com.miui.tsmclient.ui.widget.MifareCardFaceListAdapter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.event.CardUpdateEvent;
import com.xiaomi.wearable.common.util.KeyboardUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.nfc.CardActivationChecker;
import com.xiaomi.wearable.nfc.CardActivationParams;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.SeSchedulers;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.bluetooth.connect.DeviceManager;

import org.greenrobot.eventbus.EventBus;

public class MifareCardRenameFragment extends BaseTitleBarFragment {
    /**
     * Set once in onCreate from the "card_info" argument. updateCardInfo writes the name and art
     * into this same object before it is cached.
     */
    MifareCardInfo mCardInfo;
    String mSourceChannel;
    /**
     * A value of 1 means the screen opened right after the card was issued: initView shows an
     * install toast, back reports RESULT_OK, and the CardUpdateEvent carries true.
     */
    int mIntentFrom;
    private EditText mNameEditView;
    /**
     * Stays null until queryArtList succeeds with a non-empty list; the commit check treats null
     * or empty as no face being required.
     */
    private List<DoorCardArtsListInfo.ArtInfo> mArtInfoList;
    /**
     * The face picked in the grid; commit requires it only when a face list was loaded.
     */
    private DoorCardArtsListInfo.ArtInfo mSelectedArtInfo;
    private MifareCardFaceListAdapter mFaceAdapter;
    private MifareCardNameListAdapter mAdapter;
    private TextView mOkBtn;
    /**
     * Commit shows a toast and stops when the name is empty, or when faces were offered but none
     * was picked; otherwise it saves and finishes the activity.
     */
    private View.OnClickListener mOnClickListener = v -> {
        if (v.getId() == R.id.btn_commit) {
            int messageRes;
            if (mNameEditView.getText().length() < 1) {
                messageRes = R.string.entrance_card_name_invalid;
            } else {
                // The face list stays null for lock cards, for card type 2, on restricted devices
                // and after a failed or empty query, so in all those cases the name alone is
                // enough.
                if (mArtInfoList == null || mArtInfoList.isEmpty() || mSelectedArtInfo != null) {
                    updateCardInfo(new UpdateListener() {
                        @Override
                        public void onSuccess() {
                            // After a fresh issue of a lock card that was not launched from an
                            // outside channel, the follow-up web page opens before the activity
                            // closes.
                            if (mIntentFrom == 1
                                    && CardActivationChecker.isMiLockCard(mCardInfo)
                                    && TextUtils.isEmpty(mSourceChannel)) {
                                SessionManager.getInstance().openWebPage(mActivity, "", CardActivationParams.MILOCK_URL);
                            }
                            mActivity.finish();
                        }
                    });
                    // Returning here means the toast below is shown only for a rejected commit.
                    return;
                }

                messageRes = R.string.nextpay_mifare_card_rename_select_art_info_tips;
            }
            ToastUtil.showToast(messageRes);
        }
    };
    private TextView mTvFace;
    private GridView mFacesGridView;
    /**
     * Kept so that a repeated query can cancel the request still in flight.
     */
    private DoorCardArtListRequest mRequest;
    interface UpdateListener {
        void onSuccess();
    }

    /**
     * Holds the Rx subscriptions started by updateCardInfo and by the default-face upload, so
     * onDestroy can stop their callbacks.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Fetches the faces offered for the card's product and reveals the face grid when there are
     * any. Lock cards, card type 2 and restricted devices skip the query.
     */
    private void queryArtList() {
        if (mCardInfo == null) {
            return;
        }
        boolean noHomeAsst = false;
        if (CardActivationChecker.isMiLockCard(mCardInfo) || mCardInfo.mMifareCardType == 2 || DeviceManager.getInstance().getCurrentDevice().isRestricted()) {
            noHomeAsst = true;
        }
        if (noHomeAsst) {
            return;
        }
        // The earlier request is dropped before a new one is issued, so two responses never race
        // to fill the grid.
        HttpClient.getInstance(getContext()).cancel(mRequest);
        showLoading(R.string.common_loading);
        mRequest = new DoorCardArtListRequest(mCardInfo.getProductId(), new ResponseListener<DoorCardArtsListInfo>() {
            @Override
            public void onFailed(int errorCode, String errorMsg, DoorCardArtsListInfo doorCardArtsListInfo) {
                NfcLogger.logError("queryArtList onFailed called. errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                cancelLoading();
                // On failure the face section is hidden and mArtInfoList stays null, so commit
                // does not demand a face.
                mTvFace.setVisibility(View.GONE);
                mFacesGridView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(DoorCardArtsListInfo doorCardArtsListInfo) {
                NfcLogger.info("queryArtList onSuccess called.");
                cancelLoading();
                KeyboardUtils.hideSoftInput(mNameEditView);
                if (!doorCardArtsListInfo.isEmpty()) {
                    mTvFace.setVisibility(View.VISIBLE);
                    mFacesGridView.setVisibility(View.VISIBLE);
                    mArtInfoList = doorCardArtsListInfo.getArtInfoList();
                    mFaceAdapter.updateData(mArtInfoList);
                    // When the caller sets KEY_IS_NEED_SET_DEFAULT, the first face whose image URL
                    // equals the default face URL is uploaded at once, and its result and errors
                    // are ignored. This does not set mSelectedArtInfo, so commit still asks for a
                    // pick.
                    if (getArguments() != null && getArguments().getBoolean("KEY_IS_NEED_SET_DEFAULT")) {
                        for (int i = 0; i < mArtInfoList.size(); i++) {
                            if (CardActivationChecker.getDefaultCardFace().equals(mArtInfoList.get(i).getImageUrl())) {
                                // Subscribed on the SE looper scheduler because the callable in
                                // updateArt makes a blocking HTTP call.
                                mCompositeDisposable.add(updateArt(mCardInfo, mArtInfoList.get(i))
                                        .subscribeOn(SeSchedulers.looperScheduler)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(result -> {

                                        }, e -> {

                                        }));
                                // Only the first matching face is uploaded.
                                break;
                            }
                        }

                    }
                }
            }
        });
        HttpClient.getInstance(getContext()).enqueue(mRequest);
    }

    /**
     * Wraps a blocking update request in an Observable that emits whether the server reported
     * success; an IOException thrown by execute reaches the subscriber's error callback.
     */
    private Observable<Boolean> updateArt(MifareCardInfo cardInfo, DoorCardArtsListInfo.ArtInfo selectedArtInfo) {
        final Callable<Boolean> callable = () -> {
            UpdateDoorCardArtRequest request = new UpdateDoorCardArtRequest(cardInfo, selectedArtInfo);
            Response response = HttpClient.getInstance(mActivity).execute(request);
            NfcLogger.info("updateArt " + (response.isSuccess() ? "success" : "fail"));
            return response.isSuccess();
        };
        return Observable.fromCallable(callable);
    }

    /**
     * Blocking version called inside the pipeline of updateCardInfo; it uploads mSelectedArtInfo
     * and only logs an IOException, so a failed face upload does not stop the rename.
     */
    private void updateArt() {
        UpdateDoorCardArtRequest request = new UpdateDoorCardArtRequest(mCardInfo, mSelectedArtInfo);
        try {
            Response response = HttpClient.getInstance(mActivity).execute(request);
            NfcLogger.info("updateArt " + (response.isSuccess() ? "success" : "fail"));
        } catch (IOException e) {
            NfcLogger.logError("failed to updateArt", e);
        }
    }

    /**
     * The steps run in order: rename, face upload, cache update, device sync. For example, with
     * the name "Office" and a face picked, updateMifareCards runs and then the face is uploaded. A
     * rejected BaseResponse then becomes an AuthApiException and ends in the error toast. A
     * successful one updates the current card and continues on the main thread.
     */
    private void updateCardInfo(UpdateListener listener) {
        showLoading(R.string.common_processing);
        // The edited name is written into mCardInfo before mCardInfo is passed to
        // updateMifareCards.
        mCardInfo.mCardName = mNameEditView.getText().toString();
        Disposable disposable = TsmManager.getInstance().updateMifareCards(mCardInfo).observeOn(SeSchedulers.looperScheduler)
                .map(response -> {
                    // The face upload runs before the rename response is checked, and mCardArt is
                    // set locally whatever the upload returned.
                    if (mSelectedArtInfo != null && !TextUtils.isEmpty(mSelectedArtInfo.getImageUrl())) {
                        updateArt();
                        mCardInfo.mCardArt = mSelectedArtInfo.getImageUrl();
                    }
                    return response;
                })
                .flatMap(new Function<BaseResponse, ObservableSource<CardItem>>() {
                    @Override
                    public ObservableSource<CardItem> apply(BaseResponse response) throws Exception {
                        if (response.isSuccess()) {
                            // The cached current card takes the edited info and is emitted as the
                            // item for the subscriber.
                            CardCache.getInstance().getCurrentCard().setCardInfo(mCardInfo);
                            return Observable.just(CardCache.getInstance().getCurrentCard());
                        }
                        // A rejected response becomes an error, so NfcErrorUtil can turn it into
                        // the toast message in the error callback.
                        throw new AuthApiException(response.mResultCode, response.mMsg);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CardItem>() {
                    @Override
                    public void accept(CardItem cardItem) throws Exception {
                        cancelLoading();
                        Intent data = new Intent();
                        // The card is added to the cache and made current, the valid-card list is
                        // refreshed, and then the card is pushed to the device. The event's flag
                        // tells listeners whether this followed a fresh issue.
                        CardCache.getInstance().addCard(cardItem);
                        CardCache.getInstance().setCurrentCard(cardItem);
                        CardCache.getInstance().refreshValidCards();
                        DeviceCardSync.getInstance().addCardOnDevice(cardItem);
                        EventBus.getDefault().post(new CardUpdateEvent(cardItem, mIntentFrom == 1));
                        // The result is set before the listener finishes the activity, so the
                        // caller receives RESULT_OK.
                        mActivity.setResult(Activity.RESULT_OK, data);
                        listener.onSuccess();
                    }
                }, e -> {
                    NfcLogger.logError("MifareCardRenameFragment", "error occurred", e);
                    cancelLoading();
                    ToastUtil.showToast(NfcErrorUtil.getErrorMessage(e));
                });
        mCompositeDisposable.add(disposable);
    }

    private boolean hasMiLockDevice;

    /**
     * Finishes the activity at once when onCreate found no card. Otherwise it reads the launch
     * mode, sets up both grids and starts the face query.
     */
    @Override
    protected void initView(View v) {
        setTitle(getString(R.string.nextpay_door_card_edit_card_name));
        if (mCardInfo == null) {
            mActivity.finish();
            return;
        }
        String[] nameList;
        nameList = getResources().getStringArray(R.array.entrance_card_name_list);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntentFrom = bundle.getInt("key_intent_from");
            mSourceChannel = bundle.getString("source_channel");
            hasMiLockDevice = bundle.getBoolean("KEY_HAS_MILOCK_DEVICE", false);
        }

        mOkBtn = (TextView) v.findViewById(R.id.btn_commit);
        mOkBtn.setOnClickListener(mOnClickListener);

        mNameEditView = v.findViewById(R.id.rename_card);
        if (mIntentFrom == 1) {
            ToastUtil.showToast(R.string.entrance_card_install_success);
        }
        TextView issueSuccessHint = v.findViewById(R.id.issue_success_hint);
        // A non-empty source channel shows the success hint and relabels commit; the "MiHome"
        // channel also gets its own hint text.
        if (!TextUtils.isEmpty(mSourceChannel)) {
            issueSuccessHint.setVisibility(View.VISIBLE);
            if ("MiHome".equalsIgnoreCase(mSourceChannel)) {
                issueSuccessHint.setText(R.string.card_issue_hint_success_milock);
                mOkBtn.setText(R.string.card_issue_complete_back_to_mihome);
            } else {
                mOkBtn.setText(R.string.card_issue_complete_back_to_others);
            }
        } else if (CardActivationChecker.isMiLockCard(mCardInfo)
                && mIntentFrom == 1) {
            issueSuccessHint.setVisibility(View.VISIBLE);
            issueSuccessHint.setText(R.string.card_issue_hint_success_milock);
        }

        // Keeps the cursor at the end after every change. This covers the initial name set below
        // and the preset taps, because the watcher is added before both.
        mNameEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    mNameEditView.setSelection(s.length());
                }
            }
        });

        // An empty stored name is replaced by a default name from the string resources.
        mNameEditView.setText(TextUtils.isEmpty(mCardInfo.mCardName) ? getString(R.string.entrance_card_name_home)
                : mCardInfo.mCardName);

        GridView nameOptionsView = (GridView) v.findViewById(R.id.name_options);
        nameOptionsView.setAdapter(
                mAdapter = new MifareCardNameListAdapter(getActivity()));
        mAdapter.updateData(Arrays.asList(nameList));
        // Tapping a preset replaces the whole text of the field.
        nameOptionsView.setOnItemClickListener((parent, tab, position, id) -> {
            String name = mAdapter.getItem(position);
            mNameEditView.setText(name);
        });

        mTvFace = v.findViewById(R.id.face_tv);
        mFacesGridView = v.findViewById(R.id.face_options);
        mFacesGridView.setAdapter(mFaceAdapter = new MifareCardFaceListAdapter(getContext()));
        // Hides the check mark on the previously tapped cell, marks the tapped one and records its
        // ArtInfo.
        mFacesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View v = parent.getChildAt(mLastActivatedPosition);
                if (v != null) {
                    v.findViewById(R.id.face_selected).setVisibility(View.GONE);
                }
                view.setActivated(true);
                view.findViewById(R.id.face_selected).setVisibility(View.VISIBLE);
                // The position indexes mArtInfoList, which is the same list given to the face
                // adapter.
                mSelectedArtInfo = mArtInfoList.get(position);
                mLastActivatedPosition = position;
            }
        });
        // Called last, so the face views and the adapter that its callbacks touch already exist.
        queryArtList();
    }

    /**
     * Starts at 0, so the first tap hides the marker of the first grid child.
     */
    private int mLastActivatedPosition;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_mifare_card_rename;
    }

    /**
     * Reports RESULT_OK after a fresh issue even when nothing was saved, otherwise
     * RESULT_CANCELED, and then finishes the activity.
     */
    @Override
    public boolean onBackPressed() {
        Activity activity = mActivity;
        int result;
        if (mIntentFrom == 1) {
            result = Activity.RESULT_OK;
        } else {
            result = Activity.RESULT_CANCELED;
        }
        activity.setResult(result);
        mActivity.finish();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey("card_info")) {
            ToastUtil.showToast(R.string.card_info_is_null);
            return;
        }
        // Stays null when "card_info" is missing; a toast marks that case and initView closes the screen.
        mCardInfo = bundle.getParcelable("card_info");
    }

    /**
     * Disposing stops the rename and face-upload callbacks from touching views after the fragment
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
