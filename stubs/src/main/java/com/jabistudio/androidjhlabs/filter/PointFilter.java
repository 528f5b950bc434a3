/*
 * Stand-in for the AndroidJhlabs image filters (com.jabistudio.androidjhlabs.filter), with only the
 * members that the code calls. A filter takes ARGB pixels (row stride = width) and returns new
 * ones; a point filter maps each pixel on its own through filterRGB.
 */
package com.jabistudio.androidjhlabs.filter;

public abstract class PointFilter {

    public int[] filter(int[] src, int width, int height) {
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                dst[i] = filterRGB(x, y, src[i]);
            }
        }
        return dst;
    }

    public abstract int filterRGB(int x, int y, int argb);

    static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    static int argb(int a, int r, int g, int b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }
}
