/* Stand-in for the ID-card SDK's recognition result: field names and their recognised values. */
package kernal.idcard.android;

import java.io.Serializable;

public class ResultMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public int ReturnAuthority = -100000;
	public int ReturnRecogIDCard = -100000;
	public String[] GetFieldName = new String[0];
	public String[] GetRecogResult = new String[0];
}
