package com.brariZo.othermhsapps;

import android.view.View;

/**
 * Forwards a long press on a grid cell, with its fixed position, to the adapter.
 */
final class OtherAppsGridLongClickListener implements
		View.OnLongClickListener {
	private final int position;

	private final Object adapter;

	private final boolean handleLongClick(View v) {
		return ((OtherAppsGridAdapter) adapter).onItemLongClick(
				position, v);
	}

	public OtherAppsGridLongClickListener(int position, Object adapter) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		// The adapter's result tells Android whether the long press was consumed.
		return handleLongClick(view);
	}
}
