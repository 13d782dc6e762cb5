/*
 * Reads contacts from a content provider into PhoneContact objects, then joins their numbers into
 * one separated string. getPhoneContacts picks the provider URI from identity, queries only the
 * name and number columns, and keeps only rows whose number passes ValidateUtil.isPhone.
 * getPostString takes the resulting list and builds a single string from its numbers.
 */
package com.ixnezo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ixnezo.bean.PhoneContact;

import java.util.ArrayList;
import java.util.List;

public class ContactsUtil {

    // 读取ContactsContract.CommonDataKinds.Phone表的哪些列
    private static final String[] PHONES_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, };
    // 联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    public static List<PhoneContact> getPhoneContacts(Context mContext,
            int identity) {

        List<PhoneContact> mContacts = new ArrayList<PhoneContact>();

        Cursor phoneCursor = null;
        // 联系人的Uri
        Uri uri = null;

        ContentResolver resolver = mContext.getContentResolver();

        // 取得电话本中开始一项的光标
        if (identity == 1) {
            uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        } else if (identity == 2) {
            uri = Uri.parse("content://icc/adn");
        }

        phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        String phoneName = "";
        // When the query returns null, the method returns an empty list and no cursor needs
        // closing.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor
                        .getString(PHONES_NUMBER_INDEX);
                // A row with an empty number, or a number that fails isPhone, is skipped before
                // its name is read.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (!ValidateUtil.isPhone(phoneNumber)) {
                        continue;
                    }
                } else {
                    continue;

                }
                phoneName = phoneCursor
                        .getString(PHONES_DISPLAY_NAME_INDEX);

                PhoneContact phoneContact = new PhoneContact();

                phoneContact.contactName = phoneName;

                phoneContact.mbnumber = phoneNumber;

                // Each contact built here starts with state -1.
                phoneContact.state = -1;

                mContacts.add(phoneContact);
            }

            phoneCursor.close();
        }

        return mContacts;
    }

    /**
     * Appends each mbnumber followed by split, then removes exactly one trailing character. For
     * example, "111" and "222" with "," give "111,222," and then "111,222"; an empty list returns
     * "" before the trim.
     */
    public static String getPostString(List<PhoneContact> mContacts,
            String split) {

        String rs = "";

        int len = mContacts.size();

        for (int i = 0; i < len; i++) {

            rs += mContacts.get(i).mbnumber + split;
        }

        // 空列表时没有可去掉的分隔符
        if (rs.length() == 0) {
            return rs;
        }

        rs = rs.substring(0, rs.length() - 1);

        return rs;
    }

}
