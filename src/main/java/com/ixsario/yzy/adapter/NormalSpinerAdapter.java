/*
 * Specializes the generic spinner adapter base for String items, passing the context straight to
 * it.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
