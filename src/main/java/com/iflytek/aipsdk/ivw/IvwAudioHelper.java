/*
 * Loads wake-word resources, registers them with the native local_ivw engine, creates an engine
 * instance and starts it, then feeds audio to that instance. initIvw stores the parameter string
 * and listener, and loadWakeRes parses the parameters into mrHashParam before loadIvwRes registers
 * resources and sets the shared sid. startAudio and startRecord depend on that sid: while it is
 * empty they report -1 to their listener, otherwise audio goes to the engine through wakeUp or
 * through a PcmRecorder feeding pcmRecordListener. destroy tears down the instance, the resources
 * and the engine in that order, then clears sid. Init and teardown results go to the
 * IvwAudioInitListener as a message and a code.
 */
package com.iflytek.aipsdk.ivw;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aipsdk.audio.PcmRecorder;
import com.iflytek.aipsdk.audio.PcmRecordListener;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.local_ivw.local_ivw;
import com.iflytek.util.Logs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 唤醒（IVW）音频辅助类
 */
public class IvwAudioHelper {
	/**
	 * Used only to open assets when the "res" parameter selects asset loading.
	 */
	Context context;
	private PcmRecorder recorder;
	final String TAG = IvwAudioHelper.class.getSimpleName();
	/**
	 * Raw parameter string kept by initIvw until loadWakeRes parses it into mrHashParam.
	 */
	private String newParams;
	private IvwAudioInitListener ivwAudioInitListener;

	/**
	 * Byte contents of each resource, read by loadIvwRes and then registered with the engine.
	 */
	private byte[] mlp_resource = null;
	private byte[] filler_resource = null;
	private byte[] keyword_resource = null;
	private byte[] gram_resource = null;

	/**
	 * Lines read from the content resource; each non-empty line later becomes its own IVW_CONTENT
	 * resource.
	 */
	private List<String> listContent = new ArrayList<String>();

    public IvwAudioHelper(Context context){
        this.context = context;
    }
    
	/**
	 * Set by startAudio or startRecord; start reports recorder failures here.
	 */
	IvwAudioListener mListener;

	/**
	 * 配置信息
	 */
	HashParam mrHashParam = new HashParam();

	/**
	 * 当前毫秒
	 */
	long ivwCurrentTime;
	/**
	 * ivw的音频输入句柄
	 */
	String sid;

	AudioHandler audioHandler = new AudioHandler(this);

	int filter_audio = 0;

	/**
	 * 麦克风录制pcm数据
	 */
	PcmRecordListener pcmRecordListener = new PcmRecordHandler(this);

	/**
	 * Reads the whole asset in 8192-byte chunks into memory; any exception is logged and turns
	 * into null, which loadIvwRes treats as a missing resource.
	 */
	private byte[] getAssetByteData(String asset_name) {
		try {
			InputStream in = null;
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			in = context.getAssets().open(asset_name);
			byte[] buf = new byte[8192];
			int len = 0;
			while (-1 != (len = in.read(buf))) {
				bout.write(buf, 0, len);
			}
			buf = bout.toByteArray();
			bout.close();
			return buf;
		} catch (Exception e) {
			// Each log line takes the line number from stack index 2 of the current thread's
			// trace.
			Logs.e("AIPSDK",
					"[" + Thread.currentThread().getName() + "][" + TAG + "][getAssetByteData] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + e);
			return null;
		}
	}

	/**
	 * Appends the asset's lines to listContent without clearing it first, so lines from an earlier
	 * read stay until loadIvwRes clears the list.
	 */
	private void getAssetStringData(String asset_name) {
		try {
			InputStream is = context.getAssets().open(asset_name);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String str = null;
			while ((str = br.readLine()) != null) {
				listContent.add(str);
			}
		} catch (Exception e) {
			Logs.e("AIPSDK",
					"[" + Thread.currentThread().getName() + "][" + TAG + "][getAssetByteData] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + e);
		}
	}

	/**
	 * Returns null only when the file does not exist; otherwise returns a buffer sized to the file
	 * length, filled by one read call, even if that read throws.
	 */
	private byte[] getFileByteData(String path) {
		File file = new File(path);
		DataInputStream in = null;
		FileInputStream isr = null;
		if (file.exists()) {
			file.length();
			byte[] buf = new byte[(int) file.length()];
			try {
				isr = new FileInputStream(file);
				in = new DataInputStream(isr);
				in.read(buf, 0, buf.length);
			} catch (IOException e) {
				Logs.e("AIPSDK",
						"[" + Thread.currentThread().getName() + "][" + TAG + "][getFileByteData] [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + e);

			} finally {
				try {
					if (isr != null) {
						isr.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException closeException) {
					Logs.e("AIPSDK",
							"[" + Thread.currentThread().getName() + "][" + TAG + "][getFileByteData] [Line "
									+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + closeException);
				}
			}
			return buf;
		}
		return null;

	}

	/**
	 * File-path counterpart of getAssetStringData; a missing file adds nothing to listContent.
	 */
	private void getFileStringData(String path) {
		File file = new File(path);
		if (file.exists()) {
			InputStream is = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			String str = null;
			try {
				is = new FileInputStream(file);
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				while ((str = br.readLine()) != null) {
					listContent.add(str);
				}
			} catch (IOException e) {
				Logs.e("AIPSDK",
						"[" + Thread.currentThread().getName() + "][" + TAG + "][getFileStringData] [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + e);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException closeException) {
					Logs.e("AIPSDK",
							"[" + Thread.currentThread().getName() + "][" + TAG + "][getFileStringData] [Line "
									+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + closeException);
				}
			}
		}
	}

	private boolean isChineseWithStr(String str) {
		boolean result = false;
		if (str == null) {
			return result;
		}
		result = true;
		for (char c : str.toCharArray()) {
			if ((c > 19968 && c < 40959) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
				result = true;
			} else {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Both mlp and filler must load and register; keyword and gram are optional. Any registration
	 * failure reports its code and returns before an instance exists, so sid keeps its previous
	 * value.
	 */
	private void loadIvwRes() {
		String mlp_resource_name = mrHashParam.getString("mlp_resource");
		String filler_resource_name = mrHashParam.getString("filler_resource");
		String keyword_resource_name = mrHashParam.getString("keyword_resource");
		String gram_resource_name = mrHashParam.getString("gram_resource");
		String content_resource_name = mrHashParam.getString("content_resource");
		if (null != mlp_resource_name && null != filler_resource_name) {
			// A "res" value of 0, which is also the default, reads names as asset names; any other
			// value reads them as filesystem paths.
			if (mrHashParam.getInt("res", 0) == 0) {
				mlp_resource = getAssetByteData(mlp_resource_name);
				filler_resource = getAssetByteData(filler_resource_name);
				keyword_resource = getAssetByteData(keyword_resource_name);
				gram_resource = getAssetByteData(gram_resource_name);
				getAssetStringData(content_resource_name);
			} else {
				mlp_resource = getFileByteData(mlp_resource_name);
				filler_resource = getFileByteData(filler_resource_name);
				// In path mode an absent optional name is skipped rather than turned into a File.
				keyword_resource = null == keyword_resource_name ? null : getFileByteData(keyword_resource_name);
				gram_resource = null == gram_resource_name ? null : getFileByteData(gram_resource_name);
				if (null != content_resource_name)
					getFileStringData(content_resource_name);
			}

			// A resource that failed to load is reported with the same -2 code as a missing name.
			if (null == mlp_resource || null == filler_resource) {

				if (null != ivwAudioInitListener)
					ivwAudioInitListener.onIvwAudioInit("Waking resource is empty", -2);
				Logs.e("AIPSDK",
						"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
								+ new Exception("唤醒资源为空"));
				return;
			}

			// Each resource is registered under a fixed numeric id and a type label, with its full
			// length; a nonzero return aborts initialization.
			int iRet = local_ivw.wIvwResourceadd(0x3E8, "IVW_MLP", mlp_resource, 1, mlp_resource.length);
			if (0 != iRet) {
				Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "the IVW_MLP is " + iRet);
				if (null != ivwAudioInitListener)
					ivwAudioInitListener.onIvwAudioInit("IVW_MLP唤醒资源加载异常", iRet);
				Logs.e("AIPSDK",
						"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
								+ new Exception("IVW_MLP唤醒资源加载异常"));
				return;
			}

			iRet = local_ivw.wIvwResourceadd(0x7D0, "IVW_FILLER", filler_resource, 1, filler_resource.length);
			if (0 != iRet) {
				Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "the IVW_FILLER is " + iRet);
				if (null != ivwAudioInitListener)
					ivwAudioInitListener.onIvwAudioInit("IVW_FILLER唤醒资源加载异常", iRet);
				Logs.e("AIPSDK",
						"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
								+ new Exception("IVW_FILLER唤醒资源加载异常"));
				return;
			}
			// Registered only when the keyword resource loaded.
			if (null != keyword_resource) {
				iRet = local_ivw.wIvwResourceadd(0xBB8, "IVW_KEYWORD", keyword_resource, 1, keyword_resource.length);
				if (0 != iRet) {
					Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG
							+ "][loadIvwRes] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
							+ "the IVW_KEYWORD is " + iRet);
					if (null != ivwAudioInitListener)
						ivwAudioInitListener.onIvwAudioInit("IVW_KEYWORD唤醒资源加载异常", iRet);
					Logs.e("AIPSDK",
							"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
									+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
									+ new Exception("IVW_KEYWORD唤醒资源加载异常"));
					return;
				}
			}

			if (null != gram_resource) {
				iRet = local_ivw.wIvwResourceadd(0xFA0, "IVW_GRAM", gram_resource, 1, gram_resource.length);
				if (0 != iRet) {
					Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG
							+ "][loadIvwRes] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
							+ "the IVW_GRAM is " + iRet);
					if (null != ivwAudioInitListener)
						ivwAudioInitListener.onIvwAudioInit("IVW_GRAM唤醒资源加载异常", iRet);
					Logs.e("AIPSDK",
							"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
									+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
									+ new Exception("IVW_GRAM唤醒资源加载异常"));
					return;
				}
			}

			//提取资源内容添加到引擎，添加成功后资源编号递增
			int resource_id = 0x1770;
			// Blank lines and failed adds do not use up an id. For example, for lines "a", "b",
			// "c" where "b" fails, "a" gets 0x1770, "b" tries 0x1771 and fails, and "c" then gets
			// 0x1771.
			for (String content : listContent) {
				if (null == content || "".equals(content)) {
					continue;
				}
				Logs.i("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "ivw content is:" + content);
				byte[] content_byte = content.getBytes();
				iRet = local_ivw.wIvwResourceadd(resource_id, "IVW_CONTENT", content_byte, 1,
						content_byte.length);
				if (0 != iRet) {
					Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG
							+ "][loadIvwRes] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
							+ "add ivw content resource error, errCode:" + iRet + ",content:" + content);
				} else {
					resource_id++;
				}
			}

			// Cleared so that a later init, which reads the content again, does not register these
			// lines twice.
			listContent.clear();

			//初始化wIVW实例
			sid = local_ivw.wIVWCreantinst("xxxxvxnn");

			//设置初始化参数，未配置时使用默认参数名和sid
			String wivw_param = mrHashParam.getString("wivw_param");
			// For example, with no wivw_param or wivw_param_value configured, the call becomes
			// wIvwSetparams(sid, "wivw_param_sid", sid); its result is only logged and does not
			// stop the start.
			String valuse = "wivw_param_sid";
			if (!TextUtils.isEmpty(wivw_param)) {
				valuse = wivw_param;
			}
			String rltRegion = mrHashParam.getString("wivw_param_value");
			String value = sid;
			if (!TextUtils.isEmpty(rltRegion)) {
				value = rltRegion;
			}

			int ret_set = local_ivw.wIvwSetparams(sid, valuse, value);
			Logs.v("AIPSDK",
					"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ret_set : " + ret_set);
			//启动唤醒引擎，结果通过回调通知
			WakeUpCallback callback = new WakeUpCallback(this);
			// Only this result decides success: 0 reports "init success" with code 0. Because sid
			// is already set, startAudio and startRecord accept calls even after a failed start.
			ret_set = local_ivw.wIvwStart(sid, "func_wake_up", callback);
			Logs.v("AIPSDK",
					"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] wIvwStart ret : "
							+ ret_set);
			if (0 != ret_set) {
				if (null != ivwAudioInitListener)
					ivwAudioInitListener.onIvwAudioInit("wIvwStart唤醒资源加载异常", ret_set);
				Logs.e("AIPSDK",
						"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
								+ new Exception("wIvwStart唤醒资源加载异常"));
			} else {
				if (null != ivwAudioInitListener)
					ivwAudioInitListener.onIvwAudioInit("init success", 0);
			}

		} else {
			if (null != ivwAudioInitListener)
				ivwAudioInitListener.onIvwAudioInit("Waking resource is empty", -2);
			Logs.e("AIPSDK",
					"[" + Thread.currentThread().getName() + "][" + TAG + "][loadIvwRes] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
							+ new Exception("唤醒资源为空"));
		}

	}

	/**
	 * The engine-wide wIvwInit must return 0 before any resource is loaded; a nonzero value is
	 * passed to the listener as the code.
	 */
	private void loadWakeRes() {
		mrHashParam.putMultiParam(newParams);
		int ret = local_ivw.wIvwInit("");
		if (0 != ret) {
			ivwAudioInitListener.onIvwAudioInit("wIvwInit false", ret);
		} else {
			loadIvwRes();
		}
	}

	/**
	 * Builds a new recorder on each call; a SpeechError from startRecording goes to mListener as
	 * its error code.
	 */
	private void start() {
		recorder = new PcmRecorder(16000, 16, 1, 40);
		try {
			recorder.startRecording(pcmRecordListener);
		} catch (SpeechError e) {
			Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][start] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + e.getMessage());
			if (null != mListener) {
				mListener.onError(e.getErrorCode());
			}
		}
	}

	/**
	 * 音频写入
	 *
	 * @param bytes 写入引擎的音频数据
	 */
	final void wakeUp(byte[] bytes) {
		// Requires a non-null array; the whole array is written to the instance identified by sid.
		local_ivw.wIvwAudiowrite(sid, bytes, bytes.length);
	}

	/**
	 * 注销
	 */
	public void destroy() {
		// With no instance, only recording is stopped. Any nonzero step below reports its code and
		// returns at once, which skips the later teardown steps and stopRecord and leaves sid set.
		if (!TextUtils.isEmpty(sid)) {
			//注销本次实例及其相关资源
			int ret = local_ivw.wIvwDestoryinst(sid);
			if (0 != ret) {
				ivwAudioInitListener.onIvwAudioInit("wIvwDestoryinst false", ret);
				return;
			}
			//删除本次服务所用资源
			ret = local_ivw.wIvwResourcedel(-1, "IVW");
			if (0 != ret) {
				ivwAudioInitListener.onIvwAudioInit("wIvwResourcedel false", ret);
				return;
			}
			//退出
			ret = local_ivw.wIvwUninit();
			if (0 != ret) {
				ivwAudioInitListener.onIvwAudioInit("wIvwUninit false", ret);
				return;
			}
			// An empty sid makes startAudio and startRecord report -1 until the next successful
			// initIvw.
			sid = "";
			ivwAudioInitListener.onIvwAudioInit("uninit success", 0);
		}
		stopRecord();
	}

	/**
	 * 资源初始化
	 */
	public void initIvw(String params, IvwAudioInitListener ivwAudioInitListener) {
		// The listener is stored before destroy runs, so teardown results from the old instance
		// reach the new listener. loadWakeRes runs even if that teardown fails.
		this.newParams = params;
		this.ivwAudioInitListener = ivwAudioInitListener;
		Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][initIvw] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "sid:" + sid);
		//已初始化过则先注销原实例
		if (!TextUtils.isEmpty(sid)) {
			destroy();
		}
		loadWakeRes();
	}

	/**
	 * 音频验证
	 */
	public void startAudio(byte[] audio, IvwAudioListener mListener) {
		this.mListener = mListener;
		Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][startAudio] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "sid:" + sid);
		// Without an instance the audio is dropped and -1 is reported.
		if (TextUtils.isEmpty(sid)) {
			this.mListener.onError(-1);
			return;
		} else {
			wakeUp(audio);
		}
	}

	/**
	 * 开启录音
	 */
	public void startRecord(IvwAudioListener mListener) {
		this.mListener = mListener;
		Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][startRecord] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "sid:" + sid);
		// Recording starts only when an instance exists; otherwise -1 is reported.
		if (TextUtils.isEmpty(sid)) {
			this.mListener.onError(-1);
			return;
		} else {
			start();
		}
	}

	/**
	 * Does nothing without an active recorder; clearing the field makes later calls do nothing as
	 * well.
	 */
	public void stopRecord() {
		if (null != recorder) {
			Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][stopRecord] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
			recorder.stopRecording(true);
			recorder = null;
		}
	}

	/**
	 * Overwrites the file at path with the whole array; the stream is closed in finally and
	 * IOException reaches the caller.
	 */
	public void write(byte[] data, String path) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(path));
			fos.write(data);
			fos.flush();
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

}
