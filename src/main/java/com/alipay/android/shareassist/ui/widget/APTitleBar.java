/*
 * Inflates a title bar layout into itself and configures it from custom XML attributes: titles, a
 * back button, left, right and generic buttons, a switch container and a progress bar. The
 * constructor reads every attribute once into final fields, and onFinishInflate then looks up the
 * children and applies those values, so the child fields stay null until that point and the public
 * setters and getters depend on it having run. Icons become button backgrounds through
 * layoutButton, which resizes and centres them in a fixed-width slot. After each layout pass,
 * onLayout installs a touch delegate on each button's parent.
 */
package com.alipay.android.shareassist.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.share.ui.R;

/**
 * Provides a title bar
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-mobilecommon-share")
public class APTitleBar extends RelativeLayout {
    private static final String TAG = "APTitleBar";
    private TextView mTitleTextView;
    private TextView mSecondTitleTextView;
    private Button mLeftButton;
    private Button mRightButton;
    private Button mGenericButton;
    private ProgressBar mProgressBar;

    private final String mTitleText;
    private final String mRightButtonText;
    private final String mGenericButtonText;
    private final String mLeftButtonText;

    /**
     * A value of 0 means the attribute was absent; onFinishInflate then shows the matching text
     * instead of an icon.
     */
    private final int mLeftButtonIcon;
    private final int mRightButtonIcon;
    private final int mTitleBarGenericButtonIcon;
	
	/**
	 * These pixel sizes are loaded in the constructor and passed to layoutButton as the outer
	 * margins of icon buttons.
	 */
	float margin_right = 0;
	float margin_right_generic = 0;

	float icon_height = 0;
	float icon_width = 0;

	/**
	 * Minimum hit-area size passed to adjustTouchDelegate from onLayout; nothing in this class
	 * assigns a value other than 0.
	 */
	float touch_height = 0;
	float touch_width = 0;

	float margin_seperator = 0;

    private final boolean showSwitchContainer;
    private final boolean showGenericButton;
    private final boolean showBackButton;

    private Button mBackButton;
    private LinearLayout mTitleLinearLayout;
    private LinearLayout mSwitchContainer;
    private View mNewFlagView;

    public APTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.ap_title_bar, this, true);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.APTitleBar);

		mTitleText = ta.getString(R.styleable.APTitleBar_ap_titleText);
        mGenericButtonText = ta.getString(R.styleable.APTitleBar_ap_genericButtonText);
        mTitleBarGenericButtonIcon = ta.getResourceId(R.styleable.APTitleBar_ap_genericButtonIcon, 0);

        mRightButtonText = ta.getString(R.styleable.APTitleBar_ap_rightText);
        mRightButtonIcon = ta.getResourceId(R.styleable.APTitleBar_ap_rightButtonIcon, 0);

        mLeftButtonText = ta.getString(R.styleable.APTitleBar_ap_leftText);
        mLeftButtonIcon = ta.getResourceId(R.styleable.APTitleBar_ap_leftButtonIcon, 0);

		showSwitchContainer = ta.getBoolean(R.styleable.APTitleBar_ap_showSwitch, false);
        showGenericButton = ta.getBoolean(R.styleable.APTitleBar_ap_showGenericButton,false);
		// The back button defaults to shown when the attribute is absent, unlike the switch and
		// generic button, which default to hidden.
		showBackButton = ta.getBoolean(R.styleable.APTitleBar_ap_showBackButton, true);

        // Every value needed later has already been copied into fields, so the typed array can be
        // released here.
        ta.recycle();

		// getDimensionPixelSize rounds each dimension to whole pixels before it is stored as a
		// float.
		margin_right_generic = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_right_generic);
		margin_seperator = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_seperator);
		margin_right = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_right);
		icon_height = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_height);
		icon_width = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_width);
    }

    @Override
    protected void onFinishInflate() 
	{
        // locate children
        mTitleTextView = (TextView) findViewById(R.id.title_bar_title);
        mSecondTitleTextView = (TextView) findViewById(R.id.title_bar_title_second);
        mGenericButton = (Button) findViewById(R.id.title_bar_generic_button);
        mBackButton = (Button) findViewById(R.id.title_bar_back_button);
        mSwitchContainer = (LinearLayout) findViewById(R.id.switch_container);
        mLeftButton = (Button) findViewById(R.id.title_bar_left_button);
        mRightButton = (Button) findViewById(R.id.title_bar_right_button);
        mProgressBar = (ProgressBar) findViewById(R.id.title_bar_progress);
        mTitleLinearLayout = (LinearLayout) findViewById(R.id.title_bar_top_ll);
		// set values

		setTitleText(mTitleText);
		setGenericButtonText(mGenericButtonText);
		// Attaches the default back handler; a later call to setBackButtonListener replaces it.
		initBackbutton();

        if(mTitleBarGenericButtonIcon != 0){
        	setGenericButtonIcon(getResources().getDrawable(mTitleBarGenericButtonIcon));
        }
        
		// An icon takes precedence: when an icon resource is set, the left button text attribute
		// is ignored and the button keeps its layout text.
		if(mLeftButtonIcon != 0){
			setLeftButtonIcon(getResources().getDrawable(mLeftButtonIcon));
		}else{
			setLeftButtonText(mLeftButtonText);
		}

		if(mRightButtonIcon != 0){
			setRightButtonIcon(getResources().getDrawable(mRightButtonIcon));
		}else{
			setRightButtonText(mRightButtonText);
		}

        setGenericButtonVisiable(showGenericButton);
        setSwitchContainerVisiable(showSwitchContainer);
    }

    /**
     * Sets the text of the title label to the supplied String.
     *
     * @param text The new text of the title label.
     */
    public void setTitleText(String text) {
        mTitleTextView.setText(text);
    }

    /**
     * Sets the text of the back button label to the supplied String.
     *
     * @param text The new text of the back button label.
     */
    public void setBackButtonText(String text) {
        // Null or empty text, or a bar created with back button hidden, leaves the button's
        // visibility and text unchanged.
        if(showBackButton && !TextUtils.isEmpty(text)) {
			mBackButton.setVisibility(View.VISIBLE);
			mBackButton.setText(text);
		}
    }

    public void setBackButtonListener(View.OnClickListener l) {
		// Shows the button even when the back button attribute was false.
		mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(l);
    }

    public void setSwitchContainerVisiable(boolean visiable){
        mSwitchContainer.setVisibility(visiable?View.VISIBLE:View.GONE);
    }

    public void setGenericButtonVisiable(boolean visiable) {
        mGenericButton.setVisibility(visiable?View.VISIBLE:View.GONE);
    }

    public void setGenericButtonListener(View.OnClickListener l) {
        mGenericButton.setOnClickListener(l);
    }

    public void setLeftButtonListener(View.OnClickListener l) {
        mLeftButton.setOnClickListener(l);
    }

    public void setRightButtonListener(View.OnClickListener l) {
        mRightButton.setOnClickListener(l);
    }

	/**
     * Sets the text of the generic button label to the supplied String.
     *
     * @param text The new text of the generic button label.
     */
	public void setGenericButtonText(String text) {
		// Null or empty text is ignored, so the text from the layout stays in place.
		if(mGenericButton != null && !TextUtils.isEmpty(text)) {
			mGenericButton.setText(text);
		}
	}

	/**
     * Sets the text of left button label to the supplied String.
     *
     * @param text The new text of the left button label.
     */
    public void setLeftButtonText(String text) {
        mLeftButton.setText(text);
    }

    /**
     * Sets the text of right button label to the supplied String.
     *
     * @param text The new text of the right button label.
     */
    public void setRightButtonText(String text) {
        mRightButton.setText(text);
    }

    /**
     * Gets generic button View.
     *
     * @return generic button View.
     */
    public Button getGenericButton() {
        return mGenericButton;
    }

    /**
     * Gets left button
     *
     * @return left button
     */
    public Button getLeftButton() {
        return mLeftButton;
    }

    /**
     * Gets right button
     *
     * @return right button
     */
    public Button getContainerRightButton() {
        return mRightButton;
    }

    /**
     * Gets the generic button.
     *
     * @return generic button
     */
    public Button getRightButton() {
        return mGenericButton;
    }

    /**
     * Gets title View.
     *
     * @return title View.
     */
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * Gets back button View.
     *
     * @return back button View.
     */
    public Button getBackButton() {
        return mBackButton;
    }

    /**
     * Gets second title View.
     *
     * @return second title View.
     */
    public TextView getSecondTitleTextView() {
        return mSecondTitleTextView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Touch delegates are rebuilt on each layout because the hit rectangles depend on the
        // positions just computed.
        super.onLayout(changed, l, t, r, b);
        // ajust touch touch delegate
        adjustTouchDelegate(mLeftButton,touch_height,touch_width);
        // Each call replaces the parent's single touch delegate, so where buttons share a parent
        // only the last one set there takes effect.
        adjustTouchDelegate(mRightButton,touch_height,touch_width);
        adjustTouchDelegate(mGenericButton,touch_height,touch_width);
    }

    public void setGenericButtonIconResource(int res) {
        setGenericButtonIcon(getResources().getDrawable(res));
    }

    public void setLeftButtonIconResource(int res) {
        setLeftButtonIcon(getResources().getDrawable(res));
    }

    public void setRightButtonIconResource(int res) {
        setRightButtonIcon(getResources().getDrawable(res));
    }

    public void setGenericButtonIcon(Drawable iconDrawable) {
        // The generic button's parameters are cast to the RelativeLayout type and the left and
        // right buttons' to the LinearLayout type, so the inflated layout must place them in
        // parents of those kinds.
        layoutButton(iconDrawable, (RelativeLayout.LayoutParams) mGenericButton.getLayoutParams(), 0, margin_right_generic,icon_height,icon_width,mGenericButton);
    }

    public void setLeftButtonIcon(Drawable iconDrawable) {
        layoutButton(iconDrawable, (LinearLayout.LayoutParams) mLeftButton.getLayoutParams(), 0, margin_seperator,icon_height,icon_width,mLeftButton);
    }

    public void setRightButtonIcon(Drawable iconDrawable) {
        // Only the right button gets a left margin, which separates it from the button before it.
        layoutButton(iconDrawable, (LinearLayout.LayoutParams) mRightButton.getLayoutParams(), margin_seperator, margin_right,icon_height,icon_width,mRightButton);
    }

	/**
	 * Sets the icon as the button background and sizes the button to the icon, at most icon_width
	 * wide, with extra margins that centre it in an icon_width slot; a null drawable leaves the
	 * button unchanged.
	 */
	private void layoutButton(Drawable iconDrawable, ViewGroup.MarginLayoutParams layoutParam_title, float leftMargin, float rightMargin,float icon_height ,float icon_width, Button button) 
	{
		if(iconDrawable != null){
			// getCurrent reads the size of the state that is currently showing, which matters for
			// state-list drawables.
			int h = iconDrawable.getCurrent().getIntrinsicHeight();  
			int w = iconDrawable.getCurrent().getIntrinsicWidth();  

			// scale down to the icon width, keeping the aspect ratio
			if(w > icon_width){
				// With icon_width 48, a 96x64 drawable is scaled to height 64*48/96 = 32 and width
				// 48, keeping its aspect ratio.
				h = (int)(h * icon_width / w);
				w = (int)(icon_width);
			}
			layoutParam_title.height = h;
			layoutParam_title.width = w;

			button.setBackgroundDrawable(iconDrawable);
			// The half-difference centres a narrower icon: a 32-wide icon in a 48 slot gets 8
			// pixels on each side, plus the given margin.
			layoutParam_title.leftMargin = (int) ((icon_width - w) / 2f + leftMargin);
			layoutParam_title.rightMargin = (int) ((icon_width - w) / 2f + rightMargin);
			Log.d(TAG,"leftMargin=" + layoutParam_title.leftMargin + ", rightMargin=" + layoutParam_title.rightMargin);
		}
	}

	/**
	 * Grows the button's hit rectangle evenly on each side up to the given height and width, then
	 * registers it as a touch delegate on the parent so touches near the button reach it.
	 */
	private void adjustTouchDelegate(final Button button,final float icon_height ,final float icon_width){
		
		// ajust touch touch delegate
		Rect bounds = new Rect();
		button.getHitRect(bounds);
		if(bounds.height() < icon_height){
			// Integer division of the shortfall can leave the area one pixel short of the target;
			// for example, a shortfall of 5 adds 2 pixels on each side.
			int delta = (int)((icon_height - bounds.height()) / 2f);
			bounds.top -= delta;
			bounds.bottom += delta;
		}
		if(bounds.width() < icon_width){
			int delta = (int)((icon_width - bounds.width()) / 2f);
			bounds.left -= delta;
			bounds.right += delta;
		}
		TouchDelegate touchDelegate = new TouchDelegate(bounds, button);
		// The delegate is set only when the parent is a View; otherwise the rectangle is
		// discarded.
		if (View.class.isInstance(button.getParent())) {
			((View) button.getParent()).setTouchDelegate(touchDelegate);
		}
	}

	private void initBackbutton(){
		mBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Context context = APTitleBar.this.getContext();
						InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard before going back, so it does not stay open over
						// the previous screen.
						inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// Back navigation happens only when the context is an Activity; any
						// exception in this handler is caught and ignored, so a click never
						// crashes.
						if(context != null && context instanceof Activity)
						{
							((Activity)context).onBackPressed();
						}
					}catch (Exception e)
					{
					}
				}
			});
	}

    public void startProgressBar() {
        // Only visibility is toggled, so the progress bar's own animation settings decide how it
        // looks while shown.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void stopProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }
	
}
