/*
 * Holds a context, message and duration given at construction and shows them as an Android toast,
 * either raised near the bottom or centered, each time a show method is called.
 */
package com.brariZo.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MHSToast {
	private String message;
	private int duration;
	private Context context;

	public MHSToast(Context context, String message, int duration) {
		this.context = context;
		this.message = message;
		this.duration = duration;
	}

	public void showMessageAtBottom() {
		Toast toast = Toast.makeText(context, message, duration);
		// The y offset lifts the toast 40 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 40);
		toast.show();
	}
	
	public void showMessageAtCenter() {
		Toast toast = Toast.makeText(context, message, duration);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
	}

	
}
