/* Stand-in for the bank-card SDK's licence file access: where a project's licence file lives and its comma separated fields. */
package com.kernal.bankcard.lisence;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

public class ProcedureAuthOperate {

	private final Context context;

	public ProcedureAuthOperate(Context context) {
		this.context = context;
	}

	public String getOriginalAuthFilePathByProjectType(String projectType) {
		return new Common().getSDPath() + "/wintone/" + projectType + ".lsc";
	}

	public String[] readOriginalAuthFileContent(String path) throws Exception {
		File file = new File(path);
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[(int) file.length()];
			int read = in.read(buf);
			return new String(buf, 0, Math.max(read, 0), "UTF-8").split(",");
		} finally {
			in.close();
		}
	}
}
