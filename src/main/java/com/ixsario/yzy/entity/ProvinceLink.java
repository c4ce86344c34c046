/*
 * Pairs a drawable resource id with an ImageView for one province.
 */
package com.ixsario.yzy.entity;

import android.widget.ImageView;

public class ProvinceLink {
	public int drawableID;
	public ImageView img_province;
}
