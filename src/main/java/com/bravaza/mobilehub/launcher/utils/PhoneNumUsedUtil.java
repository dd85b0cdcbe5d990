/*
 * Keeps a short list of recently used phone numbers in a bean stored through PreferencesService,
 * under a file name the caller picks. getUserPhoneNum loads the stored UserPhoneNumUsedInfo and
 * hands back a fresh bean with an empty list when nothing readable is stored. clearPhoneNumList
 * and saveUserPhoneNum load the bean through it, change the list and write the whole bean back
 * with saveBean. Saving a number already in the list replaces that entry in place; otherwise the
 * number is added as a new entry.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;

import com.bravaza.mobilehub.launcher.model.PhoneNumUsedInfo;
import com.bravaza.mobilehub.launcher.model.UserPhoneNumUsedInfo;

import java.util.ArrayList;

public class PhoneNumUsedUtil {

    public static void clearPhoneNumList(Context context, String saveFile) {
        UserPhoneNumUsedInfo info = getUserPhoneNum(context, saveFile);
        info.phoneNumUsedList.clear();

        PreferencesService.saveBean(context, info, saveFile);
    }

    public static UserPhoneNumUsedInfo getUserPhoneNum(Context context, String saveFile) {
        // getBean yields null when the file is empty, missing or not valid JSON, so the caller
        // then gets a fresh bean with an empty list.
        UserPhoneNumUsedInfo info = PreferencesService.getBean(context, UserPhoneNumUsedInfo.class, saveFile);
        if (info == null) {
            info = new UserPhoneNumUsedInfo();
            info.phoneNumUsedList = new ArrayList<PhoneNumUsedInfo>();
        }
        return info;
    }

    public static void saveUserPhoneNum(Context context, String saveFile, PhoneNumUsedInfo phoneNumber) {
        UserPhoneNumUsedInfo info = getUserPhoneNum(context, saveFile);
        if (phoneNumber == null || phoneNumber.phoneNumber == null) {
            return;
        }
        // A bean read back from storage can still carry a null list; nothing is written in that
        // case.
        if (info == null || info.phoneNumUsedList == null) {
            return;
        }
        boolean repeat = false;
        for (int i = 0; i < info.phoneNumUsedList.size(); i++) {
            PhoneNumUsedInfo used = info.phoneNumUsedList.get(i);
            // Matching uses the number string only. Every matching entry is replaced by the new
            // object, so its other fields are refreshed without moving it.
            if (used != null && phoneNumber.phoneNumber.equals(used.phoneNumber)) {
                repeat = true;
                info.phoneNumUsedList.set(i, phoneNumber);
            }
        }

        if (repeat == false) {
            // Example: [A, B, C] plus a new D drops C and inserts D at the front, giving [D, A,
            // B]; [A] plus D appends, giving [A, D].
            if (info.phoneNumUsedList.size() >= 3) {
                info.phoneNumUsedList.remove(2);
                info.phoneNumUsedList.add(0, phoneNumber);
            } else {
                info.phoneNumUsedList.add(phoneNumber);
            }
        }

        PreferencesService.saveBean(context, info, saveFile);
    }
}
