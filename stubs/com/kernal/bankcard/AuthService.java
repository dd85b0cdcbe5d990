/* Stand-in for the bank-card SDK's licence service: the vendor's licence server can't be reached, so every request is refused. */
package com.kernal.bankcard;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class AuthService extends Service {

	/** The refusal code BankCardRecogUtils uses for "not authorised". */
	public static final int REFUSED = -10012;

	public class authBinder extends Binder {
		public int getIDCardAuth(AuthParameterMessage message) {
			Log.w("AuthService", "licence refused for sn " + (message == null ? null : message.sn));
			return REFUSED;
		}
	}

	private final authBinder binder = new authBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
