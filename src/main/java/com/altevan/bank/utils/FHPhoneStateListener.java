/*
 * Forwards every call-state change to the default EventBus as a UiEvent tagged "fh_phone_state",
 * carrying the state and true, then runs the default PhoneStateListener handling.
 */
package com.altevan.bank.utils;

import android.telephony.PhoneStateListener;

import com.altevan.bean.UiEvent;

import org.greenrobot.eventbus.EventBus;

public class FHPhoneStateListener extends PhoneStateListener{

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            EventBus.getDefault().post(new UiEvent(state, true, "fh_phone_state"));
            super.onCallStateChanged(state, incomingNumber);
        }
    }
