/*
 * Debug screen for trying combinations of DateUtils.formatDateTime flags. A button opens a
 * multi-choice dialog that lists twenty named flags. Each tick rebuilds a bitmask and sets the
 * dialog title to the current time formatted with that mask. The names, values and selection
 * arrays line up by index, and the dialog's listener writes straight into flagSelected.
 */
package com.xiaomi.wearable.common.test;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.util.Date;

public class TimeFlagFragment extends BaseFragment {


    private TextView timeTextView;
    private Button selectButton;
    private MLAlertDialog dialog;

    /**
     * Labels shown in the dialog; index i must match flagValues[i] and flagSelected[i].
     */
    private String[] flagNames = new String[]{
            "FORMAT_ABBREV_MONTH", "FORMAT_NO_YEAR", "FORMAT_SHOW_TIME", "FORMAT_SHOW_DATE",
            "FORMAT_SHOW_YEAR", "FORMAT_SHOW_WEEKDAY", "FORMAT_ABBREV_WEEKDAY", "FORMAT_NO_MONTH_DAY",
            "FORMAT_ABBREV_ALL", "FORMAT_ABBREV_RELATIVE", "FORMAT_ABBREV_TIME", "FORMAT_CAP_AMPM",
            "FORMAT_CAP_MIDNIGHT", "FORMAT_CAP_NOON", "FORMAT_CAP_NOON_MIDNIGHT", "FORMAT_NO_MIDNIGHT",
            "FORMAT_NO_NOON", "FORMAT_NO_NOON_MIDNIGHT", "FORMAT_NUMERIC_DATE", "FORMAT_UTC"
    };

    private int[] flagValues = new int[]{
            DateUtils.FORMAT_ABBREV_MONTH, DateUtils.FORMAT_NO_YEAR, DateUtils.FORMAT_SHOW_TIME, DateUtils.FORMAT_SHOW_DATE,
            DateUtils.FORMAT_SHOW_YEAR, DateUtils.FORMAT_SHOW_WEEKDAY, DateUtils.FORMAT_ABBREV_WEEKDAY, DateUtils.FORMAT_NO_MONTH_DAY,
            DateUtils.FORMAT_ABBREV_ALL, DateUtils.FORMAT_ABBREV_RELATIVE, DateUtils.FORMAT_ABBREV_TIME, DateUtils.FORMAT_CAP_AMPM,
            DateUtils.FORMAT_CAP_MIDNIGHT, DateUtils.FORMAT_CAP_NOON, DateUtils.FORMAT_CAP_NOON_MIDNIGHT, DateUtils.FORMAT_NO_MIDNIGHT,
            DateUtils.FORMAT_NO_NOON, DateUtils.FORMAT_NO_NOON_MIDNIGHT, DateUtils.FORMAT_NUMERIC_DATE, DateUtils.FORMAT_UTC
    };

    /**
     * Check state for each flag, twenty entries to match the other arrays. It is handed to the
     * dialog as the initial ticks and updated by the dialog's listener.
     */
    private boolean[] flagSelected = new boolean[]{
            false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false
    };

    /**
     * -1 means no flag is chosen. It is not used as a mask, because all bits set would combine
     * every flag.
     */
    int flagMask = -1;


    /**
     * ORs the values of the ticked flags. Starting from the -1 sentinel means the first ticked
     * value replaces it instead of being ORed into all ones. For example, ticking SHOW_TIME (1)
     * and SHOW_DATE (16) gives 1, then 1|16 = 17. With nothing ticked the method returns -1.
     */
    private int buildFlagMask() {
        flagMask = -1;
        for (int i = 0; i < flagSelected.length; ++i) {
            if (flagSelected[i]) {
                flagMask = flagMask == -1 ? flagValues[i] : flagMask | flagValues[i];
            }
        }
        return flagMask;
    }

    /**
     * Clears every tick and the mask. initView calls it because these arrays belong to the
     * fragment and outlive a recreated view.
     */
    private void resetFlags() {
        flagMask = -1;
        for (int i = 0; i < flagSelected.length; ++i) {
            flagSelected[i] = false;
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initView(View view) {
        timeTextView = view.findViewById(R.id.timeTV);
        selectButton = view.findViewById(R.id.selectFlagBtn);
        resetFlags();
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click. Because it shares flagSelected, earlier
                // ticks appear again.
                dialog = new MLAlertDialog.Builder(mActivity).setHint("select time flag")
                        .setMultiChoiceItems(flagNames, flagSelected, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                                // The tick is stored first so that buildFlagMask counts it.
                                flagSelected[which] = isChecked;
                                flagMask = buildFlagMask();

                                // With no flags ticked, the prompt title is restored instead of
                                // formatting with -1.
                                if (flagMask == -1) {
                                    dialog.setTitle("select time flag");
                                    return;
                                }

                                // Formats the present moment with the combined flags, and
                                // mActivity supplies the context.
                                String timeStrFormat = DateUtils.formatDateTime(mActivity, new Date().getTime(), flagMask);
                                dialog.setTitle(timeStrFormat);
                            }
                        })
                        .setPositiveButton(R.string.common_cancel, null)
                        .create();
                dialog.show();
            }
        });



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
