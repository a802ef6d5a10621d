// Stand-in for MPAndroidChart's Description (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's description text; it has no text here, so it draws nothing and is only switched.
 */
public class Description extends ComponentBase {
}
