/*
 * Static flags that FingerPrintWebView's success, failure and timeout paths share to settle which
 * one calls back.
 */
package cn.com.dorrario.dfp.android.webview;

public class WebViewFlags {
	
	public static boolean completed = true; //js执行完的标识
	
	//等待回调返回结果的标识，回调一次后置为false
	static boolean inProgress = false;

}
