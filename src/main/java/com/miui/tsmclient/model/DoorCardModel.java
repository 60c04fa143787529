/*
 * Queries the door-card product list for a product type through the shared HttpClient, keeping one
 * stored request at a time. Each query cancels the stored request, then stores and enqueues a new
 * one. onRelease cancels whichever request is stored before the base cleanup runs. create builds
 * an instance and initializes it with the given context.
 */
package com.miui.tsmclient.model;

import android.content.Context;

import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.DoorCardProducts;
import com.miui.tsmclient.net.request.QueryDoorCardProductListRequest;

public class DoorCardModel extends BaseModel {
    private QueryDoorCardProductListRequest mQueryDoorCardProductListRequest;

    @Override
    protected void onRelease() {
        HttpClient.getInstance(getContext()).cancel(mQueryDoorCardProductListRequest);
        super.onRelease();
    }

    public static DoorCardModel create(Context context) {
        DoorCardModel model = new DoorCardModel();
        model.init(context, null);
        return model;
    }

    public void queryDoorCardProductList(int productType, ResponseListener<DoorCardProducts> listener) {
        // The old request is cancelled before the field is overwritten, so the model never loses
        // its handle on a request it may still need to cancel.
        HttpClient.getInstance(getContext()).cancel(mQueryDoorCardProductListRequest);
        mQueryDoorCardProductListRequest = new QueryDoorCardProductListRequest(productType, listener);
        HttpClient.getInstance(getContext()).enqueue(mQueryDoorCardProductListRequest);
    }
}
