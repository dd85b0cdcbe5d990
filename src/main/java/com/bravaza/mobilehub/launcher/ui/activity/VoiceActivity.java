/*
 * Records a short WAV clip when the user taps a button, then Base64-encodes the file through
 * FileUtils. A tap resets a 5-tick countdown on handler, shows a bottom dialog and calls record,
 * which starts AudioRecordUtils and a UIThread that reports elapsed seconds to UIHandler. When the
 * countdown reaches zero, stop ends the recording, stops UIThread and posts CMD_STOP to UIHandler
 * one second later. UIHandler then encodes the WAV file if the stopped mode was WAV. mState is
 * shared by record and stop to tell idle from recording.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AudioFileFunc;
import com.bravaza.mobilehub.launcher.utils.AudioRecordUtils;
import com.bravaza.mobilehub.launcher.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class VoiceActivity extends TzbBaseActivity{
	private final static String TAG = "VoiceActivity";
	TextView voiceText;
	private Toast mToast;
	private String mSyncSid = "";
	private UIHandler uiHandler;
	private UIThread uiThread;
	/**
	 * These values travel in the Bundle under "cmd" rather than in msg.what, and UIHandler
	 * switches on them.
	 */
	private static final int CMD_RECORDING_TIME = 2000;
	private static final int CMD_RECORDFAIL = 2001;
	private static final int CMD_STOP = 2002;
	private Button button;
	private Dialog dialogvoice;
	private TextView mNlpText;
	private Drawable[] micImages;
	private ImageView iv_voice;
	/**
	 * Countdown ticks left. Each tap resets it to 5.
	 */
	private long recTime=5; //计时
	private long endTime = 10000;
	/**
	 * -1 means idle. Otherwise it holds the mode passed to record, and stop sets it back to -1.
	 */
	private int mState = -1;
	private final static int FLAG_WAV = 0;
	static final int VOICE_REQUEST_CODE = 66;
	
	//获取AIUI配置文件参数
	private String getAIUIParams() {
		// Falls back to "" if the asset can't be opened or read. If the JSON parse fails, the raw
		// file text is returned instead.
		String params = "";
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open("cfg/aiui_phone.cfg");
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			is.close();
			params = new String(bytes);
			// Parsing and re-serialising returns the config in JSONObject's compact form.
			JSONObject json = new JSONObject(params);
			params = json.toString(); 
		} catch (IOException ioe) {
			APLogUtil.e(TAG,ioe.toString());
		} catch (JSONException jse) {
			APLogUtil.e(TAG,jse.toString());
		}
		return params;
	}
	/**
	 * Reuses the single mToast from onCreate, so a new tip replaces the text of one still showing
	 * instead of stacking toasts. It may be called from any thread.
	 */
	private void showTip(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
	}
	//录音计时线程，每秒向UIHandler发送一次时长
	class UIThread implements Runnable {
		int mTimeMill=0;
		/**
		 * Cleared by stopThread. The loop checks it only after each one-second sleep, so one more
		 * tick can still be sent after stopping.
		 */
		boolean vRun=true;
		@Override
		public void run() {
			while(vRun==true)
			{
				try {
					// Sleeps before counting, so the first CMD_RECORDING_TIME message reports 1
					// second.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					APLogUtil.e(TAG,e.toString());
				}
				mTimeMill++;
				Message msg = new Message();
				Bundle data = new Bundle();// 存放数据
				data.putInt("cmd", CMD_RECORDING_TIME);
				data.putInt("msg", mTimeMill);
				msg.setData(data);
				VoiceActivity.this.uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
			}
		}
		public void stopThread(){
			vRun=false;
		}
	}
	//处理录音计时、失败与停止消息
	class UIHandler extends Handler {
		public UIHandler(){
		}
		@SuppressLint("DefaultLocale")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only CMD_STOP leads to any action. The elapsed time and failure codes are read into
			// locals and not used.
			Bundle data = msg.getData();
			int vCmd = data.getInt("cmd");
			switch(vCmd)
			{
			case CMD_RECORDING_TIME:
				int vTime = data.getInt("msg");
				break;
			case CMD_RECORDFAIL:
				int vErrorCode = data.getInt("msg");
				break;
			case CMD_STOP:
				int vRet = data.getInt("msg");
				// "msg" holds the mode that stop captured, and 0 is FLAG_WAV, so only a stopped
				// WAV recording is encoded. Encoding errors are only logged.
				if (vRet == 0){
					AudioRecordUtils.getInstance().getRecordFileSize();
					String vFilePath = AudioFileFunc.getWavFilePath();
					try {
						FileUtils.encodeBase64File(vFilePath);
					} catch (Exception e) {
						APLogUtil.e(TAG,e.toString());
					}
					
				}
				break;
			}
		}
	}

	/**
	 * Drives the recording length. The first tick arrives at once and takes 5 to 4, and ticks
	 * every second after take it to 0, so stop runs about 4 seconds after the tap.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 1){
				//每隔1s倒计时一次，结束时停止录音
				recTime = recTime - 1;
				if(recTime > 0){
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				}else{
					stop();
					dialogvoice.dismiss();
				}
			}
		}
	};
	/**
	 * Starting while mState is not -1 is refused with a CMD_RECORDFAIL message carrying 1002. A
	 * mode other than FLAG_WAV leaves vRet at -1 and takes the failure branch.
	 */
	private void record(int vRecordMode) {
		int vRet = -1;
		if (mState != -1) {
			Message msg = new Message();
			Bundle data = new Bundle();// 存放数据
			data.putInt("cmd", 2001);
			data.putInt("msg", 1002);
			msg.setData(data);
			uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
			return;
		}
		if (vRecordMode == FLAG_WAV) {
			vRet = AudioRecordUtils.getInstance().startRecordAndFile();
		}

        // Only a return of 1000 from startRecordAndFile counts as started. In that case the timing
        // thread runs and mState records the mode. Any other value is forwarded as the failure
        // code.
        if (vRet == 1000) {
            uiThread = new UIThread();
            new Thread(uiThread).start();
            mState = vRecordMode;
        } else {
            Message msg = new Message();
			Bundle data = new Bundle();// 存放数据
			data.putInt("cmd", 2001);
			data.putInt("msg", vRet);
			msg.setData(data);
			uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
        }
    }
	/**
	 * 动态权限申请
	 */
	private void requestPermissions() {
		// If either permission is missing, both are requested together under VOICE_REQUEST_CODE.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			//没有权限则申请权限
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, VOICE_REQUEST_CODE);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The denial toast needs both results. An empty result array, as from a cancelled request,
		// shows nothing.
		if (requestCode == VOICE_REQUEST_CODE && grantResults.length > 1 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
			Toast.makeText(this, "已拒绝权限！", Toast.LENGTH_SHORT).show();
		}
	}
	private void showVoiceDialog(){
		// A new dialog is built on every tap and pinned to the bottom of the window, full width,
		// with a height taken from R.dimen.popheight.
		dialogvoice=new Dialog(this, R.style.ActionSheetDialogStyle);
		View layout= LayoutInflater.from(this).inflate(R.layout.voice_dialog, null);
		iv_voice = (ImageView) layout.findViewById(R.id.mic_image);
		dialogvoice.setContentView(layout);
		Window window = dialogvoice.getWindow();
		window.getDecorView().setPadding(20, 0, 20, 0);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.y = 10;
		layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height=(int) getResources().getDimension(R.dimen.popheight);
		window.setAttributes(layoutParams);
		dialogvoice.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		button=(Button) findViewById(R.id.voicebutton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order per tap: reset the countdown, send its first tick, show the dialog, then
				// start recording.
				recTime=5;
				Message message = handler.obtainMessage(1);
				handler.sendMessage(message); //开始执行
				showVoiceDialog();
				record(FLAG_WAV);
			}
		});
		micImages=new Drawable[] {
				getResources().getDrawable(R.mipmap.voice_empty),
				getResources().getDrawable(R.mipmap.voice_full)
		};
		mNlpText = (TextView) findViewById(R.id.mNlpText);
		voiceText = (TextView) findViewById(R.id.voicetext);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		//权限申请
		requestPermissions();
		// Created at the end of onCreate. No tap can reach record or stop before onCreate returns,
		// so uiHandler already exists when they use it.
		uiHandler=new UIHandler();
	}

	private void stop() {
        // Does nothing if no recording is running, so a repeated stop is harmless.
        if (mState == -1) {
            return;
        }

        if (mState == FLAG_WAV) {
            AudioRecordUtils.getInstance().stopRecordAndFile();
        }

        if (uiThread != null) {
            uiThread.stopThread();
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacks(uiThread);
        }
        Message msg = new Message();
		Bundle data = new Bundle();// 存放数据
		data.putInt("cmd", CMD_STOP);
		// Sent one second late, after the recording has been stopped above. It carries the mode
		// before the reset below.
		data.putInt("msg", mState);
		msg.setData(data);
        uiHandler.sendMessageDelayed(msg,1000);

        // Cleared last, so the message above still holds the old mode and record can start again.
        mState = -1;
    }

}
