/*
 * Names a method that JavaScript calls directly, together with its parameters. The parameters are
 * kept as one unparsed string, and the class only stores the two values.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * js直接调用的方法和参数
 */
public class Messages implements Serializable {

	private String methodName;

	private String methodParams;

	public String getMethodName() {
		return methodName;
	}

	public String getMethodParams() {
		return methodParams;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setMethodParams(String methodParams) {
		this.methodParams = methodParams;
	}
}
