/*
 * Static factories that build new view animations: slides measured in multiples of the view's own
 * size, scales about its centre, fades, two combined slide-and-fade sets, and a grid layout
 * animation. Each call returns a fresh object with its duration set, so callers can start several
 * at once. appearAnimationSet and disappearAnimationSet are built from the single slide and fade
 * factories.
 */
package com.xr.ruidementality.util;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import com.xr.ruidementality.R;

public class AnimationUtil {
    private static final String TAG = AnimationUtil.class.getSimpleName();

    public static TranslateAnimation moveToViewBottom(int time) {
        // The Y offset goes from 0 to 1.0 of the view's own height, so the view slides down by
        // exactly its height; a 200 px tall view moves 200 px.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(time);
        return mHiddenAction;
    }


    /**
     * X starts one own width to the right (1.0) and ends at endXpoit widths, while Y stays at
     * endYpoit heights. RightIn(0, 0) slides the view in from the right to its layout place in 300
     * ms. The ints allow only whole-size offsets.
     */
    public static TranslateAnimation RightIn(int endXpoit, int endYpoit) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                endXpoit, Animation.RELATIVE_TO_SELF, endYpoit,
                Animation.RELATIVE_TO_SELF, endYpoit);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * X runs from startXpoit widths to 1.0 width, that is, one width to the right of the layout
     * place; Y is held at endYpoit heights. LeftOut(0, 0) slides the view rightward off its place
     * in 300 ms.
     */
    public static TranslateAnimation LeftOut(int startXpoit, int endYpoit) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startXpoit, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, endYpoit,
                Animation.RELATIVE_TO_SELF, endYpoit);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewLocation(int time) {
        // The reverse of moveToViewBottom: the view starts one own height below its place and ends
        // at offset 0.
        TranslateAnimation moveToViewLocation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);//y的位置变化
        moveToViewLocation.setInterpolator(new AccelerateDecelerateInterpolator());
        moveToViewLocation.setDuration(time);
        return moveToViewLocation;
    }


    public static ScaleAnimation poppingViewLocation(int time) {
        // Scales from 10% to full size about the view's centre (pivot 0.5, 0.5).
        // AnticipateInterpolator first moves slightly backward, below 0.1, before growing.
        ScaleAnimation mShowActio = new ScaleAnimation(0.1f, 1.0f, 0.1f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mShowActio.setInterpolator(new AnticipateInterpolator());
        mShowActio.setDuration(time);
        return mShowActio;
    }

    public static ScaleAnimation shrinkViewLocation(int time) {
        // Scales from full size down to nothing about the centre, with the same
        // backward-then-forward interpolation as poppingViewLocation.
        ScaleAnimation mShowActio = new ScaleAnimation(1.0f, 0f, 1.0f,
                0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mShowActio.setInterpolator(new AnticipateInterpolator());
        mShowActio.setDuration(time);
        return mShowActio;
    }


    public static AlphaAnimation disappearAniation(int time) {
        AlphaAnimation disappearAniation = new AlphaAnimation(1.0f, 0.0f);
        disappearAniation.setDuration(time);
        return disappearAniation;
    }

    public static AlphaAnimation appearAniation(int time) {
        AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
        appearAnimation.setDuration(time);
        return appearAnimation;
    }

    public static AnimationSet appearAnimationSet(int mTime, int aTime) {
        // true makes the children use the set's interpolator in place of their own. Their
        // durations stay separate, so the slide runs for mTime and the fade for aTime.
        AnimationSet appearAs = new AnimationSet(true);
        appearAs.addAnimation(moveToViewLocation(mTime));
        appearAs.addAnimation(appearAniation(aTime));
        return appearAs;
    }

    public static AnimationSet disappearAnimationSet(int mTime, int aTime) {
        AnimationSet disappearAs = new AnimationSet(true);
        disappearAs.addAnimation(moveToViewBottom(mTime));
        disappearAs.addAnimation(disappearAniation(aTime));
        return disappearAs;
    }

    public static void setLayoutAnimation(Context mContext, GridView view) {
        // Each grid child plays list_item_anim. A delay of 0.5 starts each child half of that
        // animation's duration after the previous one, and ORDER_NORMAL takes children in layout
        // order.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.list_item_anim);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setDelay(0.5f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        view.setLayoutAnimation(lac);
    }
}
