/*
 * Shows cards in a RecyclerView grouped by groupType, with a group name over the first card of
 * each group and a divider after the last one. onBindViewHolder sets the face, name and group
 * layout, then hands the status texts to refreshIssueState. That method picks one of three looks:
 * issued, cloud transit, or neither. A card is enabled, with an arrow and a live click, when it is
 * issued, usable or cloud transit. Clicks on an unusable cloud transit card show a hint dialog,
 * and other clicks go to the OnItemClickListener. Headers compare only neighbouring items, so
 * cards of one group must sit next to each other.
 */
package com.miui.tsmclient.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.tsmclient.ui.widget.ListRecyclerViewAdapter;
import com.miui.tsmclient.ui.widget.OnValidClickListener;
import com.squareup.picasso.Picasso;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CardListAdapter<T extends CardItem> extends ListRecyclerViewAdapter<T> {
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Aid of the card to mark as default. refreshIssueState compares it with each issued card's
     * aid.
     */
    private String mDefaultCardAid;

    public CardListAdapter(Context context) {
        super(new ArrayList<T>());
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one item layout exists, so onCreateViewHolder ignores viewType.
        return 0;
    }

    /**
     * Positions at or past the end count as disabled. The result drives both the arrow's
     * visibility and whether the row accepts clicks.
     */
    public boolean isEnabled(int position) {
        if (position >= getItemCount()) {
            return false;
        }
        CardItem cardInfo = (CardItem) mList.get(position);
        return cardInfo.issued || cardInfo.isUsable() || cardInfo.isCloudTransit();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or past the end are left unbound.
        if (position >= getItemCount()) {
            return;
        }
        CardItem cardInfo = (CardItem) mList.get(position);
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The card face loads into the icon, with card_default_bg as its placeholder.
        Picasso.get().load(cardInfo.getCardFace()).noFade().placeholder(R.drawable.card_default_bg).fit().into(viewHolder.mIvIcon);
        viewHolder.mTvCardName.setText(cardInfo.title);
        // These defaults are reset on each bind because holders are recycled. Only the checks
        // below, and the issued branch of refreshIssueState for the default mark, switch them back
        // on for rows that need them.
        viewHolder.mDefaultCardMark.setVisibility(View.GONE);
        viewHolder.mIvArrow.setImageResource(R.drawable.arrow_right_dark);
        viewHolder.mIvArrow.setVisibility(isEnabled(position) ? View.VISIBLE : View.GONE);
        viewHolder.mCardGroupDivider.setVisibility(View.GONE);
        viewHolder.mCardItemLayout.setBackgroundResource(R.drawable.recycler_view_middle_item_bg);
        // The last card of a group gets the divider and the last-item background. For groupTypes
        // [1, 1, 2], position 1 sees 2 next and gets them. Position 2 has no next card, so the
        // final card keeps the middle background.
        if (position + 1 < getItemCount()) {
            if (mList.get(position + 1).groupType != cardInfo.groupType) {
                viewHolder.mCardGroupDivider.setVisibility(View.VISIBLE);
                viewHolder.mCardItemLayout.setBackgroundResource(R.drawable.recycler_view_last_item_bg);
                viewHolder.mCardGroupName.setText(cardInfo.groupName);
                viewHolder.mCardGroupName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCardGroupName.setVisibility(View.GONE);
            }
        }
        // The group name shows on the first card of each group: with [1, 1, 2], positions 0 and 2
        // show it and position 1 hides it. This check runs last, so it decides the name's
        // visibility.
        if (position == 0 || mList.get(position - 1).groupType != cardInfo.groupType) {
            viewHolder.mCardGroupName.setText(cardInfo.groupName);
            viewHolder.mCardGroupName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCardGroupName.setVisibility(View.GONE);
        }
        refreshIssueState(viewHolder, cardInfo);
        // The click reads the holder's current adapter position instead of the bound one, since
        // items may have moved since binding. NO_POSITION means the holder is no longer tied to an
        // item. cardInfo is the item captured when the row was bound.
        viewHolder.mCardItemLayout.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // An unusable cloud transit card is still enabled, so its click shows getTips2 in
                // a dialog and never reaches the item listener.
                if (cardInfo.isCloudTransit() && !cardInfo.isUsable()) {
                    MLAlertDialog alertDialog =
                        new MLAlertDialog.Builder(v.getContext())
                                       .setHint(R.string.common_hint)
                                       .setTitle3(cardInfo.getTips2())
                                       .setNegativeButton(R.string.common_known, null)
                                       .setCancelable(true)
                                       .create();
                    alertDialog.show();
                    return;
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(index);
                }
            }
        });
        // A disabled row does not perform clicks, so the listener above fires only for enabled
        // cards.
        viewHolder.mCardItemLayout.setEnabled(isEnabled(position));
    }

    @Override @NotNull public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nfc_card_list_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override public void onViewAttachedToWindow(@NotNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Replaces every card and rebinds the whole list. data must not be null, since it is passed
     * straight to addAll.
     */
    public void updateData(List<T> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Both text fields are cleared first, so a recycled holder keeps no text from a card in
     * another state. Each branch then sets its own colour and text. For an issued card, the
     * subtitle is the card number, or the detail description when there is no number.
     */
    private void refreshIssueState(ItemViewHolder viewHolder, CardItem cardInfo) {
        viewHolder.mTvDescription.setText("");
        viewHolder.mTvSubtitle.setText("");
        if (cardInfo.issued) {
            viewHolder.mTvDescription.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            viewHolder.mTvDescription.setText(R.string.card_list_installed);
            if (!TextUtils.isEmpty(cardInfo.cardNo)) {
                viewHolder.mTvSubtitle.setText(cardInfo.cardNo);
            } else if (cardInfo.cardUiInfo != null) {
                viewHolder.mTvSubtitle.setText(cardInfo.cardUiInfo.mCardDetailDesc);
            }
            viewHolder.mDefaultCardMark.setVisibility(TextUtils.equals(cardInfo.aid, mDefaultCardAid) ? View.VISIBLE : View.GONE);
            // A selected issued card replaces the installed text with the transfer-out order text
            // and keeps the blue colour.
            if (cardInfo.selected) {
                viewHolder.mTvDescription.setText(R.string.card_list_has_transferout_order);
            }
        } else if (cardInfo.isCloudTransit()) {
            if (!TextUtils.isEmpty(cardInfo.getDescription2())) {
                viewHolder.mTvCardName.setText(cardInfo.getDescription2());
            }
            viewHolder.mTvSubtitle.setText(cardInfo.title);
            viewHolder.mTvDescription.setText(mContext.getString(cardInfo.isUsable() ? R.string.card_list_transfer : R.string.card_list_transfer_unvailable));
            viewHolder.mTvDescription.setTextColor(cardInfo.isUsable() ?
                    mContext.getResources().getColor(R.color.common_blue) : mContext.getResources().getColor(R.color.common_red));
        } else {
            // This branch reads cardUiInfo with the same null check the issued branch makes.
            if (cardInfo.cardUiInfo != null) {
                viewHolder.mTvSubtitle.setText(cardInfo.cardUiInfo.mCardDetailDesc);
            }
            // For cards that are neither issued nor cloud transit, the checks go in order. An
            // unusable card shows the service status, or a fallback, in gray. An issue order, then
            // a pending transfer-in, each show blue order text. Otherwise the card shows the
            // service status or the install prompt.
            int colorId = mContext.getResources().getColor(cardInfo.isUsable() ?
                    R.color.card_issue_list_first_title_text_color :
                    R.color.card_issue_list_text_color_gray);
            viewHolder.mTvDescription.setTextColor(colorId);
            if (!cardInfo.isUsable()) {
                viewHolder.mTvDescription.setText(
                        !TextUtils.isEmpty(cardInfo.getServiceStatus2()) ?
                                cardInfo.getServiceStatus2() :
                                mContext.getString(R.string.service_unavailable));
            } else if (cardInfo.getIssueOrder() != null) {
                viewHolder.mTvDescription.setTextColor(
                        mContext.getResources()
                                .getColor(R.color.common_blue));
                viewHolder.mTvDescription.setText(R.string.card_list_has_issue_order);
            } else if (cardInfo.findPendingTransferIn() != null) {
                viewHolder.mTvDescription.setTextColor(
                        mContext.getResources()
                                .getColor(R.color.common_blue));
                viewHolder.mTvDescription.setText(R.string.card_list_has_transferin_order);
            } else {
                viewHolder.mTvDescription.setText(
                        !TextUtils.isEmpty(cardInfo.getServiceStatus2()) ? cardInfo.getServiceStatus2() : mContext.getString(R.string.card_list_install_now));
            }
        }
        // The corner label shows only when getLabel2 is non-empty.
        viewHolder.mTvCardSubScript.setText(cardInfo.getLabel2());
        viewHolder.mTvCardSubScript.setVisibility(TextUtils.isEmpty(cardInfo.getLabel2()) ? View.GONE: View.VISIBLE);
    }

    /**
     * Rebinds every row only when the aid actually changes, since any issued row may gain or lose
     * the default mark.
     */
    public void setDefaultCardAid(String aid) {
        if (!TextUtils.equals(mDefaultCardAid, aid)) {
            mDefaultCardAid = aid;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each child view once per inflated item, so binding doesn't search the layout again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView mTvCardName;
        TextView mTvCardSubScript;
        LinearLayout mCardItemLayout;
        TextView mTvDescription;
        ImageView mIvArrow;
        ImageView mIvIcon;
        TextView mTvSubtitle;
        View mDefaultCardMark;
        TextView mCardGroupName;
        View mCardGroupDivider;

        ItemViewHolder(View itemView) {
         super(itemView);
        mCardItemLayout = (LinearLayout) itemView.findViewById(R.id.card_list_item_layout);
        mTvCardName = (TextView) itemView.findViewById(R.id.card_list_item_card_name);
        mTvCardSubScript = (TextView) itemView.findViewById(R.id.card_list_item_card_sub_script);
        mTvDescription = (TextView) itemView.findViewById(R.id.card_list_item_description);
        mIvArrow = (ImageView) itemView.findViewById(R.id.card_list_item_right_arrow);
        mTvSubtitle = (TextView) itemView.findViewById(R.id.card_list_item_card_subtitle);
        mIvIcon = (ImageView) itemView.findViewById(R.id.card_list_item_icon);
        mDefaultCardMark = itemView.findViewById(R.id.card_list_item_default_card);
        mCardGroupName = (TextView) itemView.findViewById(R.id.card_group_name);
        mCardGroupDivider = itemView.findViewById(R.id.card_group_divider);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The listener is read at click time, so setting it after binding still takes effect for rows
     * already on screen.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
