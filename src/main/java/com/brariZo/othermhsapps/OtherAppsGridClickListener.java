package com.brariZo.othermhsapps;

import android.view.View;

/**
 * Forwards a grid cell click, with the cell position fixed when the listener is made, to the
 * adapter.
 */
final class OtherAppsGridClickListener implements
		View.OnClickListener {
	private final int position;

	/**
	 * Cast to OtherAppsGridAdapter on every click; any other type throws.
	 */
	private final Object adapter;

	private final void handleClick(View v) {
		((OtherAppsGridAdapter) adapter).onItemClick(position, v);
	}

	public OtherAppsGridClickListener(int position, Object adapter) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		handleClick(view);
	}
}
