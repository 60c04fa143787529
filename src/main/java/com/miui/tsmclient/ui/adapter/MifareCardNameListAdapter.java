package com.miui.tsmclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

/**
 * The suggested names of a door card, one text per cell.
 */
public class MifareCardNameListAdapter extends BaseListAdapter<String> {

    public MifareCardNameListAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, String data, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.nfc_mifare_card_name_option_item, parent, false);
    }

    @Override
    public void bindData(View v, int position, String data) {
        ((TextView) v.findViewById(R.id.name_item)).setText(data);
    }
}
