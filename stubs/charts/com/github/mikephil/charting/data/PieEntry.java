// Stand-in for MPAndroidChart's PieEntry (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One pie slice: its value (kept as y), its label and an optional object the app attaches.
 */
public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
