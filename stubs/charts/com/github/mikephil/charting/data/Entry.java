// Stand-in for MPAndroidChart's Entry (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One point of a chart: an x and a y value, and an optional object the app attaches to it.
 */
public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Entry x: " + x + " y: " + y;
    }
}
