/*
 * Stand-in for AndroidJhlabs' HSBAdjustFilter: adds the given amounts to each pixel's hue (a
 * fraction of the colour wheel), saturation and brightness, clamped to 0..1.
 */
package com.jabistudio.androidjhlabs.filter;

import android.graphics.Color;

public class HSBAdjustFilter extends PointFilter {
    private final float hueFactor, saturationFactor, brightnessFactor;

    public HSBAdjustFilter(float hueFactor, float saturationFactor, float brightnessFactor) {
        this.hueFactor = hueFactor;
        this.saturationFactor = saturationFactor;
        this.brightnessFactor = brightnessFactor;
    }

    @Override
    public int filterRGB(int x, int y, int argb) {
        float[] hsv = new float[3];
        Color.RGBToHSV((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, hsv);
        float hue = (hsv[0] / 360f + hueFactor) % 1f;
        hsv[0] = (hue < 0 ? hue + 1 : hue) * 360f;
        hsv[1] = Math.max(0, Math.min(1, hsv[1] + saturationFactor));
        hsv[2] = Math.max(0, Math.min(1, hsv[2] + brightnessFactor));
        return (argb & 0xff000000) | (Color.HSVToColor(hsv) & 0xffffff);
    }
}
