/*
 * Hosts a full-screen on-screen keyboard whose drawing, key handling and typed text all live in a
 * native library reached through CKbdJniLib, and reports what happens through in-process local
 * broadcasts. onCreate reads the launch extras, sizes the keyboard from the display, and stacks
 * three GL surfaces: the keys, a pop-up strip above them, and a translucent layer on top. Touches
 * on the keys go to the native touchEvent, and the code it returns decides whether to vibrate,
 * show a message, close, or send open, close or update notices. A tap outside the keyboard, the
 * back key, or a "close" command received for this keyboard's handle each close it once, guarded
 * by the shared active flag.
 */
package cn.zalreria.iprotect.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zalreria.iprotect.DelayedMessageRunnable;

import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Deprecated
public class CKbdActivity extends Activity{
	/**
	 * Keyboard layout requested by the launch intent; in landscape the native side is switched to
	 * type 0, but this field keeps the requested value.
	 */
	public short kbdType; 
	/**
	 * Height in pixels of the key surface, set in onCreate and again in onConfigurationChanged;
	 * the outside-touch bands and the pop-up strip height are derived from it.
	 */
	public int keyboardHeight; 
	public int screenWidth, screenHeight, keyboardWidth;
	public GLSurfaceView mainSurface, popSurface, topSurface;
	public RelativeLayout topLayout, rootLayout, bottomLayout;
	/**
	 * All three come from the launch extras or the native library; viewMode 0 gives a transparent
	 * look and any other value a dimmed one, and finishMode 0 makes the key results 1 and 2 close
	 * the keyboard.
	 */
	public short viewMode,  finishMode,encryptType;
	public String[] messages;
	public Vibrator vibrator;
	/**
	 * Cleared as soon as any close path runs, so later taps, back presses or close commands do not
	 * close or broadcast a second time.
	 */
	public boolean active=true;
	public boolean popMode = true;
	public boolean zoomOut = false;
	/**
	 * These defaults are replaced in onCreate, where Bundle.getFloat yields 0 for a missing extra.
	 */
	public float zoomScaleX = 0.6666667F;
	public float zoomScaleY = 0.6666667F;
	public boolean clearWhenPaused = true;
	
	public Context appContext;
	public int orientation;
	/**
	 * Both prefixes get "_" plus the native keyboard handle appended, so each open keyboard
	 * listens and reports on its own action names.
	 */
	public String receiverAction = "CKBD.ACTION_EDIT.HANDLE";
	public String handleAction = "CET.ACTION_EDIT.HANDLE";
	public CKbdReceiver receiver;
	public CKbdJniLib jniLib;
	public boolean vibrateEnabled;
	/**
	 * Handles touches on the dimmed area around the keyboard; only ACTION_UP acts, and every event
	 * is reported as consumed.
	 */
	public View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_UP) {
				float delta_y;
				
				// delta_y is the upper edge of a band above the keys; with keyboardHeight 800
				// (quarter 200 by integer division) and screenHeight 1920 it is 1920-800-60=1060
				// when viewMode is 0, otherwise 1920-800-260=860.
				if (viewMode == 0) {
					delta_y=screenHeight - keyboardHeight - 0.30f*(keyboardHeight/4);
				} else {
					delta_y = screenHeight - keyboardHeight - 1.3f*(keyboardHeight/4);
				}
				
				// For encryption types 120 and 70 a tap in that band closes only at the right-hand
				// fifth, e.g. x at least 864 on a 1080-pixel-wide screen, and is otherwise
				// swallowed.
				if((encryptType == 120
					|| encryptType==70) 
					&& e.getY()<screenHeight-keyboardHeight && e.getY()>delta_y){
					if(e.getX() >= 0.8f*screenWidth){
						jniLib.setSurfaceClose();
						finish();
						sendEventBroadcast(0x00000001,e.getX(),e.getY());
						sendStateBroadcast(0x00000001);
						active=false;
						return true;
					}else{
						return true;
					}
				}
				// Releases below the band top fall on the keyboard or its pop-up strip and are
				// ignored here.
				if(e.getY()>delta_y){//touch on keyboard area
					return true;
				}
				// Any other release outside closes the keyboard and sends close event flag 1 with
				// the tap position.
				if (active) {
					jniLib.setSurfaceClose();
					finish();
					sendEventBroadcast(0x00000001,e.getX(),e.getY());
					sendStateBroadcast(0x00000001);
					active = false;
				}
			}
				return true;
		}
	};
	
	/**
	 * Forwards down, up and move events on the key surface to the native library and acts on the
	 * returned code.
	 */
	public View.OnTouchListener keyboardTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int i=0;
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
				int ret = jniLib.touchEvent(event.getAction(), event.getX(), event.getY());
				// Checked after the native call, so the native side still sees touches within 0.1
				// pixel of the surface's top or left edge; only the feedback below is skipped.
				if (event.getY()<0.10||event.getX()<0.10) {//touch on keyboard's boundary
					return true;
				}
				// Vibrates for 60 ms on press when enabled and the native code is not -1.
				if (vibrateEnabled && ret!= -1) { //touch valid key
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(60);
					}
				}
				// A -1 result sends a state broadcast, which becomes "UpdateInfo", only when the
				// native text is empty, and ends handling in both cases.
				if (ret == -1) {
					if (jniLib.getPlaitextLen()==0) {
						sendStateBroadcast(ret);
						return true;
					} else {
						return true;
					}
				}
				// Codes 1 and 2 send event flags 2 and 3 plus a "CloseInfo" state; when finishMode
				// is not 0, or the keyboard is already inactive, handling falls through and sends
				// another state broadcast with the same code below.
				if (ret == 0x00000001) {
					if (active) {
						sendEventBroadcast(0x00000002,0,0);
						sendStateBroadcast(0x00000001);
						if (finishMode == 0) {
							jniLib.setSurfaceClose();
							finish();
							active = false;
							return true;
						}
					}
				}
				if (ret == 0x00000002) {
					if (active) {
						sendEventBroadcast(0x00000003,0,0);
						sendStateBroadcast(0x00000001);
						if (finishMode == 0) {
							jniLib.setSurfaceClose();
							finish();
							active = false;
							return true;
						}
					}
				}
			
				// Native result 0x00080001 shows the second string from the native message table.
				if(ret == 0x00080001)
				{
					Toast.makeText(appContext, messages[1], Toast.LENGTH_SHORT).show();
				}
				
				// While a debugger is attached, every handled key event shows the first native
				// message.
				if (Debug.isDebuggerConnected()) {
					Toast.makeText(appContext, messages[0], Toast.LENGTH_SHORT).show();
				}
				sendStateBroadcast(ret);
				sendUpdateBroadcast();
				
			}
			while(i < jniLib.getPlaitextLen()){
				i++;
			}
			// Touches that reach this point are not reported as consumed by this listener.
			return false;
		}
	};

	/**
	 * Returns true when this app's process is found with any importance other than foreground, and
	 * false when it is not listed.
	 */
	public static boolean isApplicationBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
	    for (RunningAppProcessInfo appProcess : tasks) {
	        if (appProcess.processName.equals(context.getPackageName())) {
	            return (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
	        }
	    }
	    return false;
	}
	/**
	 * Looks up a resource id by reflection on the app's generated R inner class, e.g. dir
	 * "drawable" and name "key_bg.png" read the field key_bg of <package>.R$drawable; any lookup
	 * or parse failure returns 0.
	 */
	public int getFileId(String dir,String xmlName){
		int fileId=0;
		Class <?>class1=null;
		// Only the text before the first dot is kept, since resource field names carry no
		// extension.
		int dotId = xmlName.indexOf('.');
		if (dotId>-1) {
			xmlName = xmlName.substring(0, dotId);
		}
		String fullPathString= appContext.getPackageName()+ ".R$" +dir;
		try {
			class1 = Class.forName(fullPathString);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();	
			return 0;
		}
		Field field = null;
		try {
			System.out.println("path:"+appContext.getPackageName()+ ".R$" +dir);
			System.out.println("xmlName:"+xmlName);
			
			field = class1.getField(xmlName);
			// The field is static, so Field.get ignores the object argument and returns the id
			// value, which is then parsed from its text form.
			fileId = Integer.parseInt(field.get(field.getName()).toString());
		} catch (SecurityException e) {
			e.printStackTrace();
			return 0;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return 0;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return 0;
		}
		return fileId;
	}
	
	/**
	 * Listens for remote close commands; it acts only when the action carries this keyboard's
	 * handle and the "CKbdHandle" extra equals the native handle.
	 */
	public class CKbdReceiver extends BroadcastReceiver{
		public int handle;
		public String command;
		public String closeCommand="close";
		public CKbdReceiver() {
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = receiverAction + "_" + jniLib.kbd_handle;
			if (intent.getAction().equals(action)) {
				handle = intent.getIntExtra("CKbdHandle", -1);
				if (handle != jniLib.getNativeHandle()) {
					return;
				}
				command = intent.getStringExtra("CKbdCommand");
				// A close request sends event flag 0 and a close state before shutting the
				// surface, and is ignored once the keyboard is inactive.
				if(command.compareTo(closeCommand)==0){
					if(active==true){
						sendEventBroadcast(0x00000000,0,0);
						sendStateBroadcast(0x00000001);
						jniLib.setSurfaceClose();
						finish();
						active=false;
					}
				}
			}
		}
	}
		
	/**
	 * Forwards the key surface's GL callbacks to the native renderer, passing the current
	 * orientation on resize.
	 */
	class MainRenderer implements GLSurfaceView.Renderer{		
		@Override
		public void onDrawFrame(GL10 g) {
			jniLib.setDrawFrame();
		}
		@Override
		public void onSurfaceChanged(GL10 g, int w, int h) {
			jniLib.setSurfaceChanged(w, h, orientation);
			// On API level 18 and below each surface change also starts a DelayedMessageRunnable
			// thread with this activity.
			if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR2) {
				new Thread(new DelayedMessageRunnable(CKbdActivity.this)).start();
			}
		}

		@Override
		public void onSurfaceCreated(GL10 g, EGLConfig config) {
			jniLib.setSurfaceCreated();
		}
	}
	
	/**
	 * Draws the pop-up strip natively; the flag passed is true for every viewMode except 0.
	 */
	class PopRenderer implements GLSurfaceView.Renderer{		
		@Override
		public void onDrawFrame(GL10 g) {
			if (viewMode == 0) {
				jniLib.setPopDrawFrame(false);
			} else {
				jniLib.setPopDrawFrame(true);
			}
		}

		@Override
		public void onSurfaceChanged(GL10 g, int w, int h) {
			jniLib.setPopSurfaceChanged(w, h);
		}

		@Override
		public void onSurfaceCreated(GL10 g, EGLConfig config) {
			jniLib.setPopSurfaceCreated();
		}
	}
	
	/**
	 * Forwards the top translucent layer's GL callbacks to the native renderer.
	 */
	class PopTopRenderer implements GLSurfaceView.Renderer{		
		@Override
		public void onDrawFrame(GL10 g) {
			jniLib.setPopTopDrawFrame();
		}

		@Override
		public void onSurfaceChanged(GL10 g, int w, int h) {
			jniLib.setPopTopSurfaceChanged(w, h);
		}

		@Override
		public void onSurfaceCreated(GL10 g, EGLConfig config) {
			jniLib.setPopTopSurfaceCreated();
		}
		
	}
	
	/**
	 * Bound to the looper of the thread that constructs the activity; message 10001 redraws the
	 * key surface.
	 */
	@SuppressLint("HandlerLeak")
	public Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 10001:
				mainSurface.invalidate();
				break;
			default: 
				break;
			} 
	    } 
	};
	
	public GLSurfaceView.Renderer popRenderer = new PopRenderer();
	public GLSurfaceView.Renderer popTopRenderer = new PopTopRenderer();
	public GLSurfaceView.Renderer mainRenderer = new MainRenderer();

	/**
	 * Sends the keyboard state on the handle-specific action: code 1 becomes "CloseInfo", 2
	 * "OpenInfo", and any other code, including 0 and -1, "UpdateInfo".
	 */
	public final void sendStateBroadcast(int ret){
		Intent intent=new Intent();
		String action = handleAction + "_" + jniLib.kbd_handle;
		intent.setAction(action);
		intent.putExtra("CKbdHandle", jniLib.kbd_handle);
		
		
		if (ret == 0x00000001) {
			intent.putExtra("CKbdInfo", "CloseInfo");
		} else if (ret == 0x00000002) {
			intent.putExtra("CKbdInfo", "OpenInfo");
		}else {
			intent.putExtra("CKbdInfo", "UpdateInfo");
		}
		
		// Local broadcasts stay inside this app's process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	/**
	 * Tells listeners of the fixed plugin action that the text changed, always with flag "0".
	 */
	private void sendUpdateBroadcast(){
		Intent intent = new Intent();
		intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
		intent.putExtra("CKbdName", jniLib.kbd_name);
		intent.putExtra("CKbdInfo","UpdateInfo");
		intent.putExtra("CKbdFlag", String.format("%d", 0));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Always reports "CloseInfo"; the flag tells the cause: 0 back key or close command, 1 outside
	 * tap, 2 and 3 key results 1 and 2.
	 */
	public final void sendEventBroadcast(int flag,float eventX,float eventY){
		Intent intent = new Intent();
		intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
		intent.putExtra("CKbdName", jniLib.kbd_name);
		intent.putExtra("CKbdInfo","CloseInfo");
		intent.putExtra("CKbdFlag", String.format("%d", flag));
		intent.putExtra("CKbdEventX",eventX);
		intent.putExtra("CKbdEventY",eventY);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration cf) {
		super.onConfigurationChanged(cf);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth=metric.widthPixels;
		screenHeight = metric.heightPixels;
		keyboardWidth = screenWidth;
		// The scale must be set before the height formula below reads it.
		if (jniLib.getHeightType() == 1) {
			CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6818F;
		} else if (jniLib.getHeightType() == 2) {
			CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6429F;
		}else {
			CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE = 0.5625F;
		}
		int surfaceHeight;
		//portret
		if (screenWidth<screenHeight) {
			orientation = 1;
			// Portrait height is 40% of the width divided by the scale, e.g. 1080 gives 432, and
			// 432/0.6818 is 633 after truncation.
			surfaceHeight = (int) (keyboardWidth*4/10/CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE);
			if (viewMode == 0) {
				rootLayout.setBackgroundColor(Color.argb(10, 0, 0, 0));
			} else {
				rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
			}
		} else {//landscape
			orientation = 0;
			bottomLayout.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
			// Landscape height here is screenHeight*SOFT_KBD_HEIGHT_SCALE/8, e.g. 1080*0.5625/8 =
			// 75.9, truncated to 75.
			surfaceHeight = (Float.valueOf((float)screenHeight * CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE/8.0f)).intValue();
		}
		keyboardHeight = surfaceHeight;
		RelativeLayout.LayoutParams lp = null;
			
		lp = new RelativeLayout.LayoutParams(screenWidth,surfaceHeight);
		mainSurface.setLayoutParams(lp);
	}
	
	@SuppressLint({ "InlinedApi", "Instantiatable" })
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so the window setup comes
		// ahead of super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			// FLAG_SECURE, applied above API level 13, keeps the window out of screenshots and
			// non-secure displays.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)   
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		
		// Pop-ups are turned off for one device model at API level 8 or lower, whatever the extras
		// say.
		if (Build.MODEL.equals("meizu_m9") == true && Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			popMode = false;
		}
		
		rootLayout = new RelativeLayout(this);
		rootLayout.setId(0x10001);
		rootLayout.setGravity(Gravity.BOTTOM);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		setContentView(rootLayout);
		
		// Launch options come from the starting intent; popMode can only be turned off here, never
		// on.
		Bundle extras = getIntent().getExtras();
		vibrateEnabled = extras.getBoolean("kbdVibrator");
		viewMode = extras.getShort("softkbdView");
		kbdType = extras.getShort("softkbdType");
		
		finishMode = extras.getShort("finishMode");
		if (!extras.getBoolean("popMode")) {
			popMode = false;
		}
		zoomOut = extras.getBoolean("isZoomOut");
		zoomScaleX = extras.getFloat("zoomOutScaleX");
		zoomScaleY = extras.getFloat("zoomOutScaleY");
		clearWhenPaused = extras.getBoolean("clearWhenOnPause");
		
		String kbdName = getIntent().getExtras().getString("cEditTextName"); 
		// The native library is created from the field name before any native call such as
		// getHeightType.
		jniLib = new CKbdJniLib(kbdName);
		
		if (jniLib.getHeightType() == 1) {
			CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6818F;
		} else if (jniLib.getHeightType() == 2) {
			CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6429F;
		}else {
			CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE = 0.5625F;
		}
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		keyboardWidth = screenWidth;
		
		//portret
		if (screenWidth<screenHeight) {
			orientation = 1;
			// Portrait height from the width as in onConfigurationChanged; landscape uses half the
			// screen height, and zoomOut scales both sides, e.g. 540*0.6666667 gives 360 and
			// 1920*0.6666667 gives 1280.
			keyboardHeight = (int) (keyboardWidth*4/10/CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE);
		} else {//landscape
			orientation = 0;
			keyboardHeight = screenHeight/2;
			if(zoomOut){
				keyboardHeight = (int) (keyboardHeight*zoomScaleY);
				keyboardWidth = (int) (screenWidth*zoomScaleX);
			}
		}
		
		encryptType = jniLib.getEncryptType();
		
		topLayout = new RelativeLayout(this);
		topLayout.setId(0x10003);
		topLayout.setBackgroundColor(Color.TRANSPARENT);
		
		messages = jniLib.getStringMessages();
		jniLib.setPopMode(popMode);
		
		//landscape always uses keyboard type 0
		if (orientation == 0 && kbdType != 0){
			jniLib.setKbdType((short) 0);
		}

		mainSurface = new GLSurfaceView(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mainSurface.setSecure(true);
		}
		mainSurface.setBackgroundDrawable(null);
		mainSurface.setRenderer(mainRenderer);
		
		topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The key surface is centred in topLayout, which matters when zoomOut makes it narrower
		// than the screen.
		topLayout.addView(mainSurface,keyboardWidth,keyboardHeight);
		
		// Created here but registered in onStart and unregistered in onDestroy.
		receiver = new CKbdReceiver();
		
		bottomLayout = new RelativeLayout(this);
		bottomLayout.setId(0x10002);
		if (viewMode == 0) {
			bottomLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		FrameLayout frameLayout = new FrameLayout(this);
		// The pop-up strip above the keys is a quarter of the keyboard height.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, keyboardHeight/4);
		bottomLayout.addView(frameLayout, lp);
		//sline
		if (viewMode == 0 && kbdType == 0) {
			LinearLayout ll = new LinearLayout(this);
			ll.setBackgroundColor(Color.rgb(212,215,218));
			// Separator line thickness: 1/50 of the keyboard height in portrait, e.g. 633 gives
			// 12, and 1/32 in landscape, e.g. 540 gives 16.
			int sline_height=keyboardHeight/50;
			if (orientation == 0) {
				sline_height=keyboardHeight/32;
			}
			RelativeLayout.LayoutParams slineLL = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,sline_height);
			slineLL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeLayout slineLayout = new RelativeLayout(this);
			slineLayout.addView(ll, slineLL);
			frameLayout.addView(slineLayout);
		}
		
		if (viewMode == 0) {
			rootLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		} else {
			rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
		}
		
		popSurface = new GLSurfaceView(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			popSurface.setSecure(true);
		}
		if (viewMode == 0) {
			// With viewMode 0 the pop-up surface gets an alpha channel so the space around pop-ups
			// stays see-through.
			popSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			popSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		popSurface.setRenderer(popRenderer);
		
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.addView(popSurface, flp);
		
		topSurface = new GLSurfaceView(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			topSurface.setSecure(true);
		}
		// The top layer is drawn above the other windows' surfaces and is always translucent, so
		// it can overlay the pop-up strip.
		topSurface.setZOrderOnTop(true);
		topSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0);		
		topSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		topSurface.setRenderer(popTopRenderer);
		
		topSurface.bringToFront();
		
		FrameLayout.LayoutParams poplp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.addView(topSurface, poplp);
		
		topSurface.bringToFront();
		
		RelativeLayout.LayoutParams topLL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		
		RelativeLayout.LayoutParams bottomLL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The strip is placed above the view with id 0x10003, which is topLayout, so the two ids
		// set earlier must stay in step with this rule.
		bottomLL.addRule(RelativeLayout.ABOVE,0x10003); 
		
		rootLayout.addView(topLayout, topLL);
		rootLayout.addView(bottomLayout, bottomLL);
		rootLayout.setOnTouchListener(outsideTouchListener);
		mainSurface.setOnTouchListener(keyboardTouchListener);
		
		int i=0;
		while (i < jniLib.getPlaitextLen()) {
			i++;
		}
		
		// Announces the opened keyboard on the fixed plugin action, then sends the handle-specific
		// "OpenInfo" state.
		Intent intent = new Intent();
		intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
		intent.putExtra("CKbdName", jniLib.kbd_name);
		intent.putExtra("CKbdInfo","OpenInfo");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		sendStateBroadcast(0x00000002);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
		
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every key is consumed; back closes only while active, sending event flag 0 and a
			// close state.
			if (keyCode == KeyEvent.KEYCODE_BACK && active == true) {
					sendEventBroadcast(0x00000000,0,0);
					sendStateBroadcast(0x00000001);
					active=false;
					jniLib.setSurfaceClose();
					finish();
			}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the key surface's render thread is paused and resumed with the activity.
		mainSurface.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mainSurface.onResume();
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		// The filter action includes the native handle, matching the action checked in
		// CKbdReceiver.onReceive.
		filter.addAction(receiverAction + "_" + jniLib.kbd_handle);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// When the app has left the foreground and clearing is enabled, the native text is wiped
		// and state code 0 reports it as "UpdateInfo".
		if (isApplicationBackground(getApplicationContext()) && clearWhenPaused==true) {
			jniLib.clearPlaintext();
			sendStateBroadcast(0);
		}
	}
	

}
