/*
 * Supplies card face images to an AdapterView, with each row being an image view that Picasso
 * fills from the item's image URL. The list starts empty and is replaced as a whole by updateData,
 * which notifies observers so the view rebuilds its rows.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miui.tsmclient.entity.DoorCardArtsListInfo;
import com.squareup.picasso.Picasso;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

public class MifareCardFaceListAdapter extends BaseAdapter {

    private List<DoorCardArtsListInfo.ArtInfo> mArtInfoList = new ArrayList<>();
    
    private LayoutInflater mLayoutInflater;

    public MifareCardFaceListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mArtInfoList.size();
    }

    @Override
    public DoorCardArtsListInfo.ArtInfo getItem(int position) {
        return mArtInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the item across
        // updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is. A new row is inflated with parent for its layout
        // params but is not attached.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.nfc_mifare_card_face_option_item, parent, false);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.face_item);
        Picasso.get()
                .load(getItem(position).getImageUrl())
                .placeholder(R.drawable.mifare_card_face1)
                .error(R.drawable.mifare_card_face1)
                .into(imageView);
        return view;
    }

    public void updateData(List<DoorCardArtsListInfo.ArtInfo> artInfoList) {
        // The caller's list itself is kept, not a copy, and a null list would make getCount throw.
        mArtInfoList = artInfoList;
        notifyDataSetChanged();
    }
}
