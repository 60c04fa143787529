/*
 * Overlay of share controls that also drives a Mapbox camera. The play image, save-video button,
 * wxLayout and button container are looked up after XML inflation. Callers hand over the route
 * with setTrackPoints, then run one of the show, hide or route animations, each made of
 * MapAnimators value animators played together in an AnimatorSet. Views become VISIBLE when their
 * fade-in starts and GONE when their fade-out ends. animatorSet holds only the most recently
 * started set, so cancelAnimations stops that set and exitAnimator but not a set it has already
 * replaced.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.data.sportmodel.map.MapAnimators;
import com.xiaomi.wearable2.R;

import java.util.List;

public class ShareSportActionView extends RelativeLayout {

    Context context;

    private RelativeLayout wxLayout;

    private ImageView playImage;

    private TextView saveVideoButton;

    private ViewGroup buttonContainer;

    private TextView saveAlbumButton;

    private AnimatorSet animatorSet;

    private AnimatorSet exitAnimator;

    private List<LatLng> trackPoints;


    public ShareSportActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout. Their fields are filled in onFinishInflate, not here.
        LayoutInflater.from(context).inflate(R.layout.layout_share_action_view, this);
    }

    public void showWxLayout(){
        ValueAnimator wxAnim = MapAnimators.animateAlpha(wxLayout, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                wxLayout.setVisibility(VISIBLE);
            }
        }, 0f, 1f);
        // The one-animator set is stored in animatorSet so that cancelAnimations can stop the
        // wxLayout fade.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(wxAnim);
        animatorSet.start();
    }

    public void showContent(long delay) {

        ValueAnimator playAnim = MapAnimators.animateAlphaScale(playImage,delay,new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                playImage.setVisibility(VISIBLE);
            }
        },0,1f);

        ValueAnimator saveAnim = MapAnimators.animateAlpha(saveVideoButton,delay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                saveVideoButton.setVisibility(VISIBLE);
            }
        },0f,1f);
        // The fixed 300 ms start delay makes the save button trail the play image.
        saveAnim.setStartDelay(300);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(playAnim,saveAnim);
        animatorSet.start();

    }

    /**
     * Fades both buttons from 1 to 0 in the separate exitAnimator, so a running animatorSet is
     * left alone. The optional listener goes on the whole set and hears the set's events, not each
     * view's.
     */
    public void hideContent(AnimatorListenerAdapter listener) {
        ValueAnimator saveButtonAnim = MapAnimators.animateAlpha(saveVideoButton, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                saveVideoButton.setVisibility(GONE);
            }
        }, 1f, 0f);
        ValueAnimator playAnim = MapAnimators.animateAlpha(playImage,300,new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playImage.setVisibility(GONE);
            }
        },1f,0f);
        exitAnimator = new AnimatorSet();
        exitAnimator.playTogether(playAnim,saveButtonAnim);

        exitAnimator.start();
        if(listener != null){
            exitAnimator.addListener(listener);
        }
    }

    public void setPlayClickListener(OnClickListener listener){
        playImage.setOnClickListener(listener);;
    }

    /**
     * Requires setTrackPoints to have been called first. Only the camera bearing and padding move
     * here; the buttons keep their current visibility.
     */
    public void playRouteAnimation(MapboxMap mapboxMap) {
        ValueAnimator animatorCamera = MapAnimators.animateCameraBearing(mapboxMap, trackPoints, new float[]{30, 0});
        ValueAnimator animatorPadding = MapAnimators.animateCameraPadding(mapboxMap, trackPoints, 800, 100, 50, new int[]{50,300});
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorCamera,animatorPadding);
        animatorSet.start();
    }

    public void setTrackPoints(List<LatLng> trackPoints) {
        this.trackPoints = trackPoints;
    }

    /**
     * Cancelling leaves each view at whatever alpha and visibility it had reached. Neither field
     * is cleared.
     */
    public void cancelAnimations() {
        if (animatorSet != null){
            animatorSet.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
    }

    public void setSaveVideoClickListener(OnClickListener clickListener){
        saveVideoButton.setOnClickListener(clickListener);
    }

    /**
     * Uses the same bearing and padding animators as playRouteAnimation, except the padding call
     * passes 150 where that method passes 100. They play in one set with the play and save
     * fade-ins, so the buttons appear while the camera moves.
     */
    public void playRouteWithInfoAnimation(MapboxMap mapboxMap) {

        ValueAnimator animatorCamera = MapAnimators.animateCameraBearing(mapboxMap, trackPoints, new float[]{30, 0});
        ValueAnimator animatorPadding = MapAnimators.animateCameraPadding(mapboxMap, trackPoints, 800,150,50, new int[]{50,300});
        ValueAnimator playAnim = MapAnimators.animateAlphaScale(playImage,800,new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                playImage.setVisibility(VISIBLE);
            }
        },0,1f);

        ValueAnimator saveAnim = MapAnimators.animateAlpha(saveVideoButton,800, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                saveVideoButton.setVisibility(VISIBLE);
            }
        },0f,1f);

        saveAnim.setStartDelay(300);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorCamera,animatorPadding,playAnim,saveAnim);

        animatorSet.start();
    }

    public void setContainerClickListener(OnClickListener listener) {
        buttonContainer.setOnClickListener(listener);
    }

    /**
     * Every view field is assigned only here. The view must therefore be inflated from XML before
     * any setter or animation method runs, or those calls meet null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        playImage = findViewById(R.id.img_play);
        saveVideoButton = findViewById(R.id.btn_share_save_video);
        wxLayout = findViewById(R.id.rl_share_wx);
        buttonContainer = findViewById(R.id.ll_share_container);

        saveAlbumButton = findViewById(R.id.share_save_ablum);

        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set first
        // to a 15 dp square.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_check_box_white);
        drawable.setBounds(0,0,DensityUtils.dp2px(15.0F),DensityUtils.dp2px(15.0F));
        saveAlbumButton.setCompoundDrawables(drawable,null,null,null);
        saveAlbumButton.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. It applies the value to the play
     * image and save button only, not to wxLayout or the container.
     */
    public void setAllBtnVisible(int visible){
        playImage.setVisibility(visible);
        saveVideoButton.setVisibility(visible);
    }

    public void setPlayBtnVisible(int visible){
        playImage.setVisibility(visible);
    }

}
