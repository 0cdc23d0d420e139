package com.brariZo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brariZo.R;

/**
 * MHSMEUtils class provide utility methods
 *
 */
@SuppressWarnings("all")
public class MHSMEUtils {

	public static final String EMAIL_BODY_HTML = "email_html_body";
	public static final String EMAIL_BODY_STRING = "email_string_body";

	protected static final String TAG = MHSMEUtils.class.getSimpleName();

	private MHSMEUtils() {

	}

	/**
	 * This method will remove last specified character from string.
	 *
	 * @param string
	 *            String from which character will be removed
	 * @param character
	 *            Character to be removed
	 * @return String with above specified character removed
	 */
	public static String removeLastCharacter(final String string,
			Character character) {
		// Removes at most one trailing occurrence: ("a,b,,", ',') gives "a,b,". Null and empty
		// strings are returned unchanged.
		if(string != null && string.length() > 0
				&& string.charAt(string.length() - 1) == character) {
			return string.substring(0, string.length() - 1);
		}
		return string;
	}

	private static final boolean appInstalledOrNot(final Context context,
			final String packageName) {
		PackageManager manager = context.getPackageManager();
		try {
			// Used only as an existence check; the returned info is discarded, and a missing
			// package ends in the catch.
			manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch(PackageManager.NameNotFoundException e) {
			// Logged through error(), so every check for an uninstalled package writes to logcat.
			MHSMELog.error(TAG, e.getMessage(), e);
			return false;
		}
	}

	public static final void dismissKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's own token: getCurrentFocus() is null when no view has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
				0);
	}

	/**
	 * Formats a 10-character number, e.g. "5551234567" becomes "(555)123-4567". Any other length,
	 * e.g. an extension, is returned as it is; an empty string gives an empty result.
	 */
	public static final String formatPhoneNumber(String phoneNumber) {

		String result = "";
		if(!"".equals(phoneNumber)) {
			result = phoneNumber.length() == 10 ? "(" : phoneNumber;
			if(phoneNumber.length() == 10) {

				// add 3-digit area code and 2 brackets
				for(int i = 0; i < 3; i++) {
					result += phoneNumber.charAt(i);
				}
				result += ")";

				// add the remaining numbers with a dash after the sixth digit
				for(int i = 3; i < 6; i++) {
					result += phoneNumber.charAt(i);
				}
				result += "-";
				for(int i = 6; i < phoneNumber.length(); i++) {
					result += phoneNumber.charAt(i);
				}

			}
		}

		return result;
	}

	/**
	 * This method will check the availability of network connection.
	 *
	 * @param context
	 *            Context of calling Activity
	 * @return true if network is available else false
	 */
	public static boolean isNetworkAvailable(final Context context) {
		if(context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			// A network that is still connecting counts as available. No active network or a null
			// context gives false.
			return activeNetworkInfo != null ? activeNetworkInfo
					.isConnectedOrConnecting() : false;
		}
		return false;
	}

	/**
	 * This method open application. If application is not available in device
	 * then proper android market url is open.
	 *
	 * @param context
	 *            Context of calling Activity
	 * @param packageName
	 *            Package name of application
	 */
	public static final void openAppForPackage(final Context context,
			final String packageName) {

		if(appInstalledOrNot(context, packageName)) {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			// An installed package without a launcher activity returns no intent, so nothing is
			// started.
			if(intent != null) {
				// We found the activity now start the activity
				context.startActivity(intent);
			}
		} else {
			// Bring user to the market or let them choose an app?
			try {
				// The market URL is tried first. If no app handles it, the Play Store URL is tried
				// as a second attempt.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context
						.getResources().getString(R.string.market_base_url)
						+ packageName));
				context.startActivity(intent);
			} catch(ActivityNotFoundException e) {
				MHSMELog.error(TAG, e.getMessage(), e);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context
						.getResources().getString(R.string.play_store_base_url)
						+ packageName));
				context.startActivity(intent);
			}
		}
	}

	/**
	 * This method will open url in browser.
	 *
	 * @param context
	 *            Context of calling Activity
	 * @param Url
	 *            url to be opened in browser
	 */
	public static final void openUrlInBrowser(final Context context,
			final String Url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(Url));
		context.startActivity(intent);
	}

	/**
	 * This method will open the email software of mobile to send mail
	 * to specific email ids
	 *
	 * @param emailId
	 *            emailId
	 * @param context
	 *            context
	 */
	public static final void sendEmail(final String emailId,
			final Context context) {
		// An empty address shows a toast instead of opening the chooser.
		if(!"".equals(emailId)) {
			Intent emailMessage = new Intent(Intent.ACTION_SENDTO);
			emailMessage.setData(Uri.parse("mailto:" + emailId));
			context.startActivity(Intent.createChooser(emailMessage, context
					.getResources().getString(R.string.send_email_by)));
		} else {
			new MHSToast(context, context.getResources().getString(
					R.string.no_email_found), Toast.LENGTH_SHORT)
					.showMessageAtBottom();
		}
	}

	/**
	 * This method will open the email software of mobile to send mail
	 * to email ids not mentioned, but to be selected by user from list
	 *
	 * @param context
	 *            context
	 * @param subject
	 *            subject of mail
	 * @param body
	 *            body of mail
	 * @param bodyType
	 *            plain/html
	 */
	public static final void sendEmailHavingNoMailId(final Context context,
			String subject, String body, String bodyType) {

		Intent emailMessage = new Intent(Intent.ACTION_SENDTO);

		// A bare mailto: URI limits the chooser to email apps and leaves the recipient for the
		// user to enter.
		emailMessage.setData(Uri.parse("mailto:"));
		// add the subject
		if(subject != null) {
			// Extra stream to set email subject
			emailMessage.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		// add the message
		if(body != null) {
			// bodyType must be non-null whenever body is. Any value other than EMAIL_BODY_HTML
			// sends the body as plain text.
			if(bodyType.equals(EMAIL_BODY_HTML)) {
				emailMessage
						.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));// puts
																			// email
																			// Html
																			// body
			} else {
				emailMessage.putExtra(Intent.EXTRA_TEXT, body); // puts email
																// String body
			}
		}
		context.startActivity(Intent.createChooser(emailMessage, context
				.getResources().getString(R.string.send_email_by)));
	}

	public static final void showKeyboard(final Activity activity,
			View focusedEditText) {

		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard with SHOW_FORCED using the given view's window token, so a
		// second call hides it again.
		inputMethodManager.toggleSoftInputFromWindow(
				focusedEditText.getApplicationWindowToken(),
				InputMethodManager.SHOW_FORCED, 0);

	}

}
