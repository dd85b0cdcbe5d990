/*
 * Wraps a CEditTextView whose text is drawn at size 0 and lays a row of dots over it, one slot per
 * PIN position, so that only the count of entered characters is visible. initialize must run
 * first: it builds and configures the edit view, attaches a text watcher, adds the view, then
 * calls setupCircles to place the dot row above it. initDatas sets dot visibility from the current
 * text. Every other public method passes straight through to editTextView.
 */
package cn.zalreria.iprotect.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalreria.iprotect.PayEditTextViewWatcher;
import cn.zalreria.iprotect.EditTextUpdateWatcher;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardUpdateCallBack;

@Deprecated
public class CPayEditTextView extends RelativeLayout {
	public Context context;
	/**
	 * Overwritten with maxLength by both initialize and setupCircles; it sets how many dots exist
	 * and how many initDatas walks.
	 */
	public int pinLength = 6;
	public CircleView[] circles;
	public LinearLayout circleContainer;
	public CEditTextView editTextView;
	public CKeyBoardUpdateCallBack updateCallBack;

	public CPayEditTextView(Context context) {
		this(context, null);
	}
	
	/**
	 * dp->px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Reads editTextView at the end, so it needs initialize to have created the edit view first.
	 */
	public final void setupCircles(int layoutBg, int maxLength, int circleColor, int circleRadius, float circleMargin, int lineColor) {
		this.pinLength = maxLength;
		this.circleContainer = new LinearLayout(context);
		this.circleContainer.setBackgroundResource(layoutBg);
		RelativeLayout.LayoutParams circleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		circleContainer.setLayoutParams(circleLayoutParams);
		circleContainer.setOrientation(LinearLayout.HORIZONTAL);
		// RelativeLayout draws later children on top, so adding this after the edit view puts the
		// dots above it; both get the same layoutBg background.
		addView(circleContainer);

		circles = new CircleView[pinLength];
		
		// Width 0 with weight 1 shares the space left after the fixed lines equally among all
		// dots.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
		dividerParams.weight = 1;
		dividerParams.gravity = Gravity.CENTER;
		
		// Each line between dots is circleMargin dp wide and fills the container's height.
		LinearLayout.LayoutParams dividerParams1 = new LinearLayout.LayoutParams(dip2px(context, circleMargin), LinearLayout.LayoutParams.FILL_PARENT);
		
		int radius = dip2px(context, circleRadius);
		for (int i = 0; i < this.circles.length; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(circleLayoutParams);

			CircleView circleView = new CircleView(context);
			circleView.setCircleRadius(radius);
			circleView.setCirCleColor(circleColor);
			circleView.setVisibility(View.INVISIBLE);
			this.circles[i] = circleView;
			circleContainer.addView(circleView, dividerParams);

			// Lines go only between dots: maxLength 6 gives 6 dots and 5 lines.
			if (i < this.circles.length - 1) {
				View view = new View(this.context);
				view.setBackgroundColor(lineColor);
				circleContainer.addView(view, dividerParams1);
			}
		}
		// Reveals one dot for each character the edit view already holds when the row is built.
		for(int i = 0; i < editTextView.getLength(); i++) {
			circles[i].setVisibility(View.VISIBLE);
		}
	}

	public CPayEditTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CPayEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * From here on, each method delegates to editTextView and so requires initialize to have run.
	 */
	public void clear() {
		editTextView.clear();
	}

	public char getComplexDegree(){
		return editTextView.getComplexDegree();
	}

	public byte[] getEncryptedPinCode(){
		return editTextView.getEncryptedPinCode();
	}

	public short getLength(){
		return editTextView.getLength();
	}

	public String getMeasureValue() {
		return editTextView.getMeasureValue();
	}

	public String getPinValue(String flag) throws Exception {
		return editTextView.getPinValue(flag);
	}

	public String getValue(String flag) throws Exception {
		return editTextView.getValue(flag);
	}

	public long getVersion() {
		return editTextView.getVersion();
	}

	public void hideCKeyBoardView() {
		editTextView.hideCKeyBoardView();
	}

	public void initDatas(Editable s) {
		// The empty case hides every dot, which is the same result the general loop below would
		// give for length 0.
		if(s.length() == 0) {
			for(int i = 0; i < pinLength; i++) {
				circles[i].setVisibility(View.INVISIBLE);
			}
		}else {
			int mCurrLen = s.length();
			// With pinLength 6 and 2 characters, dots 0 and 1 are shown and dots 2 to 5 are
			// hidden.
			for (int i = 0; i < pinLength; i++) {
				if (i < mCurrLen) {
					circles[i].setVisibility(View.VISIBLE);
				} else {
					circles[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	public boolean initialize(CEditTextAttrSet attributeSet, CKeyBoardFinishCallBack keyboard_finish, 
			CKeyBoardUpdateCallBack updateCallBack,
			int layoutBg, int maxLength, int circleColor, int circleRadius, float circleMargin, int lineColor) {
		
		// Changes the caller's attribute set in place before editTextView.initialize reads it, so
		// the caller's object keeps the new maxLength.
		if(attributeSet.maxLength != maxLength){
			attributeSet.maxLength = (short)maxLength;
		}
		this.pinLength = maxLength;
		this.editTextView = new CEditTextView(context);
		this.editTextView.initialize(attributeSet, keyboard_finish);
		this.updateCallBack = updateCallBack;
		this.editTextView.setMaxLength((short)this.pinLength);
		this.editTextView.setBackgroundResource(layoutBg);
		// Text size 0 keeps the typed characters from showing; the dot row carries the visible
		// length.
		this.editTextView.setTextSize(0.0F);
		// The watcher is given this view and the update callback; the other overload attaches
		// PayEditTextViewWatcher with this view only.
		this.editTextView.addTextChangedListener(new EditTextUpdateWatcher(this, updateCallBack));
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// -1 is RelativeLayout.TRUE, so the rule is switched on.
		localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		addView(this.editTextView, localLayoutParams);
		// Must follow addView so the dot container is added above the edit view.
		setupCircles(layoutBg, maxLength, circleColor, circleRadius, circleMargin, lineColor);
		return true;
	}

	/**
	 * Same as the overload above, except that changes are followed by PayEditTextViewWatcher instead of
	 * an update callback.
	 */
	public boolean initialize(CEditTextAttrSet attributeSet, CKeyBoardFinishCallBack keyboard_finish, 
					int layoutBg, int maxLength, int circleColor, int circleRadius, float circleMargin, int lineColor) {
		// As in the first overload, the caller's attribute set is changed in place.
		if(attributeSet.maxLength != maxLength){
			attributeSet.maxLength = (short)maxLength;
		}
		this.pinLength = maxLength;
		this.editTextView = new CEditTextView(context);
		this.editTextView.initialize(attributeSet, keyboard_finish);
		this.editTextView.setMaxLength((short)this.pinLength);
		this.editTextView.setBackgroundResource(layoutBg);
		this.editTextView.setTextSize(0.0F);
		this.editTextView.addTextChangedListener(new PayEditTextViewWatcher(this));
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		addView(this.editTextView, localLayoutParams);
		setupCircles(layoutBg, maxLength, circleColor, circleRadius, circleMargin, lineColor);
		return true;
	}

	public String lastError(){
		return editTextView.lastError();
	}

	public void onDestroy() {
		editTextView.onDestroy();
	}

	public boolean publicKeyAppBlob(String keyBlobBase64){
		return editTextView.publicKeyAppBlob(keyBlobBase64);
	}

	public boolean publicKeyAppDER(String crtDER64Base64){
		return editTextView.publicKeyAppDER(crtDER64Base64);
	}

	public boolean publicKeyAppModulus(String modulusBase64) {
		return editTextView.publicKeyAppModulus(modulusBase64);
	}
	
	public boolean publicKeyBlob(String keyBlobBase64) {
		return editTextView.publicKeyBlob(keyBlobBase64);
	}

	public boolean publicKeyDER(String crtDER64Base64){
		return editTextView.publicKeyDER(crtDER64Base64);
	}

	public boolean publicKeyECC(String keylen,String ECCRPKInfoBase64){
		return editTextView.publicKeyECC(keylen, ECCRPKInfoBase64);
	}

	public boolean publicKeyModulus(String modulusBase64) {
		return editTextView.publicKeyModulus(modulusBase64);
	}

	public void setAccepts(String format){
		editTextView.setAccepts(format);
	}

	public void setAlgorithmCode(String alg) {
		editTextView.setAlgorithmCode(alg);
	}
	
	public void setCalcFactor(String factor) {
		editTextView.setCalcFactor(factor);
	}
	
	public void setChallengeCode(byte[] code){
		editTextView.setChallengeCode(code);
	}

	public void setContentType(short type){
		editTextView.setContentType(type);
	}

	public void setDialogObject(Dialog dialog){
		editTextView.setDialogObject(dialog);
	}

	public void setDictionaryFilter(String dictionaryFilter){
		editTextView.setDictionaryFilter(dictionaryFilter);
	}
	
	public void setFinishMode(short mode){
		editTextView.setFinishMode(mode);
	}
	
	public void setHashRandom(String random) {
		editTextView.setHashRandom(random);
	}
	
	public void setMaxLength(short len) {
		editTextView.setMaxLength(len);
	}

	public void setMinLength(short len){
		editTextView.setMinLength(len);
	}

	public void setMode(short mode) {
		editTextView.setMode(mode);
	}

	public void setSoftkbdMode(short mode){
		editTextView.setSoftkbdMode(mode);
	}

	public void setSoftkbdStype(short style){
		editTextView.setSoftkbdStype(style);
	}

	public void setSoftkbdType(short type){
		editTextView.setSoftkbdType(type);
	}

	public short verify(){
		return editTextView.verify();
	}
}
