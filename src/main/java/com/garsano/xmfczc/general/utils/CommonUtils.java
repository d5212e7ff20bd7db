/*
 * Android helpers that pass numbers to the dialer and SMS composer, convert dp to pixels, check
 * text, show the soft keyboard, and read or write the device contacts. getReadAllContacts reports
 * whether a number is already stored, and saveAdressList inserts a new contact; neither calls the
 * other.
 */
package com.garsano.xmfczc.general.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;

public class CommonUtils {

	/** Starts a call to phone. Failures (no permission, no dialer) propagate to the caller. */
	public static void call(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a non-Activity context, such as the application, start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the SMS composer for phone with body filled in. */
	public static void sendMsg(Context context, String phone, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		// sms_body is the extra the composer reads to prefill the message text.
		intent.putExtra("sms_body", body);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static int convertDipToPx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero: at density 1.5, 3 dip gives 4.5 + 0.5 = 5 px and -3 dip
		// gives -4.5 - 0.5 = -5 px after truncation.
		return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
	}

	/** True when str is non-empty and holds only ASCII letters and digits. */
	public static boolean isNum_En(String str) {
		return str != null && str.matches("^[A-Za-z0-9]+$");
	}

	public static void showKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without an input method service nothing happens; focus comes first so the keyboard
		// attaches to this field.
		if (imm != null) {
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * True when phone is NOT yet in the contacts (so it may be saved), false when a contact
	 * already has that number.
	 */
	public static boolean getReadAllContacts(Context context, String phone) {
		if (phone == null) {
			return true;
		}
		// Both sides keep only digits and plus signs, so "12 34" and "12-34" compare equal, while
		// a stored number with a +prefix still differs from the bare one.
		String wanted = phone.replaceAll("[^0-9+]", "");
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor counts as not found, so saving is allowed.
		if (cursor == null) {
			return true;
		}
		try {
			// Scans every phone row; the finally block closes the cursor after an early match or a
			// full scan.
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (number != null && number.replaceAll("[^0-9+]", "").equals(wanted)) {
					return false;
				}
			}
		} finally {
			cursor.close();
		}
		return true;
	}

	/** Inserts a contact with a name, a mobile number and a company. */
	public static void saveAdressList(Context context, String name, String phone, String company) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Creates the raw contact with no account; each later row takes its new id through
		// back-reference index 0, so this insert must stay first in ops.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
				.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK).build());
		// The operations are applied together as one batch, and any exception reaches the caller
		// through throws Exception.
		context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}
}
