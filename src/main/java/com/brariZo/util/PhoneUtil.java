package com.brariZo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;

/**
 * PhoneUtil class provide utility methods related to phones
 *
 */
@SuppressWarnings("all")
public class PhoneUtil {
	/**
	 * Request code for the contact editor; the result comes back to the calling activity's
	 * onActivityResult.
	 */
	public static final int RESULT_ADD_TO_CONTACT = 1002;

	private PhoneUtil() {
	    /*blank*/
	}

	/**
	 * This method will allow us to add a number to the contact list
	 *
	 * if a phone number is given, opens the contact editor with the given
	 * name and number
	 *
	 * @param name
	 * @param phoneNumber
	 * @param context
	 */
	public static void addToContact(final String name, final String phoneNumber,
			final Context context) {
		if(phoneNumber != null && !"".equals(phoneNumber)) {
			// Logged only when a number is present and before the editor opens, so a cancelled
			// edit is still counted.
			MHSMEApplication.getInstance().logEvent("addedToLocalContact_Person");
			// context must be an Activity, since the editor is started for a result.
			Intent addToContact = new Intent(Intent.ACTION_INSERT);
			addToContact.setType(ContactsContract.RawContacts.CONTENT_TYPE);
			addToContact.putExtra(ContactsContract.Intents.Insert.NAME, name)
					.putExtra(ContactsContract.Intents.Insert.PHONE,
							phoneNumber);
			((Activity) context).startActivityForResult(addToContact,
					RESULT_ADD_TO_CONTACT);
		} else {

			new MHSToast(context, context.getResources().getString(
					R.string.no_phone_number_found), Toast.LENGTH_SHORT)
					.showMessageAtBottom();
		}
	}

	/**
	 * This method will start activity of dialer to dial a number
	 *
	 * @param phoneNumber
	 * @param context
	 */
	public static void dialNumber(final String phoneNumber,
			final Context context) {

		if(phoneNumber != null && !"".equals(phoneNumber)) {
			String telUri = "tel:" + phoneNumber;
			// ACTION_DIAL only prefills the dialer and the user places the call, so no call
			// permission is needed.
			Intent dial = new Intent(Intent.ACTION_DIAL);
			dial.setData(Uri.parse(telUri));
			context.startActivity(dial);
		} else {
			new MHSToast(context, context.getResources().getString(
					R.string.no_phone_number_found), Toast.LENGTH_SHORT)
					.showMessageAtBottom();
		}
	}

}
