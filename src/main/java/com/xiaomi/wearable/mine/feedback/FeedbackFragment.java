/*
 * Screen where the user writes feedback, attaches up to three images, enters a phone number or
 * email, chooses a category and can include debug logs. The fragment checks the input and builds a
 * FeedBackModel. FeedbackPresenter uploads logs and submits, and results come back through the
 * FeedbackView callbacks. The category arrives as a FeedBackTypeEvent posted by
 * FeedbackTypesFragment and is stored in selectedType, which submitting requires. Network-state
 * callbacks and pending Rx subscriptions are registered during view setup and released in
 * onDestroyView.
 */
package com.xiaomi.wearable.mine.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.miot.core.api.model.FeedBackModel;
import com.xiaomi.miot.core.api.model.UploadFileModel;
import com.xiaomi.wearable.app.network.NetworkMonitor;
import com.xiaomi.wearable.app.network.NetworkStateListener;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.FeedBackTypeEvent;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.DividerView;
import com.xiaomi.wearable.common.widget.SimpleTextWatcher;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import app.config.mvp.BaseMvpTitleBarFragment;
import framework.lib.module.core.base.mvp.DataViewHelper;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

import org.jetbrains.annotations.NotNull;

@EventSubscriber
public class FeedbackFragment extends BaseMvpTitleBarFragment<FeedbackView, FeedbackPresenter>
        implements FeedbackView, NetworkStateListener {

    private static final String TAG = "FeedFragment";
    /**
     * Ties onActivityResult to the picker started in openImagePicker.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x22;
    /**
     * Limit enforced by the text watcher in setListener; any longer input is cut back to this many
     * characters.
     */
    private static final int MAX_DESC_LENGTH = 500;

    /**
     * Holds the image-path subscriptions made in onActivityResult, so onDestroyView can clear them
     * before they deliver to a destroyed view.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @BindView(R.id.feedback_type_name_tv)
    TextView feedBackTypeView;
    @BindView(R.id.mImgView)
    RecyclerView mImgView;
    @BindView(R.id.mTxtNumView)
    TextView mTxtNumView;
    @BindView(R.id.mLogAppView)
    CheckedTextView mLogAppView;
    @BindView(R.id.mUploadView)
    TextView mUploadView;
    @BindView(R.id.mDescView)
    EditText mDescView;
    @BindView(R.id.mMailView)
    EditText mMailView;
    @BindView(R.id.phoneView)
    EditText mPhoneView;
    @BindView(R.id.divider7)
    DividerView divider7;
    @BindView(R.id.label8)
    TextView label8;
    @BindView(R.id.label7)
    TextView label7;
    @BindView(R.id.divider5)
    View divider5;
    /**
     * Created in initView. Its click callback receives a null tag for the add tile and the image
     * path for an image tile.
     */
    private FeedbackImageAdapter imageAdapter;
    /**
     * Set only by onMessageEvent and null until a category is picked. submitFeedback refuses to
     * send while it is null.
     */
    private FeedBackTypeEvent selectedType;
    /**
     * Checked before the picker opens; permissions[0] is also the permission named in the grant
     * dialog.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @NotNull
    private SpannedString createHintSpan(@StringRes int hint) {
        SpannableString spannableString = new SpannableString(getString(hint));
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(textSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(spannableString);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initView(View view) {
        Activity activity = getActivity();
        // Without an attached activity there is no window or context, so all setup is skipped,
        // including the adapter and the network listener.
        if (activity == null) {
            return;
        }

        setTitle(R.string.mine_feedback);

        // ADJUST_PAN shifts the window to keep the focused field visible instead of resizing the
        // layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mDescView.setHint(createHintSpan(R.string.feedback_hint));
        mMailView.setHint(createHintSpan(R.string.feedback_mail));
        mPhoneView.setHint(createHintSpan(R.string.feedback_phone));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        mImgView.setLayoutManager(layoutManager);

        int spacing = DensityUtils.dp2px(10.0F);
        mImgView.addItemDecoration(new SpacingItemDecoration(spacing));

        // A null tag means the add tile: the picker opens directly or after a permission request.
        // A non-null tag is an image path: the image is removed together with the log copy whose
        // path the presenter derives from that image path.
        imageAdapter = new FeedbackImageAdapter(activity, (view1, tag) -> {
            if (tag == null) {
                boolean needRequest = PermissionHelper.getInstance().needsRequest(permissions);
                LogUtils2.logInfo(TAG, "requestPermission: " + needRequest);
                if (needRequest) {
                    PermissionHelper.getInstance().requestPermissions(this, permissions);
                } else {
                    openImagePicker();
                }
            } else {
                String imgPath = (String) tag;
                String logPathStr = presenter.buildLogPath(imgPath);
                imageAdapter.removeImage(imgPath, logPathStr);
            }
        });
        mImgView.setAdapter(imageAdapter);

        // Paired with removeListener in onDestroyView.
        NetworkMonitor.getInstance().addListener(this);

        hideLogOptions();
    }

    //满足条件时隐藏日志选项，并保持日志选项为选中状态
    private void hideLogOptions(){
        // When pushDeviceName(null) returns true for the current device, the toggle and its labels
        // and dividers are gone. The user then cannot uncheck it, so submitFeedback always reads
        // isDebugLog as true.
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel != null && deviceModel.pushDeviceName(null)) {
            mLogAppView.setVisibility(View.GONE);
            divider7.setVisibility(View.GONE);
            label8.setVisibility(View.GONE);
            label7.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
            mLogAppView.setChecked(true);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Uploads on load only when connected; otherwise onNetworkStateChanged retries when the
        // monitor reports true.
        if (NetworkUtils.isConnected(mActivity)) {
            presenter.uploadLogFile();
        }
    }

    @Override
    public void onNetworkStateChanged(boolean refreshing) {
        // Only a true state triggers an upload; each repeated true event calls uploadLogFile
        // again.
        if (refreshing) {
            presenter.uploadLogFile();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        mDescView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the tail inside afterTextChanged fires the watcher again, and on that
                // second pass the length equals the limit, so only the counter updates. For
                // example, pasting 520 characters removes 20 and the counter shows 500.
                int length = s.length();
                if (length > MAX_DESC_LENGTH) {
                    s.delete(MAX_DESC_LENGTH, length);
                }
                mTxtNumView.setText(getString(R.string.feedback_txt_num, s.length()));
            }
        });

        RxClickHelper.subscribeDebouncedClicks(mUploadView, (v) -> this.submitFeedback());

        RxClickHelper.subscribeDebouncedClicks(mLogAppView, v -> mLogAppView.toggle());

        // The chosen category returns as a FeedBackTypeEvent handled in onMessageEvent.
        RxClickHelper.subscribeDebouncedClicks(feedBackTypeView, v -> gotoPage(FeedbackTypesFragment.class, null));

    }


    /**
     * Checks run in this order: network, category, description, then at least one contact. The
     * first failure shows its toast and stops. Fields are trimmed, so whitespace-only input counts
     * as empty; for example, phone "  " with an empty mail shows the contact toast.
     */
    private void submitFeedback() {
        if (!NetworkUtils.isConnected(mActivity)) {
            showToastMsg(R.string.common_hint_network_unavailable);
            return;
        }

        String desc = mDescView.getText().toString().trim();
        String phone = mPhoneView.getText().toString().trim();
        String mail = mMailView.getText().toString().trim();
        boolean isDebugLog = mLogAppView.isChecked();

        if (selectedType == null) {
            showToastMsg(R.string.feedback_select_please);
            return;
        }

        if (TextUtils.isEmpty(desc)) {
            showToastMsg(R.string.feedback_input_feedback_content);
            return;
        }

        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(mail)) {
            showToastMsg(R.string.feedback_contact_info);
            return;
        }

        FeedBackModel model = new FeedBackModel();
        model.content = desc;
        // Main and sub tag IDs come from the selected category; the single tag is its display
        // string.
        model.mi_wide_tag_id = selectedType.getMainTagID();
        model.mi_tag_id = selectedType.getSubTagID();
        FeedBackModel.Contact contact = new FeedBackModel.Contact();
        model.contact = contact;
        contact.phone = phone;
        contact.email = mail;
        ArrayList<String> tags = new ArrayList<>();
        model.tags = tags;
        tags.add(selectedType.getSelectedTypeString());

        // Device fields stay unset when no device is connected; firmware version is set only when
        // device info exists.
        DeviceModel2 model2 = DeviceManager.getInstance().getCurrentDevice();
        if (model2 != null) {
            model.did = model2.getDid();
            model.model = model2.getModelName();
            if (model2.getDeviceInfo() != null) {
                model.fw_version = model2.getDeviceInfo().firmwareVersion;
            }
        }
        // AppInfoUtils gives the version code as text, which is parsed into the model's long
        // field.
        model.version_code = Long.parseLong(AppInfoUtils.getVersionCode(mActivity));
        model.version_name = AppInfoUtils.getVersionName(mActivity);
        // isDebugLog tells the presenter whether logs go with the submission.
        presenter.submitFeedback(isDebugLog, model);
    }

    @Override
    public void renderData(Object data) {
        DataViewHelper.showData(this, data);
    }

    @Override
    public void showSubmitResult(boolean isSuccess) {
        // Success closes the screen; failure keeps the form filled so the user can retry.
        if (isSuccess) {
            showToastMsg(R.string.feedback_success);
            goBack();
        } else {
            showToastMsg(R.string.feedback_failed);
        }
    }

    @Override
    public void onUploadResult(UploadFileModel.UploadFileResult result) {

    }

    private void openImagePicker() {
        Intent imagePickIntent = SessionManager.getInstance().createPickMediaIntent();
        startActivityForResult(imagePickIntent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            // The Uri is resolved to a file path inside an Observable. A null or empty path is
            // emitted as "" because RxJava 2 does not accept null emissions.
            disposables.add(Observable.create((ObservableOnSubscribe<String>) emitter -> {
                String imgPath = FileUtil.getPathFromUri(uri);
                emitter.onNext(TextUtils.isEmpty(imgPath) ? "" : imgPath);
            }).compose(RxClickHelper.applySchedulers()).subscribe(path -> {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // The path passed to saveLogFile is the same one later given to buildLogPath when
                // the image is removed.
                imageAdapter.addImage(path);
                presenter.saveLogFile(path);
            }));

        }
    }

    @Override
    public void onDestroyView() {
        // Network callbacks stop and pending subscriptions are dropped before the base class tears
        // down the views, so neither touches unbound fields.
        NetworkMonitor.getInstance().removeListener(this);
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected FeedbackView createView() {
        return this;
    }

    @Override
    protected void onMessageEvent(MessageEvent message) {
        super.onMessageEvent(message);

        // Other events are handled only by the base class.
        if (message instanceof FeedBackTypeEvent) {
            //反馈类型事件
            selectedType = (FeedBackTypeEvent) message;
            feedBackTypeView.setText(selectedType.getSelectedTypeString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults);
        LogUtils2.logInfo(TAG, "onRequestPermissionsResult: " + result);
        // On denial, a dialog about the storage permission is shown instead of the picker; on
        // grant, the picker opens at once.
        if (!result) {
            PermissionHelper.getInstance().showGrantDialog(getActivity(), this.permissions[0], null);
        } else {
            openImagePicker();
        }
    }
}
