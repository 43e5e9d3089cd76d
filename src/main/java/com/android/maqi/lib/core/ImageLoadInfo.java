/*
 * Bundles one load request (target view, listener to notify and cache key) that BitmapLoader
 * passes into BitmapLoaderEngine.
 */
package com.android.maqi.lib.core;

import com.android.maqi.lib.view.CartoonView;

public class ImageLoadInfo {
	public BitmapLoaderEngine.ImageLoaderListener mListener;
	public String name;
	public CartoonView view;

	public ImageLoadInfo(CartoonView view, BitmapLoaderEngine.ImageLoaderListener mListener, String name) {
		this.mListener = mListener;
		this.name = name;
		this.view = view;
	}
}
