/*
 * Holds the video watermark settings as a plain serializable bean: fixed text, switches for the
 * address, text, timestamp and image stamps, a switch for forcing the address, the image settings,
 * and a list of device kinds that are not recorded. Every field starts null and is reached only
 * through its getter and setter. The switches are strings whose values this class never checks, so
 * their meaning is left to the code that reads them.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频水印配置
 */
public class FHWaterStain implements Serializable {
	//视频录制,水印，固定文字
	private String characters;
	//是否使用地址水印
	private String addressStampFlag;
	//是否强制使用地址
	private String forceUseAddress;
	//是否打印固定文字
	private String charactersFlag;
	//水印上的时间戳是否开启，在实时通话过程中在视频实时的显示当前时间并打印在视频上
	private String timestampFlag;
	//是否打印固定图片在视频上
	private String imageFlag;
	//要打印的固定图片的配置信息
	private String image;
	//设备配置,哪几类设备不录制视频
	private List<String> device;

	public String getAddressStampFlag() {
		return addressStampFlag;
	}

	public String getCharacters() {
		return characters;
	}

	public String getCharactersFlag() {
		return charactersFlag;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this configuration.
	 */
	public List<String> getDevice() {
		return device;
	}

	public String getForceUseAddress() {
		return forceUseAddress;
	}

	public String getImage() {
		return image;
	}

	public String getImageFlag() {
		return imageFlag;
	}

	public String getTimestampFlag() {
		return timestampFlag;
	}

	public void setAddressStampFlag(String addressStampFlag) {
		this.addressStampFlag = addressStampFlag;
	}

	public void setCharacters(String characters) {
		this.characters = characters;
	}

	public void setCharactersFlag(String charactersFlag) {
		this.charactersFlag = charactersFlag;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setDevice(List<String> device) {
		this.device = device;
	}

	public void setForceUseAddress(String forceUseAddress) {
		this.forceUseAddress = forceUseAddress;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageFlag(String imageFlag) {
		this.imageFlag = imageFlag;
	}

	public void setTimestampFlag(String timestampFlag) {
		this.timestampFlag = timestampFlag;
	}
}
