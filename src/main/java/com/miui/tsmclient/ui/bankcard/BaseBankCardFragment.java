/*
 * Base fragment for bank-card screens that adds a shared alert dialog built from a custom layout.
 * showAlertDialog fills in the title, subtitle, image and message, and hides each one whose value
 * is empty or zero. It then calls cancelLoading and shows a non-cancelable dialog with one
 * acknowledge button, which can also close the host activity.
 */
package com.miui.tsmclient.ui.bankcard;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.tsmclient.ui.BaseCardFragment;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

public abstract class BaseBankCardFragment extends BaseCardFragment {

    /**
     * Returns true unconditionally here; subclasses may override it.
     */
    protected boolean checkUPServiceStatus() {
        return true;
    }

    @Override protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both short forms show no subtitle and no image and pass needCancel as true, so acknowledging
     * the dialog ends the activity.
     */
    protected void showAlertDialog(int msgId, String key) {
        showAlertDialog(getString(msgId), "", 0, key, true);
    }

    protected void showAlertDialog(String title, String key) {
        showAlertDialog(title, "", 0, key, true);
    }

    protected void showAlertDialog(String title, String subTitle, int maskId, String key,
            final boolean needCancel) {
        View customView = LayoutInflater.from(mActivity)
                .inflate(R.layout.nfc_bind_bank_card_faq_dialog_view, null);
        TextView titleTV = (TextView) customView.findViewById(butterknife.R.id.title);
        TextView subTitleTV = (TextView) customView.findViewById(R.id.sub_title);
        ImageView maskView = (ImageView) customView.findViewById(R.id.img);
        TextView keyTV = (TextView) customView.findViewById(R.id.msg);
        if (TextUtils.isEmpty(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }

        if (TextUtils.isEmpty(subTitle)) {
            subTitleTV.setVisibility(View.GONE);
        } else {
            subTitleTV.setText(subTitle);
        }

        // A resource id of 0 means there is no image.
        if (maskId == 0) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setImageResource(maskId);
        }

        if (TextUtils.isEmpty(key)) {
            keyTV.setVisibility(View.GONE);
        } else {
            keyTV.setText(key);
        }

        cancelLoading();
        // setCancelable(false) leaves the button as the only way out. With needCancel, the button
        // sets result code 1 and finishes the activity; otherwise the click does nothing more.
        new MLAlertDialog.Builder(getActivity()).setCustomViewOnly(customView)
                .setNegativeButton(R.string.common_known, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (needCancel) {
                            getActivity().setResult(1);
                            getActivity().finish();
                        }
                    }
                }).setCancelable(false).create().show();
    }
}
