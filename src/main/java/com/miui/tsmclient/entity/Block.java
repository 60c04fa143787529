/*
 * Holds one block and turns it into a JSON object with the keys "number" and "content". Both
 * fields are fixed at construction, and only code in this package can create a block.
 */
package com.miui.tsmclient.entity;

import com.miui.tsmclient.database.JSONSerializable;
import com.miui.tsmclient.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One block of a MIFARE sector: its number and content (hex).
 */
public class Block implements JSONSerializable {
    private final int number;
    private final String content;

    Block(int number, String content) {
        this.number = number;
        this.content = content;
    }

    @Override
    public JSONObject serialize() {
        // A null content leaves "content" out, because org.json removes a key whose value is null.
        // If put throws, the failure is only logged and the object is returned with whatever keys
        // were already added.
        JSONObject jBlock = new JSONObject();
        try {
            jBlock.put("number", number);
            jBlock.put("content", content);
        } catch (JSONException e) {
            LogUtils.d("Block parse failed");
        }
        return jBlock;
    }
}
