// Stand-in for MPAndroidChart's ComponentBase (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Shared settings of a chart part (axis, legend, description): shown or not, text colour and
 * size (dp), and a vertical offset (dp).
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private float yOffset = 5f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public float getYOffset() {
        return yOffset;
    }
}
