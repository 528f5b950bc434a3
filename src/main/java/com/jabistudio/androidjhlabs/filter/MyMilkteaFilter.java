/*
 * Passes the radius straight to GaussianFilter, both when constructed and through setRadius, and
 * adds no behaviour of its own.
 */
package com.jabistudio.androidjhlabs.filter;

/**
 * ミルクティフィルタ：ぼかして柔らかくする(色味は Common.milkteaFilter で付ける)
 */
public class MyMilkteaFilter extends GaussianFilter {

	public MyMilkteaFilter(int radius) {
		super(radius);
	}

	public void setRadius(int radius) {
		super.setRadius(radius);
	}
}
