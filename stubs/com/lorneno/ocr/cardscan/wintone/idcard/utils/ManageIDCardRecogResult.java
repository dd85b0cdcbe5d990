/* Stand-in for the ID-card SDK's result formatting: "field:value" pairs joined by commas, in the engine's field order. */
package com.lorneno.ocr.cardscan.wintone.idcard.utils;

import kernal.idcard.android.ResultMessage;

public class ManageIDCardRecogResult {

	public static String managerSucessRecogResult(ResultMessage resultMessage) {
		if (resultMessage == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int n = Math.min(resultMessage.GetFieldName.length, resultMessage.GetRecogResult.length);
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(resultMessage.GetFieldName[i]).append(':').append(resultMessage.GetRecogResult[i]);
		}
		return sb.toString();
	}
}
