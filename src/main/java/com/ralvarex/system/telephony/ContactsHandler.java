package com.ralvarex.system.telephony;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.ralvarex.system.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Wraps ContactsContract queries. It keeps two photo caches keyed by display name: mIconCacheMap,
 * filled lazily by getContactPhoto, and mPhotoMap, rebuilt by getPhotoID.
 */
public class ContactsHandler {

	private static final Uri CONTACT_URI = Contacts.CONTENT_URI;

	private static final Uri PHONE_URI = CommonDataKinds.Phone.CONTENT_URI;

	private static final String ID = Data._ID;
	public static final String NAME = Contacts.DISPLAY_NAME;
	public static final String PHONE_NUMBER = Phone.NUMBER;
	public static String SORT_KEY = "sort_key";

	private static final String CONTACT_HAS_PHONE = Contacts.HAS_PHONE_NUMBER
			+ "= 1";
	private Map<String, Drawable> mIconCacheMap = new HashMap<String, Drawable>();
	private ContentResolver mResolver;
	private Context mContext;

	private Map<String, Integer> mPhotoMap;

	public ContactsHandler(Context context) {
		mContext = context;
		mResolver = context.getContentResolver();
	}

	public Cursor getAllPhoneContacts() {

		String[] column = { ID, PHONE_NUMBER, NAME, SORT_KEY };
		// When DeviceInfo.isFroyoSDK() is false, the display name is aliased as sort_key, so
		// callers can always read a column named sort_key.
		if (!DeviceInfo.isFroyoSDK()) {
			column[3] = NAME + " AS " + SORT_KEY;
		}
		return mResolver.query(PHONE_URI, column, null, null, NAME
				+ " COLLATE LOCALIZED ASC");
	}

	/*
	 * return number of contact that have phone number.
	 */
	public int getAllContactsHasNumber() {
		// Counts only contacts with has_phone_number = 1.
		Cursor cursor = mResolver.query(CONTACT_URI, new String[] { ID },
				CONTACT_HAS_PHONE, null, null);
		int c = cursor.getCount();
		cursor.close();
		return c;
	}

	/*
	 * return the contact whose id is "_id"
	 */
	public Cursor getContactById(long _id) {
		Uri personUri = ContentUris.withAppendedId(CONTACT_URI, _id);
		return mResolver.query(personUri, null, null, null, null);
	}

	/*
	 * return the contact_id of a raw contact, return -1 if error occurs or no
	 * such raw contact.
	 */
	public long getRawContactById(long _id) {
		// Stays -1 when the query returns null or the raw contact does not exist.
		long contactId = -1;
		Uri rawContactUri = ContentUris.withAppendedId(
				RawContacts.CONTENT_URI, _id);
		Cursor cursor = mResolver.query(rawContactUri,
				null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				contactId = cursor.getLong(cursor.getColumnIndex(RawContacts.CONTACT_ID));
			}
			cursor.close();
			
		}
		return contactId;
	}
	
	public int removeContactStar(String name) {
		ContentValues values = new ContentValues();
		// Applies to every contact whose display name equals name exactly. Returns the number of
		// rows updated.
		values.put(Contacts.STARRED, 0);
		return mResolver.update(CONTACT_URI, values, Contacts.DISPLAY_NAME
				+ "=?", new String[] { name });
	}

	public Cursor getPhoneByPhoneId(long _id) {
		Cursor cursor = mResolver.query(Phone.CONTENT_URI, new String[] {
				Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				Phone.CONTACT_ID }, Phone._ID + "=" + _id, null, null);
		// The cursor is left on its first row if there is one. The caller closes it.
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * get the contact name from a specific phone number
	 * 
	 * @param number
	 * @return
	 */
	public String getContactsNameByPhone(String number) {

		// Null for an empty number, for no match, or for any exception. The number is URI-encoded
		// so characters such as '+' or '#' survive in the lookup path.
		String contactsName = null;
		if (!TextUtils.isEmpty(number)) {
			try {
				Uri uriNumber2Contacts = Uri.withAppendedPath(
						PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
				Cursor cursorCantacts = mResolver.query(uriNumber2Contacts,
						new String[] { PhoneLookup._ID, Data.DISPLAY_NAME },
						null, null, null);

				if (cursorCantacts != null) {
					if (cursorCantacts.moveToFirst()) {
						String name = cursorCantacts.getString(cursorCantacts
								.getColumnIndex("display_name"));
						contactsName = name;
					}
					cursorCantacts.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return contactsName;
	}

	public Cursor getPhoneCursorByNumber(String number) {
		Cursor cur = null;
		// Exact string match on the stored number, unlike PhoneLookup: "+1 555" and "1555" do not
		// match each other. Null for an empty number.
		if (!TextUtils.isEmpty(number))
			cur = mResolver.query(Phone.CONTENT_URI, new String[] {
					Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.CONTACT_ID }, Phone.NUMBER + "=?",
					new String[] { number }, null);
		return cur;
	}

	public Cursor getPhonesOfContact(long people_id) {
		return mResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
				+ "=" + people_id, null, null);
	}

	public Drawable getContactPhoto(String numberName) {

		Drawable backimg = null;
		if (!TextUtils.isEmpty(numberName)) {
			// A stored null looks the same as a missing key, so names without a photo are queried
			// again on every call.
			backimg = mIconCacheMap.get(numberName);
			if (null == backimg) {
				String where = ContactsContract.Data.MIMETYPE + "=? AND "
						+ ContactsContract.Data.DISPLAY_NAME + "=?";
				Cursor cursor = mContext.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI, null, where,
						new String[] {
								ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
								numberName }, null);
				if (null != cursor) {

					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						byte[] data = cursor.getBlob(cursor
								.getColumnIndex("data15")); // 获得二进制头像的内容
						if (null != data) {
							backimg = Drawable.createFromStream(
									new ByteArrayInputStream(data), null); // 转换成Drawable
						}
					}
					cursor.close();
				}

				// The result is cached even when it is null.
				mIconCacheMap.put(numberName, backimg);
			}
		}
		return backimg;

	}

	/**
	 * 获取联系人的头像ID
	 */
	public void getPhotoID() {
		// Must run before getContactsPhoto, which reads mPhotoMap without a null check. When names
		// repeat, the later row's photo id wins.
		mPhotoMap = new HashMap<String, Integer>();
		Cursor cursor1 = mContext.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.PHOTO_ID + ">0", null, null);
		if (cursor1 != null) {
			while (cursor1.moveToNext()) {
				int photo_id = cursor1.getInt(cursor1
						.getColumnIndex(ContactsContract.Data.PHOTO_ID));
				String name = cursor1.getString(cursor1
						.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
				mPhotoMap.put(name, photo_id);
			}
			cursor1.close();
		}
	}

	public Drawable getContactsPhoto(String name) {
		Drawable mDrawable = null;
		if (!TextUtils.isEmpty(name)) {
			if (mPhotoMap.containsKey(name)) {
				// Looks up the photo data row by the id that getPhotoID recorded.
				Cursor cursor = mContext.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI, null,
						ContactsContract.Data._ID + "=?",
						new String[] { mPhotoMap.get(name) + "" }, null);

				if (cursor != null) {

					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						byte[] data = cursor.getBlob(cursor
								.getColumnIndex("data15"));
						if (data != null) {
							mDrawable = Drawable.createFromStream(
									new ByteArrayInputStream(data), null);
						}

					}
					cursor.close();
				}
			}
		}
		return mDrawable;

	}

	/**
	 * Deletes each phone data row separately. Always returns true, whatever the deletes did.
	 */
	public boolean deleteContactPhones(long people_id) {

		Cursor phones = mResolver.query(Phone.CONTENT_URI, null,
				Phone.CONTACT_ID + "=" + people_id, null, null);
		if (null != phones) {
			for (int i = 0; i < phones.getCount(); i++) {
				phones.moveToPosition(i);
				long phone_id = phones.getLong(phones
						.getColumnIndex(Phone._ID));
				Uri phone_uri = ContentUris.withAppendedId(
						Phone.CONTENT_URI, phone_id);
				mResolver.delete(phone_uri, null, null);
			}
			phones.close();
		}
		return true;
	}

	/**
	 * Delete a contact's record by given contact id.
	 * 
	 * @param _id
	 * @return
	 */
	public boolean deleteContact(long _id) {
		Uri uri = ContentUris.withAppendedId(CONTACT_URI, _id);
		// True when at least one row was deleted.
		return mResolver.delete(uri, null, null) > 0;
	}

	public int deleteAllContact() {
		return mResolver.delete(CONTACT_URI, null, null);
	}

	public void deleteAllContact2() {
		Cursor people = mResolver.query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// Deletes contacts one at a time, issuing one provider call per contact.
		while (people.moveToNext()) {
			long id = people.getLong(people
					.getColumnIndex(ContactsContract.Contacts._ID));
			deleteContact(id);
			
		}
		people.close();
	}
	
	public int deleteAllContact3() {
	    // caller_is_syncadapter=true makes the provider remove raw contacts outright instead of
	    // marking them deleted for a later sync.
	    return mResolver.delete(Uri.parse(RawContacts.CONTENT_URI
	            .toString()
	            + "?caller_is_syncadapter=true"), RawContacts._ID + " > 0",
	            null);
	}

    public Uri addContact(String name, String phone) {
        // Both a name and a phone are required; null is returned otherwise.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            return null;
        }
        Uri result = null;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Index 0. The back references fill the data rows' raw_contact_id with the id produced by
        // this first insert.
        int rawContactInsertIndex = operations.size();
        operations.add(ContentProviderOperation
                .newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        operations.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(Data.MIMETYPE,
                        CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        operations.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        phone).build());

        try {
            ContentProviderResult[] results = mResolver.applyBatch(
                    ContactsContract.AUTHORITY, operations);
            // results[0] is the first insert, so the returned URI names the new raw contact.
            // Null on batch failure.
            result = results[0].uri;
        } catch (RemoteException e) {
            result = null;
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
	
	public boolean updateContactPhone(long _id, String sNumber) {

		ContentValues values = new ContentValues();
		values.put(Phone.NUMBER, sNumber);
		Uri phone_uri = ContentUris.withAppendedId(Phone.CONTENT_URI,
				_id);
		// Targets the phone data row by its own _id, not by the contact id.
		return mResolver.update(phone_uri, values, null, null) > 0;
	}

	public boolean isNumberInContact(long _id, String sNumber) {
		boolean result = false;
		// The number is bound as an argument and matched exactly; the contact id is concatenated
		// in.
		String where = Phone.NUMBER + "=? AND "
				+ Phone.CONTACT_ID + "=" + Long.toString(_id);
		Cursor cursor = mResolver.query(Phone.CONTENT_URI, null, where,
				new String[] { sNumber }, null);
		if (cursor != null) {
			result = cursor.getCount() > 0;
			cursor.close();
		}
		return result;
	}

    /**
     * Uses PhoneLookup matching. False for an empty number.
     */
    public boolean isNumberInContact(String sNumber) {
        if (TextUtils.isEmpty(sNumber)) {
            return false;
        }
        boolean result = false;
        Uri uriNumber2Contacts = Uri.withAppendedPath(
                PhoneLookup.CONTENT_FILTER_URI, Uri.encode(sNumber));
        Cursor cursorCantacts = mResolver.query(uriNumber2Contacts,
                new String[] { PhoneLookup._ID }, null, null, null);

        if (cursorCantacts != null) {
            result = cursorCantacts.getCount() > 0;
            cursorCantacts.close();
        }
        return result;
    }
	
	public Uri addContactPhone(long _id, long raw_id, String sNumber,
			int type, String label, int isdefault) {

		ContentValues values = new ContentValues();
		values.put(Phone.NUMBER, sNumber);
		values.put(Phone.MIMETYPE,
				ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.TYPE, type);
		values.put(Phone.LABEL, label);
		// The row is attached to raw_id. An isdefault value above 0 marks it as the primary
		// number.
		values.put(Data.RAW_CONTACT_ID, Long.toString(raw_id));
		if (isdefault > 0)
			values.put(Data.IS_PRIMARY, 1);
		else
			values.put(Data.IS_PRIMARY, 0);
		Uri result = mResolver.insert(Data.CONTENT_URI, values);
		return result;
	}

	public boolean updateContactName(long _id, String sName) {
		if (TextUtils.isEmpty(sName)) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(CommonDataKinds.StructuredName.DISPLAY_NAME, sName);
		return mResolver.update(Data.CONTENT_URI, values,
				Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { Long.toString(_id),
						CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }) > 0;
	}

	/**
	 * Null for a null cursor, otherwise every row's number (possibly none). The cursor is closed,
	 * so the caller cannot reuse it.
	 */
	public Vector<String> getPhoneNumFromCursor(Cursor c) {
		Vector<String> phoneNumber = null;
		if (c == null) {
			return null;
		} else {
			phoneNumber = new Vector<String>(2);
			if (c.getCount() > 0) {
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					String num = c.getString(c.getColumnIndex(Phone.NUMBER));
					phoneNumber.add(num);
				}
			}
			c.close();
		}
		return phoneNumber;
	}

	/**
	 * pick out a contact;
	 */
	public static void pickContact(Activity act, int tag) {
		// The picked contact comes back to the activity's onActivityResult with tag as the request
		// code.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/contact");
		act.startActivityForResult(intent, tag);
	}

	/**
	 * Reads Phone._ID of the first row as an int. Returns -1 for a null or empty cursor. Always
	 * closes the cursor.
	 */
	public long getPeapleIdFromCursor(Cursor c) {
		int id = -1;
		if (c == null) {
			return id;
		} else {
			if (c.getCount() > 0) {
				c.moveToFirst();
				id = c.getInt(c.getColumnIndex(Phone._ID));
			}
			c.close();
		}
		return id;
	}

	/**
	 * Despite the parameter name, contactId is matched against the phone row _id.
	 */
	public static Cursor getPhoneByPhoneId(Context ctx, long contactId) {

		Cursor cursor = ctx.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
                null,
                CommonDataKinds.Phone._ID + " = ?",
                new String[] {"" + contactId}, null);
		return cursor;
	}
}
