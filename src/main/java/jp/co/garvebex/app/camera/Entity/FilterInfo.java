/*
 * Plain holder pairing a filter name, a sample bitmap and a PointFilter.
 */
package jp.co.garvebex.app.camera.Entity;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.PointFilter;

public class FilterInfo {
    public String filterName;
    public Bitmap sample;
    public PointFilter filter;
}
