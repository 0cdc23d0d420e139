package com.brariZo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brariZo.listener.ConfirmPopupListener;

/**
 * <p>
 * Custom showSaveCancelActionPopUp for all alert popups
 */
public class MHSPopup {
	private Context context;

	private ConfirmPopupListener confirmPopupListener;

	/**
	 * @param context
	 *            context used to build the dialog
	 * @param confirmPopupListener
	 *            listener notified on save or cancel
	 */
	public MHSPopup(Context context, ConfirmPopupListener confirmPopupListener) {
		this.context = context;
		this.confirmPopupListener = confirmPopupListener;
	}


	/**
	 * show Save Cancel Action popup
	 * @param msg
	 *            message shown in the popup
     */
	public void showSaveCancelAlert(String msg) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(msg);
		// Back presses and outside touches cannot dismiss the dialog, so it closes only through
		// its two buttons, each reporting to the listener.
		dialogBuilder.setCancelable(false);

		dialogBuilder.setPositiveButton("Save", (DialogInterface dialog, int which) -> {
				// The dialog is closed before the listener is notified; the listener must be
				// non-null.
				dialog.cancel();
				confirmPopupListener.save();
			});
		dialogBuilder.setNegativeButton("Cancel", (DialogInterface dialog, int which) -> {
				dialog.cancel();
				confirmPopupListener.cancel();
			});
		AlertDialog alert = dialogBuilder.create();
		alert.show();
	}






}// end of class
