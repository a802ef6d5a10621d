package com.almetor.eposdashboard.customviews;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;

import com.almetor.eposdashboard.R;

/**
 * A text view that draws a half-circle gauge behind its text. A full top arc in the background
 * colour is overlaid by a narrower arc whose sweep is proportional to progress on a 0–100 scale,
 * starting from the left. Defaults come from the CircleProgressBar XML attributes. setProgress
 * animates from the current value, and each animation frame updates progress and redraws.
 */
public class CircleProgressBar extends AppCompatTextView {
    private int progressBackgroundColor = Color.BLACK, progressColor = Color.RED;
    /**
     * Pixel defaults used when attributes are absent, and overwritten by the constructor's
     * attribute reads.
     */
    private float strokeWidth = 30, strokeInnerPadding = 10, progressAngle = 0, progress = 0.01f;
    private Paint paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintProgress;
    private RectF rect;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintBackground.setAntiAlias(true);
        paintBackground.setStrokeCap(Paint.Cap.ROUND);
        paintBackground.setStyle(Paint.Style.STROKE);

        paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintProgress.setAntiAlias(true);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
        paintProgress.setStyle(Paint.Style.STROKE);

        rect = new RectF();

        //Obtain custom attributes
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            strokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_cpbStrokeWidth, 30);
            strokeInnerPadding = typedArray.getDimension(R.styleable.CircleProgressBar_cpbInnerPadding, 10);
            progress = typedArray.getFloat(R.styleable.CircleProgressBar_cpbProgress, 0.01f);
            progressBackgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_cpbBackgroundColor, Color.BLACK);
            progressColor = typedArray.getColor(R.styleable.CircleProgressBar_cpbProgressColor, Color.RED);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    public void setProgress(float progress) {
        // Animates rather than jumping, so getProgress returns intermediate values for about
        // 400ms.
        startAnimation(this.progress, progress);
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidthInDp) {
        // Takes dp, while the cpbStrokeWidth attribute is a dimension already in pixels.
        strokeWidth = convertDpToPixel(strokeWidthInDp, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setStrokeInnerPadding(float paddingInDp) {
        strokeInnerPadding = convertDpToPixel(paddingInDp, getResources().getDisplayMetrics());
        invalidate();
    }


    public float getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeInnerPadding() {
        return strokeInnerPadding;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paintBackground.setStrokeWidth(strokeWidth);
        paintBackground.setColor(progressBackgroundColor);

        // The progress stroke is thinner by the inner padding so it sits inside the background
        // track, e.g. 30 - 10 = 20px.
        paintProgress.setStrokeWidth(strokeWidth - strokeInnerPadding);
        paintProgress.setColor(progressColor);

        // Clamps into (0,100] and writes the result back to progress, so a zero value still gets a
        // tiny non-zero sweep.
        if (progress <= 0)
            progress = 0.01f;
        if (progress > 100)
            progress = 100;

        // 180 degrees stands for 100, e.g. progress 50 gives a sweep of 90 degrees.
        progressAngle = (180 * progress) / 100;

        // Insets by half the stroke so the stroke stays inside the view bounds.
        rect.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
        // Start angle 180 is the left-hand point, and a sweep of 180 runs clockwise over the top
        // to the right-hand point.
        canvas.drawArc(rect, 180, 180, false, paintBackground);

        canvas.drawArc(rect, 180, progressAngle, false, paintProgress);
    }

    public static int convertDpToPixel(float dp, DisplayMetrics metrics) {
        // The scale is densityDpi/160 and the result is truncated, e.g. 480dpi and 10dp give 30px.
        return (int) ((metrics.densityDpi / 160f) * dp);
    }

    public void startAnimation(float oldValue, float newValue) {
        // Each call starts its own animator, so overlapping calls all write to progress.
        final ValueAnimator anim = ValueAnimator.ofFloat(oldValue, newValue);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = ((float) valueAnimator.getAnimatedValue());
                // Only the lower bound is clamped here; onDraw applies the upper bound of 100.
                if (progress <= 0)
                    progress = 0.01f;
                invalidate();
            }
        });
        anim.start();
    }
}
