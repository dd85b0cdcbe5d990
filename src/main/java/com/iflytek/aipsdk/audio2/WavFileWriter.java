package com.iflytek.aipsdk.audio2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes mono 16-bit PCM as WAV. Call writeHeader after all audio data has been appended.
 */
public class WavFileWriter
{
	private RandomAccessFile file;
	private short channels;
	private int sampleRate;
	private short bitsPerSample;

	public WavFileWriter(File file, int sampleRate) throws IOException {
		open(file, (short) 1, sampleRate, (short) 16);
	}

	private boolean open(File file, short channels, int sampleRate, short bitsPerSample) throws IOException {
		if (null == file ) {
			return false;
		}
		// "rw" does not truncate an existing file, so it is truncated here; otherwise old bytes
		// past 44 would stay and be counted by getDataSize.
		this.file = new RandomAccessFile(file, "rw");
		this.file.setLength(0);
		do {
			if (null == this.file) {
				break;
			}
			this.channels = channels;
			this.sampleRate = sampleRate;
			this.bitsPerSample = bitsPerSample;

			byte[] header = new byte[44]; // 留出文件头的位置，写数据时再写入。
			this.file.write(header);
			return true;
		} while (false);
		return false;
	}

	/**
	 * Sizes come from the current file length. Example: 32000 data bytes give a RIFF size of 32036
	 * and a byte rate of 32000.
	 */
	public void writeHeader() throws IOException {
		file.seek(0);
		writeString("RIFF"); // Chunk ID
		writeInt(36 + getDataSize()); // Chunk Size
		writeString("WAVE"); // RIFF Type
		writeString("fmt "); // Chunk ID
		writeInt(16); // Chunk Data Size
		writeShort((short) 1); // Compression Code - PCM
		writeShort(channels); // Number of channels
		writeInt(sampleRate); // Number of samples per second
		writeInt(sampleRate * channels * bitsPerSample / 8); // Average bytes
																// per second
		writeShort((short) (channels * bitsPerSample / 8)); // Block align - 2
		writeShort(bitsPerSample); // Significant bits per sample
		writeString("data"); // Chunk ID
		writeInt(getDataSize()); // Chunk Data Size
	}

	/**
	 * Writes the low byte of each char, so only ASCII tags come out intact.
	 */
	public void writeString(String value) throws IOException {
		for (int i = 0; i < value.length(); i++) {
			file.write(value.charAt(i));
		}
	}

	/**
	 * Little-endian, as WAV requires. RandomAccessFile.write keeps only the low 8 bits of each
	 * value.
	 */
	public void writeInt(int value) throws IOException {
		file.write(value >> 0);
		file.write(value >> 8);
		file.write(value >> 16);
		file.write(value >> 24);
	}

	public void writeShort(short value) throws IOException {
		file.write(value >> 0);
		file.write(value >> 8);
	}

	public int getDataSize() throws IOException {
		return (int) (file.length() - 44);
	}
}
