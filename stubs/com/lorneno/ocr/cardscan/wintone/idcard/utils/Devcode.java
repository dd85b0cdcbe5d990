/* Stand-in for the ID-card SDK's developer code holder. */
package com.lorneno.ocr.cardscan.wintone.idcard.utils;

public class Devcode {
	public static String devcode = "";
}
