/*
 * Renders a keyboard on an OpenGL surface through a CKbdJniLib object and reports input progress
 * either to a bound CEditTextView or to callbacks. The inner renderer hands surface creation, size
 * and orientation changes, and each frame to jniLib. Touch downs, moves and ups go to
 * jniLib.touchEvent, which returns an operation code. On release, codes 1 and 2 run the finish
 * path, then refreshContent pushes the new state out. Construction installs a library under
 * defaultName, onInitialize swaps in one named by the attribute set, and the register methods
 * attach targets and re-read the vibration setting.
 */
package cn.zalreria.iprotect.view;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.zalreria.iprotect.accessibility.AccessibilityHelper;
import cn.zalreria.iprotect.accessibility.BaseSceneHelper;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardUpdateCallBack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Deprecated
public class CKeyBoardView extends GLSurfaceView
{
	/**
	 * Its callbacks run on GLSurfaceView's render thread, while onTouchEvent calls jniLib from the
	 * UI thread.
	 */
	public class SurfaceRenderer implements GLSurfaceView.Renderer
	{
		@Override
		public void onDrawFrame(GL10 gl)
		{
			// onInitialize can replace jniLib after onSurfaceCreated has already run, so an
			// instance that is not yet initialized gets the surface-created call here before its
			// first draw.
			if(!jniLib.isInitialized)
			{
				jniLib.setSurfaceCreated();
			}
			jniLib.setDrawFrame();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			// Passes the orientation read once in onConstruct, not a fresh reading.
			jniLib.setSurfaceChanged(width, height, orientation, accessibilityHelper);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			jniLib.setSurfaceCreated();
		}
	}

	/** 全局上下文引用. */
	public Context context;
	/** 默认策略句柄. */
	public int defaultHandle = -1;
	/** 默认策略名称. */
	public String defaultName = "ZalreRiaDefault";

	public CKeyBoardSet keyBoardSet;
	/** 自带策略名称. */
	public String keyBoardName;
	
	/**
	 * 工具.
	 */
	public CKbdJniLib jniLib;
	/** 编辑框引用. */
	public CEditTextView editTextView;
	
	public CKeyBoardUpdateCallBack updateCallBack;
	public CKeyBoardFinishCallBack finishCallBack;
	
	//震动.
	public Vibrator vibrator = null;
	//加密模式.
	public short encryptType = 0;
	
	public AccessibilityHelper accessibilityHelper;
	
	/**
	 * 屏幕方向.
	 * 0: 横屏
	 * 1: 竖屏
	 */
	public int orientation = 0;
	
	public BaseSceneHelper sceneHelper;
	
	/** 获取策略名称. */
	public String getCKeyBoardName()
	{
		// Reads from whichever jniLib is current, so after onInitialize this is the attribute
		// set's name rather than defaultName.
		return jniLib.kbd_name;
	}
	
	@Override
	public boolean dispatchHoverEvent(MotionEvent paramMotionEvent)
	{
		if(null != sceneHelper)
		{
			// The scene helper sees the event first; super only gets it when the helper returns
			// false.
			return sceneHelper.dispatchHoverEvent(paramMotionEvent) || super.dispatchHoverEvent(paramMotionEvent);
		}
		return super.dispatchHoverEvent(paramMotionEvent);
	}
	
	/** 获取复杂度. */
	public char getComplexDegree()
	{
		return jniLib.getComplexDegree();
	}
	
	/** 获取明文长度. */
	private int getPlaitextLen()
	{
		return jniLib.getPlaitextLen();
	}
	
	/**
	 * 构造函数
	 */
	public CKeyBoardView(Context context)
	{
		super(context);
		onConstruct(context);
	}
	
	public CKeyBoardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		onConstruct(context);
	}
	
	public void onConstruct(Context context)
	{
		this.context = context;
		this.jniLib = new CKbdJniLib(this.defaultName);
		// Keeps the handle of the default-named instance; onInitialize later replaces jniLib but
		// leaves this value as it is.
		this.defaultHandle = this.jniLib.kbd_handle;
		// Any orientation other than landscape, including undefined, maps to 1.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			orientation = 0;
		else
			orientation = 1;

		// GLSurfaceView accepts setRenderer only once and starts its render thread there, so each
		// constructor reaches this a single time.
		setRenderer(new SurfaceRenderer());
		accessibilityHelper = new AccessibilityHelper();
	}

	public void onInitialize(CEditTextAttrSet attrSet)
	{
		// keyBoardName and encryptType are taken from this new instance, and refreshContent and
		// onTouchEvent later use them.
		jniLib = new CKbdJniLib(attrSet.name);
		this.keyBoardName = jniLib.kbd_name;
		this.encryptType = jniLib.getEncryptType();
	}
	
	/**
	 * 初始化键盘绑定的editText
	 */
	public void onInitialize(CEditTextView editTextView, CEditTextAttrSet attrSet, CKeyBoardFinishCallBack callback)
	{
		onInitialize(attrSet);
		
		this.editTextView = editTextView;
		
		this.finishCallBack = callback;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	// 事件触发.
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// getAction() is compared unmasked, so down and up events of extra pointers go to super.
		if (e.getAction() != MotionEvent.ACTION_DOWN && e.getAction() != MotionEvent.ACTION_UP
				&& e.getAction() != MotionEvent.ACTION_MOVE)
			return super.onTouchEvent(e);

		int nOperType = jniLib.touchEvent(e.getAction(), e.getX(), e.getY());
		
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// The vibrator is fetched lazily on the first press and reused on every later one.
			if(jniLib.getKbdVibrator() && vibrator == null){
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			}
			
			if (vibrator != null) {
				vibrator.vibrate(50);
			}
		}

		// Downs and moves stop here, so only a release can finish input or refresh content.
		if (e.getAction() != MotionEvent.ACTION_UP)
			return true;
			
		// A code of -1 ends handling without calling refreshContent.
		if (nOperType == -1)
			return true;

		// 确定
		if (nOperType == 1 || nOperType == 2) {
			// With encryptType 0x78, codes 1 and 2 return before both the finish path and
			// refreshContent.
			if(encryptType == 0x78){
				return true;
			}
			// 有edittext
			if (null != this.editTextView) {
				if (null != finishCallBack) {
					if (finishCallBack.onFinish()) {
						editTextView.onFinishInput();
					}
				} else {
					editTextView.onFinishInput();
				}
			} else {
				if (null != finishCallBack) {
					if (finishCallBack.onFinish()) {
						keyBoardSet.dismiss();
					}
				}
			}
		}

		// 最终还是需要更新
		refreshContent();

		return true;
	}
	
	public void setCurSceneHelper(BaseSceneHelper sceneHelper)
	{
		this.sceneHelper = sceneHelper;
	}
	
	/**
	 * 更新输入内容等
	 */
	public final void refreshContent()
	{
		// The edit text takes precedence; updateCallBack is used only when none is bound, and
		// nothing is reported if neither is set.
		if (null != this.editTextView) {
			this.editTextView.updateContent(getPlaitextLen());
		} else {
			if (null != updateCallBack) {
				updateCallBack.onUpdate(this.keyBoardName, getPlaitextLen(), getComplexDegree());
			}
		}
	}
	
	public void registerCKeyBoardName(CKeyBoardSet keyBoardSet, CKeyBoardUpdateCallBack call, CKeyBoardFinishCallBack finishCall)
	{
		this.updateCallBack = call;
		this.finishCallBack = finishCall;
		this.keyBoardSet = keyBoardSet;
		
		//震动.
		if(jniLib.getKbdVibrator()){
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}else{
			vibrator = null;
		}
	}
	
	public void registerCEditTextView(CEditTextView editTextView, CKeyBoardFinishCallBack call)
	{
		// Re-registering the same view returns early and keeps the previous callback and vibrator.
		if(this.editTextView == editTextView){
			return;
		}
		
		this.editTextView = editTextView;
		this.finishCallBack = call;
		
		//震动.
		if(jniLib.getKbdVibrator()){
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}else{
			vibrator = null;
		}
	}
}
