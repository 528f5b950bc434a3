/*
 * Stand-in for AndroidJhlabs' GaussianFilter: a Gaussian blur of the given radius, done as two
 * passes of a normalised Gaussian kernel (rows, then columns), edges clamped.
 */
package com.jabistudio.androidjhlabs.filter;

public class GaussianFilter extends PointFilter {
    protected float radius;

    public GaussianFilter(float radius) {
        this.radius = radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public int[] filter(int[] src, int width, int height) {
        float[] kernel = kernel(radius);
        int[] tmp = new int[src.length];
        blur(src, tmp, width, height, kernel, 1, width);
        int[] dst = new int[src.length];
        blur(tmp, dst, height, width, kernel, width, 1);
        return dst;
    }

    /** Blurs along lines of length `length`: pixel i of line j is at j * lineStep + i * step. */
    private static void blur(int[] in, int[] out, int length, int lines, float[] kernel, int step, int lineStep) {
        int r = kernel.length / 2;
        for (int j = 0; j < lines; j++) {
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, green = 0, blue = 0;
                for (int k = -r; k <= r; k++) {
                    int p = in[j * lineStep + Math.max(0, Math.min(length - 1, i + k)) * step];
                    float w = kernel[k + r];
                    a += w * (p >>> 24);
                    red += w * ((p >> 16) & 0xff);
                    green += w * ((p >> 8) & 0xff);
                    blue += w * (p & 0xff);
                }
                out[j * lineStep + i * step] = argb(Math.round(a), Math.round(red), Math.round(green), Math.round(blue));
            }
        }
    }

    static float[] kernel(float radius) {
        // A radius of 0 or below still gives a 3-tap kernel (r = 1, sigma = 0.5, weights about
        // 0.11, 0.79, 0.11), so the image is blurred a little. JHLabs' GaussianFilter leaves the
        // image unchanged when the radius is not above 0.
        int r = Math.max(1, (int) Math.ceil(radius));
        float sigma = Math.max(radius / 3f, 0.5f);
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    @Override
    public int filterRGB(int x, int y, int argb) {
        return argb;
    }
}
