/*
 * Exposes named CPayView keyboards to a WebView's JavaScript. createKeyBoard adds a view under a
 * name, and every other call finds it by a linear scan of names and forwards to the view at the
 * same index. The views and names lists are parallel, so each add or remove must change both
 * together to keep indices paired. At most eight keyboards are kept, and calls for an unknown name
 * do nothing or return a fixed default.
 */
package cn.zalreria.iprotect.pay;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.utils.AlgUtils;

import java.util.ArrayList;
import java.util.List;

public class CPayProxyBridge 
{
	public Context context = null;
	public WebView webView = null;
	public List<CPayView> views = null;
	public List<String> names = null;
	
	public CPayProxyBridge(final Context context, final WebView webView)
	{
		this.context = context;
		this.webView = webView;
		this.views = new ArrayList<CPayView>();
		this.names = new ArrayList<String>();
	}

	@JavascriptInterface 
	public void clearKeyBoard(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				this.views.get(i).clear();
				return;
			}
		}
	}
	
	@JavascriptInterface 
	public void closeKeyBoard(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				this.views.get(i).dismiss();
				return;
			}
		}
	}
	
	/**
	 * Returns true for an existing name without resetting that view, and false only for a null
	 * name. Since nulls are refused here, stored names are never null, so the equals calls in
	 * lookups cannot throw.
	 */
	@JavascriptInterface 
	public boolean createKeyBoard(final String name)
	{
		if (name == null){
			return false;
		}
		int total = this.views.size();
		for(int i = 0; i < total; i++){
			if (this.names.get(i).equals(name)){
				//exist
				return true;
			}
		}
		// Creating a ninth name evicts the oldest. With names a to h stored, creating i destroys a
		// and shifts the rest down one index.
		if (this.views.size() >= 8){
			this.views.get(0).onDestroy();
			this.views.remove(0);
			this.names.remove(0);
		}
		CPayView payView = new CPayView(this.context, name);
		// A new view gets an attribute set with only its name filled in, null key data and no
		// callback, and then starts cleared.
		CEditTextAttrSet editTextAttrSet = new CEditTextAttrSet();
		editTextAttrSet.name = name;
		payView.onInitialize(editTextAttrSet,null, null, null);
		payView.clear();
		this.views.add(payView);
		this.names.add(name);
		return true;
	}

	@JavascriptInterface 
	public void destroyKeyBoard(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			// onDestroy runs before removal, and both lists drop index i together.
			if (this.names.get(i).equals(name)){
				this.views.get(i).onDestroy();
				this.views.remove(i);
				this.names.remove(i);
				return;
			}
		}
	}
	
	@JavascriptInterface 
	public int getCipherText(final String passwd, final String unique, final String prePIK, final String time, final String kcv, StringBuffer buffer) 
	{
		return AlgUtils.getCipherText(passwd, unique, prePIK, time, kcv, buffer);
	}
	
	@JavascriptInterface 
	public char getComplexDegree(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				return this.views.get(i).getComplexDegree();
			}
		}
		// Unknown names get fixed defaults: 'E' here, 0 for length and version, null for strings,
		// false for the key setters and -1 from verify.
		return 'E';
	}
	
	@JavascriptInterface 
	public short getLength(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				return this.views.get(i).getLength();
			}
		}
		return 0;
	}
	
	@JavascriptInterface 
	public String getMeasureValue(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				return this.views.get(i).getMeasureValue();
			}
		}
		return null;
	}
	
	@JavascriptInterface 
	public String getPinValue(final String name, final String passwd)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				return this.views.get(i).getPinValue(passwd);
			}
		}
		return null;
	}
	
	@JavascriptInterface 
	public String getValue(final String name, final String algorithmCode){
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				return this.views.get(i).getValue(algorithmCode);
			}
		}
		return null;	
	}
	
	@JavascriptInterface 
	public long getVersion(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				return this.views.get(i).getVersion();
			}
		}
		return 0;
	}
	
	@JavascriptInterface 
	public String lastError(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				return this.views.get(i).lastError();
			}
		}
		return null;
	}
	
	@JavascriptInterface 
	public void openKeyBoard(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				this.views.get(i).show();
				return;
			}
		}
	}
	
	@JavascriptInterface 
	public boolean publicKeyAppModulus(final String name, final String modulus)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				this.views.get(i).publicKeyAppModulus(modulus);
				return true;
			}
		}
		return false;
	}
	
	@JavascriptInterface 
	public boolean publicKeyECC(final String name, final String x, final String y)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				this.views.get(i).publicKeyECC(x, y);
				return true;
			}
		}
		return false;
	}
	
	@JavascriptInterface 
	public boolean publicKeyModulus(final String name, final String modulus)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				this.views.get(i).publicKeyModulus(modulus);
				return true;
			}
		}
		return false;
	}
	
	@JavascriptInterface 
	public void setAlgorithmCode(final String name, final String algorithmCode)
	{
		// names.size() equals views.size() by the pairing rule, so either can bound this loop.
		for(int i = 0; i < this.names.size(); i++){
			if (this.names.get(i).equals(name)){
				this.views.get(i).setAlgorithmCode(algorithmCode);
				return;
			}
		}
	}
	
	@JavascriptInterface 
	public void setStateInterface(final String name, final String funcName)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				this.views.get(i).setEventFuncName(funcName);
				this.views.get(i).setEventCallBack(new CPayEventCallBack(){
					@Override
					public boolean onResult(final String func, final String version, final int action, final int code)
					{
						// The injected script splits the dotted name, walks it from window and
						// calls the last member with its parent as this. For func
						// "app.pay.onState" it runs window.app.pay.onState with this set to
						// window.app.pay. The action is quoted so it arrives as a string, while
						// the code arrives as a number.
						CPayProxyBridge.this.webView.loadUrl("javascript:(function(n,v,a,c){var p=n.split('.'),t=window,o=window;"
								+ "for(var i=0;i<p.length;i++){t=o;o=o[p[i]];}o.call(t,v,a,c);})("
								+ jsStringLiteral(func) + "," + jsStringLiteral(version) + ",'" + action + "'," + code + ")");
						return false;
					}

					@Override
					public boolean onResult(int action, int code)
					{
						// The two-argument form is ignored by this bridge and returns false.
						return false;
					}
				});
				return;
			}
		}
	}
	
	/**
	 * Quotes a value for JavaScript. Letters, digits, underscore, dot and dollar pass through, and
	 * every other char is written as a backslash-u escape of four hex digits, so quotes,
	 * backslashes and line breaks stay inside the literal. For example, "a'b" becomes a, the
	 * escape for code 0027, then b, and null becomes the word null in quotes.
	 */
	private static String jsStringLiteral(final String value)
	{
		String s = String.valueOf(value);
		StringBuilder b = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.' || c == '$') {
				b.append(c);
			} else {
				b.append(String.format("\\u%04x", (int) c));
			}
		}
		return b.append('\'').toString();
	}
	
	@JavascriptInterface 
	public short verify(final String name)
	{
		for(int i = 0; i < this.views.size(); i++){
			if (this.names.get(i).equals(name)){
				return this.views.get(i).verify();
			}
		}
		return -1;
	}
}
