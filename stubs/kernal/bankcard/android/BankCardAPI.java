/* Stand-in for the bank-card SDK's native recognition engine: no engine is here, so it recognises nothing and every call fails. */
package kernal.bankcard.android;

public class BankCardAPI {

	/** Returned by every call: the engine is not available. */
	public static final int NOT_AVAILABLE = -1;

	public int WTInitCardKernal(String path, int type) {
		return NOT_AVAILABLE;
	}

	public int WTUnInitCardKernal() {
		return 0;
	}

	public int RecognizeNV21(byte[] data, int width, int height, int[] rect, char[] cardNum, int cardNumLen,
			int[] num, int[] cardIndex, char[] bankName, int type) {
		return NOT_AVAILABLE;
	}

	public int LoadImageFromBuff(byte[] data, int width, int height, int type) {
		return NOT_AVAILABLE;
	}

	public int RecognizeBankCard(int[] rect) {
		return NOT_AVAILABLE;
	}

	public int GetBankCardNum(char[] cardNum, int len) {
		return NOT_AVAILABLE;
	}

	/** The bank's "$name$card$code$type$" record for a card number; none known. */
	public String GetBankInfo(String cardNum) {
		return "";
	}

	/**
	 * Empty: the settings go nowhere, as no engine is here.
	 */
	public void WTSetROI(int[] roi, int width, int height) {
	}

	public void SetFilterInvalidCard(int flag) {
	}

	public void SetExpiryDateFlag(int flag) {
	}
}
