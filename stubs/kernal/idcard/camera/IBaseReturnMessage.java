/* Stand-in for the ID-card SDK's result callback. */
package kernal.idcard.camera;

import kernal.idcard.android.ResultMessage;

public interface IBaseReturnMessage {
	void scanOCRIdCardSuccess(ResultMessage resultMessage, String[] idCardImagePath);
	void scanOCRIdCardError(String errorMsg, String[] idCardImagePath);
	void authOCRIdCardSuccess(String succeedMessage);
	void authOCRIdCardError(String errorMessage);
}
