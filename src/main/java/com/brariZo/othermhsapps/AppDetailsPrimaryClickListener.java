package com.brariZo.othermhsapps;

import android.app.Dialog;
import android.view.View;

import com.dorretro.model.OtherAppDataItem;

/**
 * Calls the popup's primary action with the dialog, app item and position captured when the
 * listener was made.
 */
final class AppDetailsPrimaryClickListener implements
		View.OnClickListener {
	private final int position;

	private final Object popup;

	private final Object dialog;

	private final Object item;

	/**
	 * Each stored Object must be the type cast here, or the click throws.
	 */
	private final void handleClick(View v) {
		((AppDetailsPopup) popup).onPrimaryClick((Dialog) dialog,
				(OtherAppDataItem) item, position, v);
	}

	public AppDetailsPrimaryClickListener(int position,
			Object popup, Object dialog, Object item) {
		this.position = position;
		this.popup = popup;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		handleClick(view);
	}
}
