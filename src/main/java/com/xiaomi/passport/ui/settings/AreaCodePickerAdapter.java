/*
 * An adapter lists the area codes from AreaCodeUtils and groups them into alphabetical sections
 * for a SectionIndexer fast-scroll index. buildSections runs once, in the constructor, and fills
 * three linked structures from the list: the section titles, each section's start row, and a
 * row-to-title map. getView uses that map so only the first row of each section gets a header
 * letter. It also shows or hides the code view according to a flag read from the extras.
 */
package com.xiaomi.passport.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaomi.passport.res.R;
import com.xiaomi.passport.ui.settings.utils.AreaCodeUtils;
import com.xiaomi.passport.ui.settings.utils.AreaCodeUtils.AreaCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class AreaCodePickerAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<AreaCode> areaCodes;
    private int[] sectionPositions;
    private String[] sectionTitles;
    private Map<Integer, String> sectionByPosition;

    private boolean showCountryCode = true;

    public AreaCodePickerAdapter(Context context, Bundle extras) {
        this.context = context;
        buildSections();
        // The flag stays true when extras is null or lacks the key.
        if (extras != null) showCountryCode = extras.getBoolean("show_country_code", true);
    }

    // Sections are the sorted distinct first letters; each maps to the first position using it.
    private void buildSections() {
        areaCodes = AreaCodeUtils.getAreaCodes();
        SortedSet<String> sectionTitleSet = new TreeSet<String>();
        List<String> sectionTitleList = new ArrayList<String>();
        for (AreaCode areaCode : areaCodes) {
            // Uppercasing makes names starting with the same letter in either case share one
            // section.
            String section = areaCode.countryName.substring(0, 1).toUpperCase();
            sectionTitleList.add(section);
            sectionTitleSet.add(section);
        }
        sectionTitles = sectionTitleSet.toArray(new String[] {});
        sectionPositions = new int[sectionTitles.length];
        sectionByPosition = new HashMap<Integer, String>();
        for (int i = 0; i < sectionTitles.length; i++) {
            // Example: for Albania, Algeria, Brazil, the list is A, A, B, so A starts at 0 and B
            // at 2.
            sectionPositions[i] = sectionTitleList.indexOf(sectionTitles[i]);
            sectionByPosition.put(sectionPositions[i], sectionTitles[i]);
        }
    }

    public String getSectionLetter(int position) {
        return areaCodes.get(position).countryName.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return areaCodes.size();
    }

    @Override
    public AreaCode getItem(int position) {
        return areaCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Maps a section index straight to its start row, so the index must be below the number of
        // titles.
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Counts later sections whose start row is at or before the position. Example: starts 0,
        // 3, 7 and position 5 give 1. This holds only when the list is ordered by initial letter,
        // so that starts rise.
        int section = 0;
        for (int i = 1; i < sectionPositions.length; i++) {
            if (sectionPositions[i] > position) {
                break;
            }
            section++;
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so its state must be fully reset below.
        AreaCodePickerListItem view = (AreaCodePickerListItem) convertView;
        if (view == null) {
            LayoutInflater layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (AreaCodePickerListItem) layoutInflator.inflate(R.layout.passport_area_code_list_item,
                    null);
        }
        TextView areaCode = view.findViewById(R.id.area_code);
        // Visibility is set both ways because a recycled row may keep the previous setting.
        if (showCountryCode) {
            areaCode.setVisibility(View.VISIBLE);
        } else {
            areaCode.setVisibility(View.GONE);
        }
        // The map holds only section start rows, so the other rows get null and show no header.
        view.bind(getItem(position), sectionByPosition.get(position));
        return view;
    }
}
