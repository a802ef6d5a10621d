/*
 * Builds a CircleProgressBar from a Robolectric attribute set and checks that each cpb attribute
 * reaches the getter that reports it.
 */
package com.almetor.eposdashboard.customviews;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import com.almetor.eposdashboard.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    @Test
    public void styleableAttributesLandWhereTheViewReadsThem() {
        // Sizes are given in px so they reach the getters unchanged on any screen density. The
        // colours carry a full alpha byte, so they compare directly with the int literals below.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpbProgress, "42.5")
                .addAttribute(R.attr.cpbBackgroundColor, "#ff112233")
                .addAttribute(R.attr.cpbProgressColor, "#ff445566")
                .addAttribute(R.attr.cpbInnerPadding, "3px")
                .addAttribute(R.attr.cpbStrokeWidth, "17px")
                .build();
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(42.5f, bar.getProgress(), 0f);
        assertEquals(0xff112233, bar.getProgressBackgroundColor());
        assertEquals(0xff445566, bar.getProgressColor());
        assertEquals(3f, bar.getStrokeInnerPadding(), 0f);
        assertEquals(17f, bar.getStrokeWidth(), 0f);
    }
}
