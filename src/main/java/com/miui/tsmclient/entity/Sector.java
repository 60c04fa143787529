/*
 * Turns one sector number and its blocks into JSON: serialize writes "number" and a "blockList"
 * array built from each block's own serialize output, in list order. If a JSONException occurs, it
 * is logged and the object built so far is returned.
 */
package com.miui.tsmclient.entity;

import com.miui.tsmclient.database.JSONSerializable;
import com.miui.tsmclient.util.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sector implements JSONSerializable {
    private int number;
    private List<Block> blocks;

    Sector(int number, List<Block> blocks) {
        this.number = number;
        this.blocks = blocks;
    }

    @Override
    public JSONObject serialize() {
        JSONObject jSector = new JSONObject();
        try {
            jSector.put("number", number);
            JSONArray jBlocks = new JSONArray();
            // An empty block list gives an empty "blockList" array.
            for (int i = 0; i < blocks.size(); i++) {
                jBlocks.put(blocks.get(i).serialize());
            }
            jSector.put("blockList", jBlocks);
        } catch (JSONException e) {
            LogUtils.d("Sector parse failed");
        }
        return jSector;
    }
}
