/*
 * Keeps one of three provider views on screen (the OCR view, the card's front face or its back
 * face) and switches between them as input focus and input content change. The field mCardView
 * records which view is showing. Focus changes go through updateCardViewByItemType, which picks
 * the target face and either swaps visibility directly or plays a two-stage 3D flip. Content
 * changes go through updateCardViewContentById, which writes the text onto the matching face. Most
 * other methods forward listeners, the logo, the tail number and resets to the faces.
 */
package com.miui.tsmclient.model.bankcard;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;

import com.miui.tsmclient.entity.BankCardInputItemInfo;
import com.miui.tsmclient.ui.bankcard.Rotate3dAnimation;
import com.miui.tsmclient.ui.widget.BankCardBacksideView;
import com.miui.tsmclient.ui.widget.BankCardFrontView;

public class BankCardViewStateManager {

    /**
     * Supplies the three views. The manager asks for them again on every use instead of caching
     * them, so each getter must keep returning the same instance.
     */
    public interface ICardViewProvider{
        BankCardFrontView getFrontFaceView();
        BankCardBacksideView getBackFaceView();
        View getOcrView();
    }

    private ICardViewProvider mViewProvider;
    /**
     * Starts as the OCR view. It is compared by reference with the provider's views, so only those
     * three instances should ever be stored here.
     */
    private View mCardView;

    public BankCardViewStateManager(ICardViewProvider viewProvider){
        mViewProvider = viewProvider;
        mCardView = mViewProvider.getOcrView();
    }

    public boolean getAgreementValue(){
        return mViewProvider.getFrontFaceView().getAgreementValue();
    }

    public void loadBankLogo(String url){
        mViewProvider.getFrontFaceView().loadBankLogo(url);
    }

    public void resetView(){
        mViewProvider.getFrontFaceView().reset();
        mViewProvider.getBackFaceView().reset();
    }

    public void setAgreementListener(CompoundButton.OnCheckedChangeListener checkedChangeListener, View.OnClickListener agreementClickListener){
        mViewProvider.getFrontFaceView().setAgreementCheckedListener(checkedChangeListener)
                .setAgreementClickListener(agreementClickListener);
    }

    public void setCardTailNo(String tailNo){
        mViewProvider.getBackFaceView().setCardTailNo(tailNo);
    }

    public void setOcrClickListener(View.OnClickListener listener){
        mViewProvider.getOcrView().setOnClickListener(listener);
    }

    /**
     * A null type is ignored. PHONE shares the card-number branch, so both show the front face
     * with the agreement row and without the valid date.
     */
    public void updateCardViewByItemType(BankCardInputItemInfo.ItemType type){
        if(type == null){
            return;
        }
        switch (type){
            case CARD_NUM:
            case PHONE:{
                // Coming from the OCR view is an instant swap with no flip. Coming from the back
                // face plays the flip. If the front face is already showing, nothing moves, so
                // each path ends with mCardView on the front face before it is cast below.
                if(mCardView == mViewProvider.getOcrView()){
                    mCardView.setVisibility(View.INVISIBLE);
                    mCardView = mViewProvider.getFrontFaceView();
                    mCardView.setVisibility(View.VISIBLE);
                } else if(mCardView instanceof BankCardBacksideView){
                    enterAnimation(mCardView, mViewProvider.getFrontFaceView());
                    // mCardView is switched right away rather than when the flip ends, so a second
                    // focus change during the 300 ms first half already sees the new face.
                    mCardView = mViewProvider.getFrontFaceView();
                }
                ((BankCardFrontView)mCardView).setValidDateVisible(false)
                        .setAgreementVisible(true);
                break;
            }
            case VALID:{
                if(mCardView == mViewProvider.getOcrView()){
                    mCardView.setVisibility(View.INVISIBLE);
                    mCardView = mViewProvider.getFrontFaceView();
                    mCardView.setVisibility(View.VISIBLE);
                } else if(mCardView instanceof BankCardBacksideView){
                    enterAnimation(mCardView, mViewProvider.getFrontFaceView());
                    mCardView = mViewProvider.getFrontFaceView();
                }
                ((BankCardFrontView)mCardView).setValidDateVisible(true)
                        .setAgreementVisible(false);
                break;
            }
            // The back face is reached only from the front face. While the OCR view is showing,
            // CVV2 focus leaves it in place.
            case CVV2: {
                if(mCardView instanceof BankCardFrontView){
                    enterAnimation(mCardView, mViewProvider.getBackFaceView());
                    mCardView = mViewProvider.getBackFaceView();
                }
                break;
            }
        }
    }

    /**
     * Unlike updateCardViewByItemType, this has no null check, and switching on a null enum throws
     * NullPointerException. PHONE has no case, so phone text reaches neither face.
     */
    public void updateCardViewContentById(BankCardInputItemInfo.ItemType type, String content){
        switch (type){
            case CARD_NUM:{
                mViewProvider.getFrontFaceView().updateCardNum(content);
                // Clearing the card number returns to the OCR view whichever face was showing, and
                // the next CARD_NUM, PHONE or VALID focus swaps it back to the front.
                if(TextUtils.isEmpty(content)){
                    mCardView.setVisibility(View.INVISIBLE);
                    mCardView = mViewProvider.getOcrView();
                    mCardView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case VALID:{
                mViewProvider.getFrontFaceView().updateValidDate(content);
                break;
            }
            case CVV2:{
                mViewProvider.getBackFaceView().updateCvv2(content);
                break;
            }
        }
    }

    /**
     * Flips in two halves around a point at half the width and one third of the height. Both
     * values are int divisions, so a 601 by 300 view pivots at (300, 100). The first half turns
     * the old face from 0 to -90 degrees in 300 ms. When it ends, the faces trade visibility and
     * the new face turns from 90 to 0 degrees in 200 ms.
     */
    private void enterAnimation(final View fromCardView, final View toCardView) {
        final float centerX = fromCardView.getWidth() / 2;
        final float centerY = fromCardView.getHeight() / 3;
        Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(fromCardView.getContext(), 0.f, -90.f, centerX, centerY, 150.0f, true);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRotateAxis(2);
        // Not filling after means the old face drops its -90 degree pose once it is GONE, so it
        // appears upright when it is shown again.
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fromCardView.setVisibility(View.GONE);
                toCardView.setVisibility(View.VISIBLE);
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(toCardView.getContext(), 90.f, 0.f, centerX, centerY, 150.0f, false);
                rotateAnimation.setDuration(200);
                rotateAnimation.setRotateAxis(2);
                // Filling after keeps the new face at its final 0 degree pose once the animation
                // stops.
                rotateAnimation.setFillAfter(true);
                toCardView.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fromCardView.startAnimation(rotateAnimation);
    }
}
