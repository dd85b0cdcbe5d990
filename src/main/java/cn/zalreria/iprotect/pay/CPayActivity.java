/*
 * Hosts a six-digit payment PIN entry screen. onCreate inflates a layout looked up by name,
 * configures a CKbdJniLib keyboard, places a GLSurfaceView in the keyboard area and sets up a
 * CPayCircleEdit row of six dots. The renderer field forwards each GL surface callback to the
 * keyboard, so the keyboard is configured before setRenderer starts the GL thread.
 */
package cn.zalreria.iprotect.pay;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.zalreria.iprotect.R;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CPayActivity extends Activity {
	public GLSurfaceView glView;
	public CKbdJniLib keyboard;
	public CPayCircleEdit circleEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is added
		// only above API level 10.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		// Resources are resolved by name through getIdentifier, so a renamed layout or id is not
		// caught when compiling.
		this.setContentView(this.getResources().getIdentifier("act_pay_bokl", "layout", this.getPackageName()));
		this.getApplicationContext();
		keyboard = new CKbdJniLib("CPayKeyBoardForBOKL");
		keyboard.setFinishMode((short)1);
		// Equal minimum and maximum lengths fix the PIN at exactly six characters, matching the
		// six circles set up below.
		keyboard.setMinLength((short)6);
		keyboard.setMaxLength((short)6);
		keyboard.setKbdRandom(true);
		keyboard.setKbdType((short)2);
		RelativeLayout layout = (RelativeLayout)this.findViewById(this.getResources().getIdentifier("layout_keyboard", "id", this.getPackageName()));
		glView = new GLSurfaceView(this);
        glView.setBackgroundDrawable(null);
		glView.setRenderer(renderer);
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		// The GL view's height is 64% of the screen width, truncated, so a 1080-pixel-wide screen
		// gives 691 pixels.
		int height = (int)(0.64f * mDisplayMetrics.widthPixels);
		RelativeLayout.LayoutParams controlParam = new RelativeLayout.LayoutParams(width, height);
		layout.addView(glView, controlParam);
		circleEdit = (CPayCircleEdit)this.findViewById(this.getResources().getIdentifier("layout_text_et", "id", this.getPackageName()));
		circleEdit.initialize(null,null, R.drawable.edit_num_bg, 6,0xffff0000, 10, 0.6f, R.color.color999999);
	}	
	
	/**
	 * Field initializers run before onCreate, so this renderer already exists when setRenderer is
	 * called; its methods run on the GL thread.
	 */
	public GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer(){
		@Override
		public void onDrawFrame(GL10 gl) {
			keyboard.setDrawFrame();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			keyboard.setSurfaceChanged(w, h, 1);
			
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			keyboard.setSurfaceCreated();
		} 
	};
}
