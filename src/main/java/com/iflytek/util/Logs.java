package com.iflytek.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志操作类
 * 
 */
public class Logs {

	private static final String TAG = "Logs";

	private static RandomAccessFile mFileAccess;

	private static String mLogPath;

	/**
	 * 路径分隔符
	 */
	private static final String DEVIDER = "/";

	/*************************************************************************************************************
	 * 是否在Logcat下打印 默认打印
	 */
	private static boolean printFlag = true;

	/*************************************************************************************************************
	 * 是否输出日志到文件 默认输出
	 */
	private static boolean saveFlag = true;

	private static boolean perfFlag = false;

	/**
	 * 文件大小
	 */
	private static int fileSize = 2000000;// 2000000 = 2M

	private static int mFileSize;

	private static Object lock = new Object();

	/**
	 * close the file
	 */
	public static synchronized void closeFile() {
		if (!saveFlag) {
			return;
		}
		if (mFileAccess != null) {
			try {
				mFileAccess.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				mFileAccess = null;
			}
		}
	}

	/**
	 * debug log
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int d(String tag, String msg) {
		int result = 0;

		if (printFlag == true)
			result = Log.d(tag, msg);

		if (saveFlag == true) {
			writeFile(tag, msg, "d");
		}

		return result;
	}

	/**
	 * error log
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int e(String tag, String msg) {

		int result = 0;

		if (printFlag == true)
			result = Log.e(tag, msg);

		if (saveFlag == true) {
			writeFile(tag, msg, "e");
		}

		return result;
	}

	/**
	 * if need save stream data to file,get file
	 * 
	 * @return
	 */
	public static RandomAccessFile getAccessFile() {
		return mFileAccess;
	}

	public static String getDateTime() {

		Date dateTime = new Date();
		String date = "yyyyMMddHHmmss";
		SimpleDateFormat sdf = new SimpleDateFormat(date);
		String stime = sdf.format(dateTime);
		return stime;
	}

	private static String getLogTime() {

		Date dateTime = new Date();
		String date = "yyyy-MM-dd  HH:mm:ss SSS";
		SimpleDateFormat sdf = new SimpleDateFormat(date);
		String stime = sdf.format(dateTime);
		return stime;
	}

	/**
	 * info log
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int i(String tag, String msg) {

		int result = 0;

		if (printFlag == true)
			result = Log.i(tag, msg);

		if (saveFlag == true) {
			writeFile(tag, msg, "i");
		}
		return result;
	}

	/**
	 * open the file
	 */
	public static void openFile() {

		String dir = Environment.getExternalStorageDirectory().getPath()
				+ DEVIDER + "test";

		if (!TextUtils.isEmpty(mLogPath)) {
			dir = mLogPath;
		}

		File logDir = new File(dir);

		if (!logDir.exists()) {
			// mkdir creates only the last directory level; if the parent is missing, the
			// RandomAccessFile constructor fails and only logcat gets the error.
			logDir.mkdir();
		}

		// Names carry second precision, e.g. Log_20240101120000.txt; two opens within one second
		// produce the same name.
		dir = dir + DEVIDER + "Log_" + getDateTime() + ".txt";

		try {
			File logFile = new File(dir);

			// An existing file with the same name is deleted, so the new file starts empty instead
			// of being overwritten in place.
			if (logFile.isFile() && logFile.exists()) {
				logFile.delete();
			}

			mFileAccess = new RandomAccessFile(dir, "rw");

		} catch (FileNotFoundException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * print prefance log,tag "PREF"
	 * 
	 * @param perftime
	 * @param msg
	 */
	public static void perf(long perftime, String msg) {
		if (perfFlag) {
			long now = System.currentTimeMillis();
			// Elapsed milliseconds since perftime, which must come from System.currentTimeMillis
			// for the value to mean anything.
			long ms = now - perftime;
			d("PREF", "[" + ms + "]" + msg);
		}
	}

	private static String rebuildLogData(String tag, String msg, String level) {
		String time = getLogTime();
		// Produces, for example, "[2024-01-01  12:00:00 123][Tag][d]message" followed by a
		// newline.
		String perfix = "[" + time + "]" + "[" + tag + "]" + "[" + level + "]";
		String result = perfix + msg + "\n";

		return result;
	}

	/**
	 * print result log,tag "RESULT"
	 * 
	 * @param perftime
	 * @param msg
	 */
	public static void result(long perftime, String msg) {
		long now = System.currentTimeMillis();
		long ms = now - perftime;
		d("RESULT", "[" + ms + "]" + msg);
	}

	/**
	 * set save file size(M= 1000000,G= 1000000*1000)
	 * 
	 * @param size
	 */
	public static void setFileSize(int size) {
		fileSize = size;
	}

	/**
	 * set perform model true:on false:off
	 * 
	 * @param flag
	 */
	public static void setPerfFlag(boolean flag) {
		perfFlag = flag;
	}

	/**
	 * set print to logcat status true:on false:off
	 * 
	 * @param flag
	 */
	public static void setPrintFlag(boolean flag) {
		printFlag = flag;
	}

	/**
	 * set log stream data to file true:on false:off
	 * 
	 * @param flag
	 */
	public static void setSaveFlag(boolean flag, String dir) {
		saveFlag = flag;
		mLogPath = dir;
		// Opens a file only when none is open; changing dir while a file is open takes effect at
		// the next rotation.
		if (saveFlag && mFileAccess == null) {
			openFile();
		}
	}

	/**
	 * verbose log
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int v(String tag, String msg) {

		int result = 0;

		if (printFlag == true)
			result = Log.v(tag, msg);

		if (saveFlag == true) {
			writeFile(tag, msg, "v");
		}

		return result;
	}

	/**
	 * warning log
	 * 
	 * @param tag
	 * @param msg
	 * @return
	 */
	public static int w(String tag, String msg) {

		int result = 0;

		if (printFlag == true)
			result = Log.w(tag, msg);

		if (saveFlag == true) {
			writeFile(tag, msg, "w");
		}

		return result;
	}

	/**
	 * Appends one formatted line to the open log file. Does nothing until openFile has succeeded,
	 * so with saving on but no file open, messages only reach logcat.
	 */
	public static void writeFile(String tag, String msg, String level) {

		if (mFileAccess == null) {
			return;
		}

		byte[] log;

		synchronized (lock) {

			try {
				String logDataBuf = rebuildLogData(tag, msg, level);
				log = logDataBuf.getBytes("utf-8");
				int writeSize = log.length;
				// Rotation happens before the write, so a file can exceed fileSize by up to one
				// message. The check is strict: with fileSize 2000000, a file at exactly 2000000
				// bytes still takes one more write.
				if (mFileSize > fileSize) {
					// closeFile returns early when saveFlag is false, so the old handle is only
					// closed while saving is on.
					closeFile();
					openFile();
					// The counter tracks only the current file; it is reset after reopening so the
					// next file starts from zero.
					mFileSize = 0;
				}
				mFileSize += writeSize;
				// If openFile failed during rotation, mFileAccess is null here and the message
				// only reaches logcat.
				if (mFileAccess != null) {
					mFileAccess.write(log, 0, writeSize);
				}
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}
	}
	public static void e(Throwable t){
		if(t!=null){
			t.printStackTrace();
		}
	}
}
