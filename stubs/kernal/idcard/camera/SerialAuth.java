/* Stand-in for the ID-card SDK's online serial-number licence check: the vendor's licence server can't be reached, so it always refuses. */
package kernal.idcard.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SerialAuth {

	private final IBaseReturnMessage returnMessage;

	public SerialAuth(Context context, IBaseReturnMessage returnMessage) {
		this.returnMessage = returnMessage;
	}

	public void startAuthService(String serialNumber, String devcode) {
		if (returnMessage == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				returnMessage.authOCRIdCardError("授权失败");
			}
		});
	}
}
