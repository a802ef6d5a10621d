/*
 * Drives a two-ring loading spinner inside a view the caller has already inflated. The constructor
 * finds the container and the two ring views, tints them through AppControl from the given color
 * resource ids, and builds one endless linear rotation for each ring. startAnimation attaches
 * these rotations and stopAnimation clears them, so the same two animation objects are reused on
 * every start.
 */
package com.almetor.eposdashboard.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;

public class FrameLoaderView
{
    private Animation animationInner, animationOuter;
    private RelativeLayout layoutMain;
    private View viewRotateOuter, viewRotateInner;

    /**
     * view must contain the frame_loader container and both ring views. colorBGid and colorIconId
     * are resource ids resolved by AppControl, not color values.
     */
    public FrameLoaderView(AppControl appControl, View view, int colorBGid, int colorIconId)
    {
        layoutMain = view.findViewById(R.id.frame_loader_layout_main);
        viewRotateOuter = view.findViewById(R.id.frame_loader_view_image_outer);
        viewRotateInner = view.findViewById(R.id.frame_loader_view_image_inner);

        layoutMain.setBackgroundColor(appControl.getColorByID(colorBGid));
        viewRotateOuter.setBackground(appControl.getDrawableWithColor(R.drawable.loader_image_thin, colorIconId));
        viewRotateInner.setBackground(appControl.getDrawableWithColor(R.drawable.loader_image_thin, colorIconId));

        // The pivot sits at half the view's width and height, so each ring spins about its own
        // centre.
        animationOuter = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f ,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The outer ring turns every 800 ms and the inner ring every 1000 ms, so they drift apart.
        // After 4 s the outer ring has made 5 turns and the inner ring 4.
        animationOuter.setDuration(800);
        animationOuter.setInterpolator(new LinearInterpolator());
        animationOuter.setRepeatMode(Animation.RESTART);
        animationOuter.setRepeatCount(Animation.INFINITE);

        animationInner = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f ,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationInner.setDuration(1000);
        animationInner.setInterpolator(new LinearInterpolator());
        animationInner.setRepeatMode(Animation.RESTART);
        animationInner.setRepeatCount(Animation.INFINITE);
    }

    public void startAnimation()
    {
        // Any rotation already on the rings is cleared before the shared animations are attached
        // again.
        viewRotateOuter.clearAnimation();
        viewRotateInner.clearAnimation();

        viewRotateOuter.setAnimation(animationOuter);
        viewRotateInner.setAnimation(animationInner);
    }

    public void stopAnimation()
    {
        viewRotateOuter.clearAnimation();
        viewRotateInner.clearAnimation();
    }

}
