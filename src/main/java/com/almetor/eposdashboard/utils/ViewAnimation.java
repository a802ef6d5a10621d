/*
 * Runs decelerating ValueAnimator animations on Android views: translation along X or Y, scaling
 * along one or both axes about a chosen pivot, and collapsing or expanding a view's layout height.
 * Each method builds its own animator from a start to an end value over the given duration. An
 * update listener writes every interpolated value into the view, so calls return at once while the
 * change plays out over later frames. animateScaleXY sets the pivot itself and then starts
 * separate X and Y scale animators with the middle options, which leave that pivot untouched.
 */
package com.almetor.eposdashboard.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimation {

    /**
     * Nine two-axis pivots, read only by animateScaleXY; any other value there makes that method
     * do nothing at all.
     */
    public static final int PIVOT_TOP_LEFT = 1;
    public static final int PIVOT_TOP_CENTER = 2;
    public static final int PIVOT_TOP_RIGHT = 3;
    public static final int PIVOT_MIDDLE_LEFT = 4;
    public static final int PIVOT_CENTER = 5;
    public static final int PIVOT_MIDDLE_RIGHT = 6;
    public static final int PIVOT_BOTTOM_LEFT = 7;
    public static final int PIVOT_BOTTOM_CENTER = 8;
    public static final int PIVOT_BOTTOM_RIGHT = 9;

    /**
     * Pivot options for animateScaleY; a value outside 10 to 12 makes every update a no-op, so the
     * view never scales.
     */
    public static final int PIVOT_Y_TOP = 10;
    public static final int PIVOT_Y_MIDDLE = 11;
    public static final int PIVOT_Y_BOTTOM = 12;

    /**
     * Pivot options for animateScaleX, with the same no-op rule for any other value.
     */
    public static final int PIVOT_X_LEFT = 13;
    public static final int PIVOT_X_MIDDLE = 14;
    public static final int PIVOT_X_RIGHT = 15;

    /**
     * Animates translationX from currentX to transX, with the duration in milliseconds. currentX
     * is not read from the view, so a value other than the view's present translation makes it
     * jump on the first frame.
     */
    public void animateTranslationX(final View view, float currentX, final float transX, int duration){
        ValueAnimator animator = ValueAnimator.ofFloat(currentX, transX);
        // DecelerateInterpolator moves fast at first and slows toward the end value; every method
        // in this class uses it.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // getAnimatedValue returns a boxed Float, which this cast unboxes before
                        // it is applied.
                        view.setTranslationX((float) valueAnimator.getAnimatedValue());
                    }
                }
        );
        animator.start();
    }

    /**
     * Vertical twin of animateTranslationX, with the same rule that the start value is taken from
     * the caller, not from the view.
     */
    public void animateTranslationY(final View view, float currentY, final float transY, int duration){
        ValueAnimator animator = ValueAnimator.ofFloat(currentY, transY);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        view.setTranslationY((float) valueAnimator.getAnimatedValue());
                    }
                }
        );
        animator.start();
    }

    /**
     * Scales horizontally from fromScale to toScale, where 1 is the natural width, so going from 1
     * to 0 shrinks the view to nothing along X.
     */
    public void animateScaleX(final View view, float fromScale, float toScale, int duration, final int pivot){

        ValueAnimator animator = ValueAnimator.ofFloat(fromScale,toScale);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The pivot is applied again on every frame, so if the width changes
                        // mid-animation an edge pivot follows the new edge.
                        switch (pivot){
                            case PIVOT_X_LEFT:
                                // A pivot at 0 anchors the left edge, so the view grows or shrinks
                                // toward the right.
                                view.setPivotX(0);
                                view.setScaleX((Float) valueAnimator.getAnimatedValue());
                                break;
                            case PIVOT_X_MIDDLE:
                                // No pivot is set here, so the view keeps whatever pivot it
                                // already has, which is the centre by default; animateScaleXY
                                // depends on this to keep the pivot it chose.
                                view.setScaleX((Float) valueAnimator.getAnimatedValue());
                                break;
                            case PIVOT_X_RIGHT:
                                // A pivot at the full width anchors the right edge; for example, a
                                // 200 px wide view keeps its right edge at x = 200 while it
                                // scales.
                                view.setPivotX(view.getWidth());
                                view.setScaleX((Float) valueAnimator.getAnimatedValue());
                                break;
                        }
                    }
                }
        );

        animator.start();
    }

    /**
     * Vertical twin of animateScaleX, driven by the PIVOT_Y_* options instead of the X ones.
     */
    public void animateScaleY(final View view, float fromScale, float toScale, int duration, final int pivot){

        ValueAnimator animator = ValueAnimator.ofFloat(fromScale,toScale);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        switch (pivot){
                            case PIVOT_Y_TOP:
                                // A pivot at 0 keeps the top edge fixed while the height scales.
                                view.setPivotY(0);
                                view.setScaleY((Float) valueAnimator.getAnimatedValue());
                                break;
                            case PIVOT_Y_MIDDLE:
                                // As with the X middle case, the existing pivot, centre by
                                // default, is left alone.
                                view.setScaleY((Float) valueAnimator.getAnimatedValue());
                                break;
                            case PIVOT_Y_BOTTOM:
                                // A pivot at the full height keeps the bottom edge fixed.
                                view.setPivotY(view.getHeight());
                                view.setScaleY((Float) valueAnimator.getAnimatedValue());
                                break;
                        }
                    }
                }
        );

        animator.start();
    }

    /**
     * Sets both pivots once, before anything starts, then runs two independent animators with the
     * same duration so that X and Y scale in step.
     */
    public void animateScaleXY(final View view,
                               float fromScaleX, float toScaleX,
                               float fromScaleY, float toScaleY,
                               int duration, int pivot){

        // Pivots are computed from the view's current size, so before layout, when width and
        // height are 0, every choice behaves like the top-left corner.
        switch (pivot){
            case PIVOT_TOP_LEFT:
                view.setPivotX(0);
                view.setPivotY(0);
                // The middle options are passed so the per-frame listeners don't overwrite the
                // pivot just set; new instances are fine because the class holds no state.
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
            case PIVOT_TOP_CENTER:
                // This is integer division: a 101 px wide view gets a pivot of 50, not 50.5.
                view.setPivotX((view.getWidth()/2));
                view.setPivotY(0);
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
            case PIVOT_TOP_RIGHT:
                view.setPivotX(view.getWidth());
                view.setPivotY(0);
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
            case PIVOT_MIDDLE_LEFT:
                view.setPivotX(0);
                view.setPivotY((view.getHeight()/2));
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
            // No pivot is set for this case, so the view's existing pivot is used, which is the
            // centre unless something set it earlier.
            case PIVOT_CENTER:
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
            case PIVOT_MIDDLE_RIGHT:
                view.setPivotX(view.getWidth());
                view.setPivotY((view.getHeight()/2));
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
            case PIVOT_BOTTOM_LEFT:
                view.setPivotX(0);
                view.setPivotY( view.getHeight());
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
            case PIVOT_BOTTOM_CENTER:
                view.setPivotX((view.getWidth()/2));
                view.setPivotY( view.getHeight());
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
            case PIVOT_BOTTOM_RIGHT:
                view.setPivotX(view.getWidth());
                view.setPivotY( view.getHeight());
                new ViewAnimation().animateScaleX(view, fromScaleX, toScaleX, duration, PIVOT_X_MIDDLE);
                new ViewAnimation().animateScaleY(view, fromScaleY, toScaleY, duration, PIVOT_Y_MIDDLE);
                break;
        }
    }

    /**
     * Shrinks the layout height from viewOriginalHeight to 0 over the duration. The view ends at
     * height 0 and its visibility is never changed.
     */
    public void collapseView(final View view, int viewOriginalHeight, int duration){
        ValueAnimator animator = ValueAnimator.ofFloat(viewOriginalHeight, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Each frame truncates the float to an int height (120.7 becomes 120) and
                        // requests layout so that parents re-measure. The view must already have
                        // LayoutParams for this to work.
                        view.getLayoutParams().height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                        view.requestLayout();
                    }
                }
        );

        animator.start();
    }

    /**
     * Reverse of collapseView: grows the layout height from 0 to viewOriginalHeight. The caller
     * supplies that height because a view at height 0 no longer reports its full size. The view
     * ends at that fixed pixel height rather than at any wrap or match setting.
     */
    public void expandView(final View view, int viewOriginalHeight, int duration){
        ValueAnimator animator = ValueAnimator.ofFloat(0, viewOriginalHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        view.getLayoutParams().height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                        view.requestLayout();
                    }
                }
        );

        animator.start();
    }

}
