/*
 * Plain holder for one detail cell: a title and unit set at construction, and an integer value set
 * afterwards through setValue.
 */
package com.xiaomi.wearable.data.sportmodel.swim.detail.adapter;

public class DetailItem {
    public String title;
    public int value;
    public String unit;

    public DetailItem() {

    }

    public DetailItem(String title,String unit) {
        this.title = title;
        this.unit = unit;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
