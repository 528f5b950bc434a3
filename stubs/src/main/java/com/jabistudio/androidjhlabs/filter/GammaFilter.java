/*
 * Stand-in for AndroidJhlabs' GammaFilter: each channel v becomes 255 * (v / 255)^(1 / gamma), so
 * a gamma above 1 brightens.
 */
package com.jabistudio.androidjhlabs.filter;

public class GammaFilter extends PointFilter {
    private final int[] table = new int[256];

    public GammaFilter(float gamma) {
        for (int i = 0; i < 256; i++) {
            table[i] = clamp((int) Math.round(255 * Math.pow(i / 255.0, 1.0 / gamma)));
        }
    }

    @Override
    public int filterRGB(int x, int y, int argb) {
        return argb(argb >>> 24, table[(argb >> 16) & 0xff], table[(argb >> 8) & 0xff], table[argb & 0xff]);
    }
}
