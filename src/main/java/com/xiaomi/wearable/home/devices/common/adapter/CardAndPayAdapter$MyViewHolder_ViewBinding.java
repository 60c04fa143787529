/*
 * Binds the four views of one card-list row onto a CardAndPayAdapter.MyViewHolder, looking each up
 * by id in the row view, and clears the same fields again in unbind. The constructor fills the
 * holder; unbind can run only once, because a second call finds target already null and throws
 * IllegalStateException.
 */
package com.xiaomi.wearable.home.devices.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class CardAndPayAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled. unbind sets it to null so that a repeated unbind can be
     * detected.
     */
    private CardAndPayAdapter.MyViewHolder target;
    @UiThread
    public CardAndPayAdapter$MyViewHolder_ViewBinding(CardAndPayAdapter.MyViewHolder myViewHolder, View view) {
        this.target = myViewHolder;
        // ButterKnife's required lookup throws if the row has no view with this id or the view is
        // of another type. The quoted string names the field in that error.
        myViewHolder.cardImageView = Utils.findRequiredViewAsType(view, R.id.card_list_img, "field 'cardImageView'", ImageView.class);
        myViewHolder.titleTV = Utils.findRequiredViewAsType(view, R.id.card_list_title_tv, "field 'titleTV'", TextView.class);
        myViewHolder.valueTV = Utils.findRequiredViewAsType(view, R.id.card_list_value_tv, "field 'valueTV'", TextView.class);
        // lineView is held as a plain View, so no type is checked here.
        myViewHolder.lineView = Utils.findRequiredView(view, R.id.card_line_view, "field 'lineView'");
    }
    @Override
    @CallSuper
    public void unbind() {
        CardAndPayAdapter.MyViewHolder myViewHolder = this.target;
        if (myViewHolder != null) {
            this.target = null;
            myViewHolder.cardImageView = null;
            myViewHolder.titleTV = null;
            myViewHolder.valueTV = null;
            myViewHolder.lineView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
