/*
 * Reads the device's contacts into ContactInfo entries holding the id, the trimmed display name,
 * and the phone number with spaces and dashes removed. A first query maps each contact id to its
 * display name. A second query fetches phone rows for those ids, ordered by contact id, and joins
 * each row to its name through that map. Any failure is logged and the entries built so far are
 * returned.
 */
package com.maverick.base.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.maverick.base.entity.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsLoader {
    public String TAG = "GetPbContactsUtil";

    public ArrayList<ContactInfo> loadContacts() {
        String str = "";
        ArrayList<ContactInfo> arrayList = new ArrayList<>();
        try {
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            Cursor query = contentResolver.query(uri, new String[]{"_id", "display_name"}, null, null, null);
            HashMap hashMap = new HashMap();
            if (query != null) {
                while (query.moveToNext()) {
                    hashMap.put(query.getString(0), query.getString(1));
                }
                query.close();
            }
            // Ordering by contact_id puts each contact's numbers on adjacent rows, which the skip
            // check below depends on.
            Cursor query2 = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"contact_id", "data1"}, "contact_id in (" + TextUtils.join(",", hashMap.keySet()) + ")", null, "contact_id");
            while (query2 != null && query2.moveToNext()) {
                String string = query2.getString(0);
                String string2 = query2.getString(1);
                String str2 = (String) hashMap.get(string);
                // A contact with no name in the map leaves str2 empty, so its rows are skipped
                // below.
                if (!TextUtils.isEmpty(str2)) {
                    str2 = str2.trim();
                }
                // consecutive rows of the same contact keep only the first number
                if (!string.equals(str) && !TextUtils.isEmpty(string2) && !TextUtils.isEmpty(str2)) {
                    // For example, a number stored as "555 123-4567" becomes "5551234567".
                    ContactInfo contactInfo = new ContactInfo(string, str2, string2.replace(" ", "").replace("-", ""));
                    contactInfo.setId(string);
                    contactInfo.setName(str2);
                    contactInfo.setPhone(string2.replace(" ", "").replace("-", ""));
                    arrayList.add(contactInfo);
                    LogUtil.info(this.TAG, "getAllContactsNew()---   name = " + str2 + " *** phoneNumber = " + string2.replace(" ", "").replace("-", ""));
                    str = string;
                }
            }
            if (query2 != null) {
                query2.close();
            }
        } catch (Throwable th) {
            LogUtil.info(this.TAG, "getAllContactsNew()---   Exception = " + th.getMessage());
        }
        // Empty when no rows matched, or when the first query already failed.
        return arrayList;
    }
}
