/*
 * Stand-in for AndroidJhlabs' ContrastFilter: each channel is multiplied by the brightness, then
 * its distance from the middle grey is multiplied by the contrast.
 */
package com.jabistudio.androidjhlabs.filter;

public class ContrastFilter extends PointFilter {
    private float brightness = 1, contrast = 1;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    private int adjust(int value) {
        return Math.round((value * brightness - 127.5f) * contrast + 127.5f);
    }

    @Override
    public int filterRGB(int x, int y, int argb) {
        return argb(argb >>> 24, adjust((argb >> 16) & 0xff), adjust((argb >> 8) & 0xff), adjust(argb & 0xff));
    }
}
