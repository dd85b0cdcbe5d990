/* Stand-in for the ID-card SDK's recognition settings: card type, crop and save options, kept for the camera screen. */
package kernal.idcard.camera;

import android.content.Context;

import java.util.Locale;

public class CardOcrRecogConfigure {

	private static final CardOcrRecogConfigure instance = new CardOcrRecogConfigure();

	public String language = "zh";
	public boolean saveCut;
	public int nMainId;
	public int nSubID;
	public int flag;
	public int nCropType;
	public ISavePicPath savePath;

	public static CardOcrRecogConfigure getInstance() {
		return instance;
	}

	public CardOcrRecogConfigure initLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		language = locale == null ? "zh" : locale.getLanguage();
		return this;
	}

	public CardOcrRecogConfigure setSaveCut(boolean saveCut) {
		this.saveCut = saveCut;
		return this;
	}

	public CardOcrRecogConfigure setnMainId(int nMainId) {
		this.nMainId = nMainId;
		return this;
	}

	public CardOcrRecogConfigure setnSubID(int nSubID) {
		this.nSubID = nSubID;
		return this;
	}

	public CardOcrRecogConfigure setFlag(int flag) {
		this.flag = flag;
		return this;
	}

	public CardOcrRecogConfigure setnCropType(int nCropType) {
		this.nCropType = nCropType;
		return this;
	}

	public CardOcrRecogConfigure setSavePath(ISavePicPath savePath) {
		this.savePath = savePath;
		return this;
	}
}
