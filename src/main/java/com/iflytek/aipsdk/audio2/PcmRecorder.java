/*
 * Captures PCM audio on a high-priority thread and hands each frame to a RecordCallback.
 * startRecord stores the callback and starts the thread; run creates the AudioRecord through the
 * RecordManager singleton, starts it, reports onStarted, then reads one frame at a time until
 * stopRecord sets the stop flag or a read returns zero. Failures reach the callback's onError with
 * code 20999 or 20006. stopRecord detaches the callback and keeps it as releasingCallback, closing
 * it either at once or when release later runs.
 */
package com.iflytek.aipsdk.audio2;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

/**
 * 录音类
 */
public class PcmRecorder extends Thread {

	/**
	 * Sized to one frame by initRecord and reused for every read, so data passed to onData is
	 * overwritten by the next read.
	 */
	protected byte[] audioBuffer = null;
	protected AudioRecord recorder = null;
	protected RecordCallback callback = null;
	// Callback detached by stopRecord, closed when the recorder is released.
	protected RecordCallback releasingCallback = null;
	/**
	 * Written by stopRecord on another thread and read by the run loop, hence volatile.
	 */
	protected volatile boolean stopRequested = false;

	protected int frameMs = 40;
	protected int sampleRate = 16000;
	protected int bitsPerSample = 16;
	protected int channels = 1;
	/**
	 * A period is this many frames, raised to the platform minimum if smaller.
	 */
	protected int bufferMultiplier = 4;
	protected int audioSource;

	/**
	 * sampleFormat is stored as bits per sample and audioFrame as frame length in milliseconds;
	 * channels is always 1.
	 */
	public PcmRecorder(int sampleRate, int sampleFormat, int audioSource,
			int audioFrame) {
		this.channels = 1;
		this.bitsPerSample = sampleFormat;
		this.sampleRate = sampleRate;
		this.audioSource = audioSource;
		this.frameMs = audioFrame;
	}

	/**
	 * Reads a single frame of audio data from the audioSource, and invokes the
	 * callback.
	 */
	private int readFrame() {
		int numread = 0;

		if (null != recorder) {

			if (null == callback) {
				return numread;
			} else {
				numread = recorder.read(audioBuffer, 0, audioBuffer.length);
				if (numread > 0 && null != callback) {
					callback.onData(audioBuffer, 0, numread);
				}
			}

		} else {
			numread = 0;
		}
		return numread;
	}

	/**
	 * Releases through RecordManager rather than on the AudioRecord itself, then closes any
	 * callback that stopRecord detached.
	 */
	private void release() {
		Logs.d("AIPSDK",
				"["
						+ Thread.currentThread().getName()
						+ "][PcmRecorder][release] [Line "
						+ Thread.currentThread().getStackTrace()[2]
								.getLineNumber() + "] release");
		try {
			if (null != recorder) {
				RecordManager.getInstance().releaseRecord();

				if (releasingCallback != null) {
					releasingCallback.close();
					releasingCallback = null;
				}
				Logs.d("AIPSDK",
						"["
								+ Thread.currentThread().getName()
								+ "][PcmRecorder][release] [Line "
								+ Thread.currentThread().getStackTrace()[2]
										.getLineNumber()
								+ "] release record over");
			}
		} catch (Exception e) {
			Logs.e(e);
		}
	}

	protected void initRecord() throws SpeechError
	{
		if(null != recorder)
			release();
		// Multiplying before dividing by 1000 keeps short frames exact: 16000 * 1 * 16 / 8 = 32000
		// bytes per second, * 40 / 1000 = 1280 bytes per frame.
		int frameSize = sampleRate * channels * bitsPerSample / 8 * frameMs / 1000;
		// Default 4 * 1280 = 5120 bytes; the minimum buffer size below replaces it only if larger.
		int periodSize = bufferMultiplier * frameSize;
		int recordChannel = channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, recordChannel, AudioFormat.ENCODING_PCM_16BIT);
		if(periodSize < bufferSize)
		{
			periodSize = bufferSize;
		}
		
		 recorder = RecordManager.getInstance().createRecord(audioSource, sampleRate, recordChannel, AudioFormat.ENCODING_PCM_16BIT, periodSize);
		if (null == recorder) {
			Logs.e("AIPSDK",
					"["
							+ Thread.currentThread().getName()
							+ "][PcmRecorder][initRecord] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber() + "] mRecorder is null");
			
			throw new SpeechError(20999);
		}

		// The read buffer holds one frame, not a period, so each onData call gets at most one
		// frame.
		audioBuffer = new byte[frameSize];

		Logs.d("AIPSDK", "[" + Thread.currentThread().getName()
				+ "][PcmRecorder][initRecord] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber()
				+ "] \nSampleRate:" + sampleRate + "\nChannel:" + recordChannel
				+ "\nFormat:" + AudioFormat.ENCODING_PCM_16BIT
				+ "\nperFrame:" + frameSize + "\nperPeriod:" + periodSize
				+ "\nMinBufferSize:" + bufferSize + "\n"
				+ "ActualBufferSize:" + audioBuffer.length + "\n");
		
		Logs.d("AIPSDK",
				"["
						+ Thread.currentThread().getName()
						+ "][PcmRecorder][initRecord] [Line "
						+ Thread.currentThread().getStackTrace()[2]
								.getLineNumber() + "] ###getState:"
						+ recorder.getState());
		// A created but uninitialized AudioRecord is reported as 20006, distinct from 20999 for no
		// recorder at all.
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			Logs.d("AIPSDK",
					"["
							+ Thread.currentThread().getName()
							+ "][PcmRecorder][initRecord] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber()
							+ "] create AudioRecord error");
			
			Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][initRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]  onError:20006");
			throw new SpeechError(20006);
		}
	}

	public int getFrameSize() {
		// Bytes per millisecond, 1 * 16000 / 1000 * 16 / 8 = 32; dividing by 1000 first truncates
		// rates such as 44100, giving 88 instead of 88.2.
		return (channels * sampleRate / 1000 * bitsPerSample / 8);
	}

	@Override
	protected void finalize() {
		try {
			Logs.d("AIPSDK", "[" + Thread.currentThread().getName()
					+ "][PcmRecorder][finalize] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber()
					+ "] release record over -线程被杀死--finalize ");
			super.finalize();
		} catch (Throwable e) {
			// Lets a Throwable from super.finalize escape without a throws clause.
			throw PcmRecorder.<RuntimeException>rethrow(e);
		}
	}

	@Override
	public void run() {
		boolean hasNext = true;
		try {
			// Throws SpeechError if the recorder cannot be created; the first catch below reports
			// it.
			initRecord();
			if (null != recorder) {
				recorder.startRecording();
				Logs.d("AIPSDK",
						"["
								+ Thread.currentThread().getName()
								+ "][PcmRecorder][run] [Line "
								+ Thread.currentThread().getStackTrace()[2]
										.getLineNumber()
								+ "] ###getRecordingState:"
								+ recorder.getRecordingState());
				// 判断是否是在录音状态
				if (recorder
						.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]  onError:20006");
					throw new SpeechError(20006);
				}
			}
			// Called only after the recording state has been confirmed.
			if (callback != null)
				callback.onStarted(true);
			while (!stopRequested && hasNext) {
				hasNext = readFrame() != 0;
			}
			// A zero-byte read is reported as 20006; after stopRecord the callback is null, so a
			// read that ends this way reports nothing.
			if (!hasNext) {
				throw new SpeechError(20006);
			}
		} catch (SpeechError e) {
			Logs.e("AIPSDK", "[" + Thread.currentThread().getName()
					+ "][PcmRecorder][run] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber()
					+ "]  onError:" + e.getErrorCode());
			if (callback != null)
				callback.onError(e);
		} catch (Exception e) {
			Logs.e("AIPSDK",
					"["
							+ Thread.currentThread().getName()
							+ "][PcmRecorder][run] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber() + "]  onError:20006");
			release();
			if (callback != null)
				callback.onError(new SpeechError(
						20006));

		}
	}

	/**
	 * Stops recording; releases the recorder when {@code release} is true.
	 */
	public void stopRecord(boolean release) {
		stopRequested = true;
		if (releasingCallback == null)
			releasingCallback = callback;
		callback = null;
		if (release) {
			try {
				Logs.d("AIPSDK",
						"["
								+ Thread.currentThread().getName()
								+ "][PcmRecorder][stopRecord] [Line "
								+ Thread.currentThread().getStackTrace()[2]
										.getLineNumber()
								+ "] stopRecord...release");
				RecordManager.getInstance().releaseRecord();
				if (releasingCallback != null) {
					releasingCallback.close();
					releasingCallback = null;
				}
			} catch (Exception e) {
				Logs.e(e);
			}
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName()
				+ "][PcmRecorder][stopRecord] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber()
				+ "] stop record");
	}

	/**
	 * Thread.start can run only once, so each instance records once; a second call throws
	 * IllegalThreadStateException.
	 */
	public void startRecord(RecordCallback callback) {

		this.callback = callback;
		this.setPriority(MAX_PRIORITY);
		this.start();
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
