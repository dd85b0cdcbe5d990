/*
 * Request for saving user registration info, made of twenty-one string fields, none given a
 * default value.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class saveUserRegisterInfoReq {
	public String mobilePhone;
	public String gender;
	/**
	 * bankSerNo, like gender, birthDate, ccy and clientOpenFlag, has the same name as a
	 * registration-info payload field.
	 */
	public String bankSerNo;
	public String baseInfo;
	public String birthDate;
	public String globalId;
	public String password;
	public String homeAddress;
	public String clientName;
	public String globalType;
	public String ccy;
	public String mobileNo;
	public String passwordConf;
	public String acctNo;
	public String bankNo;
	public String postCode;
	public String clientOpenFlag;
	public String tranPassword;
	public String acctType;
	public String acctName;
	public String acName;
}
