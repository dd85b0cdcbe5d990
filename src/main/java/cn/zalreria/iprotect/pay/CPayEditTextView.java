/*
 * Wraps an EditText around a CPayView. init creates the pay view and links it back to this field.
 * Taps show the pay view instead of the system keyboard, and the PIN queries and key setup calls
 * pass straight to the pay view. A background thread blinks the cursor by posting messages to
 * cursorHandler once per second, and it keeps running until stopShowHideCursor or onDestroy
 * interrupts it.
 */
package cn.zalreria.iprotect.pay;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;

public class CPayEditTextView extends EditText
{
	public Context context = null;
	public CPayView payView = null;
	public Thread cursorThread = null;
	/**
	 * The handler belongs to the thread that constructs the view, so the blink thread's messages
	 * change cursor visibility on that thread; 2000 shows the cursor and 2001 hides it.
	 */
	public Handler cursorHandler = new Handler(){
		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
			case 2000:
				CPayEditTextView.this.setCursorVisible(true);
				break;
			case 2001:
				CPayEditTextView.this.setCursorVisible(false);
				break;
			default:
				break;
			}
		}
	};
	
	public CPayEditTextView(Context context)
	{
		super(context);
		this.init(context);
	}

	public CPayEditTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init(context);
	}

	public CPayEditTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.init(context);
	}

	public CPayEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		this.init(context);
	}

	public final void init(Context context)
	{
		this.context = context;
		this.payView = new CPayView(context, null);
		this.payView.setCPayEditTextView(this);
		this.startShowHideCursor();
	}
	
	public void clear()
	{
		this.payView.clear();
		this.setText("");
	}
	
	public char getComplexDegree()
	{
		return this.payView.getComplexDegree();
	}
	
	public String getMeasureValue()
	{
		return this.payView.getMeasureValue();
	}
	
	/**
	 * A null key returns null without reaching the pay view.
	 */
	public String getPinValue(String key)
	{
		if (key == null){
			return null;
		}
		return this.payView.getPinValue(key);
	}
	
	public String getValue(String key)
	{
		if (key == null){
			return null;
		}
		return this.payView.getValue(key);
	}
	
	public void onDestroy()
	{
		this.stopShowHideCursor();
		this.payView.onDestroy();
	}
	
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		// Both branches hide the system keyboard. On focus gain, flag 0 hides it however it was
		// shown. On focus loss, HIDE_NOT_ALWAYS keeps it if it was opened with SHOW_FORCED.
		if (focused){
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}
		else {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	public void onInitialize(final CEditTextAttrSet setAttr, final String nvramSn, final String nvramData, final CPayEventCallBack callBack)
	{
		this.payView.onInitialize(setAttr, nvramSn, nvramData, callBack);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			// Consuming the release before EditText's own handling makes the tap open the pay view
			// rather than the soft keyboard; other actions still reach the superclass.
			case MotionEvent.ACTION_UP:
			{
				this.payView.show();
				return true;
			}
			default:
				break;
		}
		return super.onTouchEvent(event);
	}
	
	public void publicKeyAppModulus(final String modulus)
	{
		this.payView.publicKeyAppModulus(modulus);
	}
	
	public void publicKeyECC(final String x, final String y)
	{
		this.payView.publicKeyECC(x, y);
	}
	
	public void publicKeyModulus(final String modulus)
	{
		this.payView.publicKeyModulus(modulus);
	}
	
	public void setAlgorithmCode(final String code)
	{
		this.payView.setAlgorithmCode(code);
	}
	
	/**
	 * Synchronized and guarded so at most one live blink thread exists; a thread that has already
	 * ended is replaced by a new one.
	 */
	public synchronized void startShowHideCursor()
	{
		if (this.cursorThread == null || (!(this.cursorThread.isAlive()))) {
			this.cursorThread = new Thread(new Runnable(){
				public void run()
				{
					while (true)
					{
						try
						{
							Thread.sleep(1000);
							cursorHandler.sendEmptyMessage(2001);
							Thread.sleep(1000);
							cursorHandler.sendEmptyMessage(2000);
						}
						catch (InterruptedException e)
						{
							// An interrupt leaves the cursor visible before the loop ends,
							// whichever phase it arrived in.
							cursorHandler.sendEmptyMessage(2000);
							break;
						}
					}
				}
			});
			this.cursorThread.start();
		}
	}
	
	public void stopShowHideCursor()
	{
		if (this.cursorThread != null && this.cursorThread.isAlive()) {
			this.cursorThread.interrupt();
		}
	}
	
	public short verify()
	{
		return this.payView.verify();
	}

}
