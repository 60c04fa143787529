/*
 * Routes an external door-card request to the right screen and reports the outcome back to the
 * caller. When the launching intent carries a data URI, its query parameters choose between
 * issuing a MIFARE_ENTRANCE card and deleting a staff card; otherwise the intro fragment is shown
 * with the intent's extras. Failures end the activity through setResult(int, String), which writes
 * a code and message into mResultIntent and finishes. The issue path waits for the prepare
 * fragment, then for protocol consent, before swapping in the intro fragment; the delete path
 * loads the device's door cards and opens the detail page for the first staff card.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.util.UiUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.html.HtmlUtils;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.nfc.CardActivationChecker;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.ui.AddDoorCardFragment;
import com.xiaomi.wearable2.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.prefs.LoginHelper;

public class CardIntroActivity extends BaseCardActivity {
    /**
     * Channel values matched case-sensitively in buildCardInfo's switch; MIER is also the channel
     * the delete branch of onCreate accepts, ignoring case.
     */
    public static final String MIER = "MiEr";
    public static final String MIHOME = "MiHome";

    /**
     * Query parameter names read from the launch URI; KEY_MODEL_ALIAS and KEY_DID double as
     * fragment argument keys, and KEY_PASS_THROUGH as the result extra key.
     */
    public static final String KEY_ACTION = "action";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SOURCE_CHANNEL = "source_channel";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_MODEL_ALIAS = "model";
    public static final String KEY_DID = "did";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PASS_THROUGH = "pass_through";
    /**
     * While set, back presses are forwarded to this fragment instead of being handled by the
     * activity.
     */
    private BaseCardFragment mFragment;
    /**
     * Created only on the URI path of onCreate, so setResult(int, String) needs that path to have
     * run first.
     */
    private Intent mResultIntent;
    /**
     * Assigned only by buildCardInfo, so it stays null on the delete and plain intro paths.
     */
    private CardItem mCardInfo;
    private String mProductId;
    private String mSourceChannel;
    private String mToken;
    /**
     * Disposed in onDestroy so the list callbacks stop once the activity is destroyed.
     */
    private io.reactivex.disposables.Disposable getDoorListDisposable;
    /**
     * Values written to the "code" result extra; any value other than CODE_SUCCESS also reports an
     * issue status to DeviceCardSync.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL_PARAM = 1;
    public static final int CODE_FAIL_NO_DEVICE = 2;
    public static final int CODE_FAIL_NO_SELECT = 3;
    public static final int CODE_FAIL_NO_BLUETOOTH = 4;
    public static final int CODE_FAIL_NO_CONNECT = 5;
    public static final int CODE_FAIL_NO_UNKNOW = 6;
    public static final int CODE_FAIL_NO_AGREE = 7;
    public static final int CODE_FAIL_NO_LOGIN = 8;
    public static final int CODE_FAIL_NO_SUPPORT = 9;

    @Override
    protected void initContentView(View contentView) {
    }

    @Override
    public void onBackPressed() {
        // Without a fragment, the current card is reset to mCardInfo and the caller gets
        // RESULT_CANCELED with the launching intent.
        if (mFragment != null) {
            mFragment.onBackPressed();
        } else {
            Intent intent = getIntent();
            CardCache.getInstance().setCurrentCard(mCardInfo);
            setResult(Activity.RESULT_CANCELED, intent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = null;
        // A data URI means an external issue or delete request; any other launch shows the plain
        // intro screen.
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            NfcLogger.log("uri = " + uri);
            String action = uri.getQueryParameter(KEY_ACTION);
            String type = uri.getQueryParameter(KEY_TYPE);
            String sourceChannel = uri.getQueryParameter(KEY_SOURCE_CHANNEL);
            mProductId = uri.getQueryParameter(KEY_PRODUCT_ID);
            String model = uri.getQueryParameter(KEY_MODEL_ALIAS);
            String did = uri.getQueryParameter(KEY_DID);
            String passThrough = uri.getQueryParameter(KEY_PASS_THROUGH);
            mToken = uri.getQueryParameter(KEY_TOKEN);
            mSourceChannel = sourceChannel;
            // Built before the login check so every failure result below has an intent to fill; a
            // non-empty pass_through is handed back to the caller unchanged.
            mResultIntent = new Intent();
            if (!TextUtils.isEmpty(passThrough)) {
                mResultIntent.putExtra(KEY_PASS_THROUGH, passThrough);
            }
            // Login is checked before the action is read, so a signed-out user gets
            // CODE_FAIL_NO_LOGIN whatever was requested.
            if (!LoginHelper.isLoginStatus()) {
                SessionManager.getInstance().requestLogin();
                setResult(CODE_FAIL_NO_LOGIN, getString(R.string.card_issue_hint_no_login));
                return;
            }
            // Both values compare ignoring case, so action=ISSUE&type=mifare_entrance also takes
            // this branch.
            if ("issue".equalsIgnoreCase(action) && "MIFARE_ENTRANCE".equalsIgnoreCase(type)) {
                // Both are required because buildCardInfo switches on the channel and
                // startIssueCard forwards the product id.
                if (TextUtils.isEmpty(mProductId) || TextUtils.isEmpty(sourceChannel)) {
                    setResult(CODE_FAIL_PARAM, getString(R.string.card_issue_hint_param_error));
                    return;
                }
                // The card is cached as current before preparation starts; when the prepare
                // fragment finishes, checkIssueProtocol runs.
                CardItem cardItem = buildCardInfo(sourceChannel);
                CardCache.getInstance().setCurrentCard(cardItem);
                CardPrepareFragment fragment = new CardPrepareFragment();
                fragment.setPrepareListener(this::checkIssueProtocol);
                mFragment = fragment;
                argument = new Bundle();
            } else if ("delete".equalsIgnoreCase(action) && "MiEr".equalsIgnoreCase(sourceChannel)) {
                CardPrepareFragment fragment = new CardPrepareFragment();
                fragment.setPrepareListener(this::getDoorCardList);
                mFragment = fragment;
                argument = new Bundle();
            } else {
                ToastUtil.showToast(R.string.common_not_support_version);
                setResult(CODE_FAIL_NO_SUPPORT, getString(R.string.common_not_support_version));
                return;
            }
            // Both branches that get here pass the model alias and did on to the prepare fragment
            // under the same keys as the URI.
            argument.putString(KEY_MODEL_ALIAS, model);
            argument.putString(KEY_DID, did);
            mFragment.setArguments(argument);
        } else {
            mFragment = new CardIntroFragment();
            if (getIntent() != null) {
                argument = getIntent().getExtras();
                mFragment.setArguments(argument);
            }
        }
        UiUtils.replaceFragment(this, mFragment, false);
    }

    /**
     * Stores the item in mCardInfo as well as returning it, so startIssueCard and onBackPressed
     * use the same card; onCreate has already checked that the channel is not empty.
     */
    private CardItem buildCardInfo(String sourceChannel) {
        MifareCardInfo mifareCardInfo = new MifareCardInfo();
        mifareCardInfo.mMifareCardType = 2;
        String cardArt;
        switch (sourceChannel) {
            case MIHOME: {
                // 门锁卡
                mifareCardInfo.mCardName = getString(R.string.add_door_card_lock_title);
                cardArt = CardActivationChecker.getMiLockCardFace(false);
                break;
            }
            case MIER: {
                // 员工卡
                mifareCardInfo.mCardName = getString(R.string.entrance_card_name_xiaomi);
                cardArt = "http://cdn.example/door-card-img/staff_card/staff_card_art_new.png";
                break;
            }
            // Because the switch is case-sensitive, a channel such as "mier" lands here and gets
            // the default name and card face.
            default: {
                mifareCardInfo.mCardName = getString(R.string.add_door_card_default_title);
                cardArt = CardActivationChecker.getDefaultCardFace();
                break;
            }
        }
        mifareCardInfo.mCardArt = cardArt;
        mifareCardInfo.setProductId(mProductId);
        mCardInfo = new CardItem(CardCategory.DOOR, mifareCardInfo);
        return mCardInfo;
    }

    private void checkIssueProtocol() {
        // Consent is kept in preferences, so the dialog shows only until the user agrees once.
        if (PreferenceUtils.getInstance().getBoolean("key_agree_door_protocol")) {
            startIssueCard();
        } else {
            new MLAlertDialog.Builder(this).setTitle3(getString(R.string.door_card_protocol_dialog_title)).setTitleWithFlag(HtmlUtils.toHtmlLinks(getString(R.string.door_card_protocol_dialog_content_contain, AddDoorCardFragment.getHtml())), true).setCancelable(false)
                    .setPositiveButton(R.string.common_cancel, (dialogInterface, i) -> {
                        setResult(CODE_FAIL_NO_AGREE, getString(R.string.add_door_card_protocol_toast));
                    }).setNegativeButton(getString(R.string.common_agree), (dialogInterface, i) -> {
                PreferenceUtils.getInstance().putBoolean("key_agree_door_protocol", true);
                startIssueCard();
            }).createAndShow();
        }
    }

    private void getDoorCardList() {
        showLoading(R.string.loading_cards);
        getDoorListDisposable = TsmManager.getInstance().getDoorCardList()
                .subscribe(cardItemList -> {
                    cancelLoading();
                    CardItem deleteCardItem = null;
                    // Only the first staff card in the list is taken; any later ones are ignored.
                    for (CardItem cardItem : cardItemList) {
                        if (CardActivationChecker.isStaffCard(cardItem)) {
                            deleteCardItem = cardItem;
                            break;
                        }
                    }
                    // On a match the card becomes current, the detail page opens with KEY_DELETE
                    // set to true, and this activity finishes.
                    if (deleteCardItem != null) {
                        CardCache.getInstance().setCurrentCard(deleteCardItem);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("KEY_DELETE", true);
                        gotoPage(MifareCardDetailFragment.class, bundle);
                        finish();
                    } else {
                        // With no staff card, pressing OK restarts MainActivity in a fresh task,
                        // clearing the existing one.
                        new MLAlertDialog.Builder(CardIntroActivity.this).setCancelable(false).setHint(
                                R.string.common_hint).setTitle3(getString(R.string.nfc_xiaomiren_delete_card_did_not_emtpy_current_not_found_miFare))
                                .setNegativeButton(
                                        R.string.ok,
                                        (dialog, which) -> {
                                            Intent intent = new Intent();
                                            intent.setClass(this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                ).createAndShow();
                    }
                }, throwable -> {
                    // On load failure, cancel finishes the activity; retry calls getDoorCardList
                    // again, which overwrites getDoorListDisposable with the new subscription.
                    cancelLoading();
                    new MLAlertDialog.Builder(CardIntroActivity.this).setCancelable(false)
                            .setHint(R.string.common_hint).setTitle2(R.string.common_load_fail)
                            .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                                finish();
                            })
                            .setNegativeButton(R.string.common_retry, (dialog, which) -> {
                                getDoorCardList();
                            })
                            .createAndShow();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getDoorListDisposable != null && !getDoorListDisposable.isDisposed()) {
            getDoorListDisposable.dispose();
        }
    }

    /**
     * The activity result is always RESULT_OK, and the real outcome travels in the "code" and
     * "msg" extras; for example, CODE_FAIL_PARAM reports an issue status and then finishes with
     * code 1.
     */
    public void setResult(@Code int code, String message) {
        if (code != CODE_SUCCESS) {
            DeviceCardSync.getInstance().reportIssueStatus(0, 2);
        }
        mResultIntent.putExtra("code", code);
        mResultIntent.putExtra("msg", message);
        setResult(Activity.RESULT_OK, mResultIntent);
        finish();
    }

    /**
     * Reports the start of issuing with the cached card, then replaces the current fragment with
     * the intro fragment; the Intent only serves to build the argument Bundle, and the token is
     * added only when non-empty.
     */
    public void startIssueCard() {
        DeviceCardSync.getInstance().reportIssueStatusWithCard(0, 0, mCardInfo);
        Intent intent = new Intent();
        intent.putExtra("extra_door_card_product_id", mProductId);
        intent.putExtra("source_channel", mSourceChannel);
        if (!TextUtils.isEmpty(mToken)) {
            intent.putExtra("extra_mifare_door_card_issuer_token", mToken);
        }
        BaseCardFragment fragment = new CardIntroFragment();
        fragment.setArguments(intent.getExtras());
        mFragment = fragment;
        UiUtils.replaceFragment(this, mFragment, false);
    }

    /**
     * Tags int parameters meant to hold the CODE_ constants; with SOURCE retention the compiler
     * discards it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SOURCE {

    }
}
