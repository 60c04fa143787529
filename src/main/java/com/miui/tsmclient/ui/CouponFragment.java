/*
 * Lets the user pick a coupon from the list held in CardCache.coupons, or decline to use one.
 * initView shows either the list or an error layout depending on whether the cache has coupons,
 * and fills a CouponListAdapter that calls back into onItemClick. Picking stores the coupon in
 * CardCache.coupon and finishes with RESULT_OK, while both buttons clear it and finish with
 * RESULT_CANCELED. queryCoupons refreshes the cache off the main thread and, on failure, clears
 * it, shows a toast and closes the screen.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.ui.adapter.CouponListAdapter;
import com.miui.tsmclient.ui.widget.SpacesItemDecoration;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CouponFragment extends BaseCardFragment implements CouponListAdapter.OnItemClickListener {
    private CouponListAdapter mAdapter;
    private View mContentLayout;
    private View mErrorLayout;
    private TextView mNotUseCouponBtn;
    private TextView mCouponErrorBtn;
    private RecyclerView mRecyclerViewCoupon;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_coupon;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.nextpay_card_recharge_coupon_item_text);
        this.mContentLayout = view.findViewById(R.id.nextpay_coupon_content);
        this.mErrorLayout = view.findViewById(R.id.nextpay_coupon_error);
        // Exactly one of the content and error layouts shows, chosen by whether the cached coupon
        // list has entries.
        this.mContentLayout.setVisibility(isEmpty() ? View.GONE : View.VISIBLE);
        this.mErrorLayout.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
        this.mCouponErrorBtn = (TextView) view.findViewById(R.id.nextpay_btn_coupon_error);
        // The error layout's button ends the screen exactly like declining a coupon.
        this.mCouponErrorBtn.setOnClickListener(v -> {
            setResultCanceled();
        });

        this.mRecyclerViewCoupon = (RecyclerView) view.findViewById(R.id.recycler_coupon);
        this.mRecyclerViewCoupon.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mAdapter = new CouponListAdapter(this.mActivity);
        this.mAdapter.setListener(this);
        // Item spacing comes from a dimension resource, converted to pixels for the decoration.
        this.mRecyclerViewCoupon.addItemDecoration(new SpacesItemDecoration(
            this.mActivity.getResources().getDimensionPixelSize(R.dimen.nextpay_coupon_item_space)));
        this.mRecyclerViewCoupon.setAdapter(this.mAdapter);
        this.mNotUseCouponBtn = (TextView) view.findViewById(R.id.btn_unselect_coupon);
        this.mNotUseCouponBtn.setOnClickListener(v -> {
            setResultCanceled();
        });
        // The cached list is read once here; later cache changes reach the adapter only if
        // setCouponList is called again.
        this.mAdapter.setCouponList(CardCache.getInstance().coupons);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onItemClick(OrderData.Coupon coupon) {
        // The chosen coupon travels back through the shared CardCache, not the result intent; the
        // caller reads it there after RESULT_OK.
        CardCache.getInstance().coupon = coupon;
        this.mActivity.setResult(Activity.RESULT_OK);
        this.mActivity.finish();
    }

    private void setResultCanceled() {
        // Clearing the cached choice keeps the caller from picking up a coupon chosen earlier.
        CardCache.getInstance().coupon = null;
        this.mActivity.setResult(Activity.RESULT_CANCELED);
        this.mActivity.finish();
    }

    private boolean isEmpty() {
        // A null list and an empty list both count as empty.
        return CardCache.getInstance().coupons == null || CardCache.getInstance().coupons.isEmpty();
    }

    private void onCouponsUpdated() {
    }

    protected void queryCoupons() {
        // getCouponList2 with a null fee runs on an io thread and the result lands on the main
        // thread; the subscription is tracked in mCompositeDisposable with the fragment's other
        // subscriptions.
        mCompositeDisposable.add(Observable.fromCallable(() -> mCardInfo.getCouponList2((OrderData.Fee) null).getList())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(coupons -> {
                    NfcLogger.log("queryCoupons onSuccess called!");
                    CardCache.getInstance().coupons = coupons;
                    onCouponsUpdated();
                }, throwable -> {
                    NfcLogger.logError("queryCoupons onFail called!", throwable);
                    // On failure the cache is set to null, so isEmpty treats it as having no
                    // coupons afterwards.
                    CardCache.getInstance().coupons = null;
                    ToastUtil.showToast(R.string.common_load_fail);
                    mActivity.finish();
                }));
    }
}
