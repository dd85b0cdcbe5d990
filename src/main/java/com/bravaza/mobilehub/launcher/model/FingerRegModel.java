/*
 * Fingerprint registration result carrying tokens, a device id and an auth type code.
 */
package com.bravaza.mobilehub.launcher.model;

//注册
public class FingerRegModel {

	public String ai_token;
	public String device_id;
	public String token;//指纹组件，token
	public String auth_type;//认证方式 0-实时获取(每次认证都要重新获取)，1-预获取，type生成好以后，不在失效，可以重复使用

}
