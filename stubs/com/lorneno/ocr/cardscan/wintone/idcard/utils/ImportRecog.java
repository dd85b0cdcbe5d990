/* Stand-in for the ID-card SDK's picture import recognition: the engine is native and not here, so it reports an error on the main thread. */
package com.lorneno.ocr.cardscan.wintone.idcard.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kernal.idcard.camera.IBaseReturnMessage;

public class ImportRecog {

	private final IBaseReturnMessage returnMessage;

	public ImportRecog(Context context, IBaseReturnMessage returnMessage) {
		this.returnMessage = returnMessage;
	}

	public void startImportRecogService(final String picturePath) {
		if (returnMessage == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				returnMessage.scanOCRIdCardError("识别失败，请换一张照片", new String[]{picturePath});
			}
		});
	}
}
