/*
 * Lets the user pick a contact phone number from the system picker and turns the picked row into a
 * name and a digits-only number. startContactUI starts the picker on the Phone content URI with
 * the caller's request code. The Intent that comes back to the activity's result callback is then
 * passed to getPhoneNum, which queries the URI it carries.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    private static String formatPhoneNum(String phoneNum) {
        // Removes every "+86" and every non-digit, e.g. "+86 (010) 1234-56" becomes "010123456".
        Pattern p = Pattern.compile("(\\+86)|[^0-9]");
        Matcher m = p.matcher(phoneNum);
        return m.replaceAll("");
    }

    public static ContactModel getPhoneNum(Intent data, Activity context) {
        Uri uri = data.getData();
        ContactModel model = new ContactModel();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Returns null when the query gives no cursor or no rows; only the first row is read.
        if (cursor != null && cursor.moveToFirst()) {
            int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String name = cursor.getString(nameColumn);
            model.name = name;

            int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String number = cursor.getString(phoneColumn);

            String phone = formatPhoneNum(number);

            model.phone = phone;
            cursor.close();
        } else {
            return null;
        }
        return model;
    }

    public static void startContactUI(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class ContactModel {
        public String name;
        public String phone;
    }
}
