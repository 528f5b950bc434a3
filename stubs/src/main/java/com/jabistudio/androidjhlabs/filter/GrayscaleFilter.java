/*
 * Stand-in for AndroidJhlabs' GrayscaleFilter: luminance (0.299 R + 0.587 G + 0.114 B) in every
 * channel.
 */
package com.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter extends PointFilter {

    @Override
    public int filterRGB(int x, int y, int argb) {
        int gray = (((argb >> 16) & 0xff) * 77 + ((argb >> 8) & 0xff) * 150 + (argb & 0xff) * 29) >> 8;
        return argb(argb >>> 24, gray, gray, gray);
    }
}
