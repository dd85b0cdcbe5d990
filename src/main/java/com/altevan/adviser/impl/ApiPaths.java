/*
 * Holds the server's URL paths as static strings, grouped by area such as account, business hall,
 * invite, teller, chat room and customer. Most derived paths join a private base that ends in a
 * slash to an action name, so busihallBase + "open" gives "/vc/busihall/open". Every value is
 * fixed once, in declaration order, when the class initializes. The trailing block gives second
 * names for paths set above.
 */
package com.altevan.adviser.impl;

/**
 * Every field is static, so callers read the paths as ApiPaths.x without an instance. Most fields
 * are not final, so code can reassign them at runtime, and a reassignment does not change strings
 * already built from the old value.
 */
public final class ApiPaths {
    public static String tellerStatFinishSettle = "/vc/teller/stat/finishsettle";

    /**
     * Each base prefix must be declared above every field that concatenates it. Static
     * initializers run top to bottom, and a base read before its own assignment is still null, so
     * the path would begin with "null".
     */
    private static String accountBase = "/vc/account/";
    private static String chatroomBase = "/vc/chatroom/";
    private static String imBase = "/vc/im/";
	/**
	 * Resolves to "/vc/account/getkey". The value is computed once here, so a later change to
	 * accountBase leaves it unchanged.
	 */
	public static String accountGetKey = accountBase + "getkey";
	public static String accountGetConfigKey = accountBase + "getConfigKey";
    private static String waterstainBase = "/vc/waterstain/";
    public static String waterstainGetWaterStain = waterstainBase + "getWaterStain";
    
    private static String busihallBase = "/vc/busihall/";
    private static String inviteBase = "/vc/invite/";
    public static String busihallOpen = busihallBase + "open";
    public static String busihallStart = busihallBase + "start";
	public static String busihallClose = busihallBase + "close";
    public static String busihallPause = busihallBase + "pause";
	public static String busihallRegain = busihallBase + "regain";

    public static String busihallReset = busihallBase + "reset";


    public static String inviteInvite = inviteBase + "invite";
	public static String inviteAccept = inviteBase + "accept";
	public static String inviteRefuse = inviteBase + "refuse";
	public static String inviteJoin = inviteBase + "join";
	/**
	 * Although final, this is not a compile-time constant because inviteBase is not final, so it
	 * is still built during class initialization as "/vc/invite/finish".
	 */
	public static final String inviteFinish = inviteBase + "finish";

	private static String bankDocBase = "/vc/bank/doc/";
	public static String bankDocList = bankDocBase + "list";
    public static String bankDocImage = bankDocBase + "image";
    
    public static String tellerFinishLastSession = "/vc/teller/tellerFinishLastSession";
    public static String tellerForceFinishLastSession = "/vc/teller/forceFinishLastSession";
    
    public static String catchlogUploadLog = "/vc/catchlog/uploadLog";
    
    /**
     * The tot paths repeat the "/vc/totController/" prefix literally, with no base field behind
     * them.
     */
    public static String totTellerCall = "/vc/totController/tellerCall";
    public static String totCloseSession = "/vc/totController/closeSession";
    public static String busihallCall = busihallBase+"call";
    public static String busihallQuit = busihallBase+"quit";
    public static String totQuit = "/vc/totController/quit";
    public static String busihallJoin = busihallBase+"join";
    /**
     * Built from the same suffix as busihallJoin, so both names resolve to "/vc/busihall/join".
     */
    public static String busihallEnter = busihallBase+"join";
    public static String busihallLeave = busihallBase+"leave";
    public static String busihallCusOnThePhone =  busihallBase+"cusOnThePhone";
    /**
     * Written as a full literal rather than from busihallBase, but the text equals busihallBase +
     * "afterJoin".
     */
    public static String busihallAfterJoin = "/vc/busihall/afterJoin";
    public static String busihallAfterTellerJoin = busihallBase+"afterTellerJoin";
    
    /**
     * The v1 teller paths sit under "/vc/teller/v1/" and are separate endpoints from unversioned
     * teller paths such as tellerLogin.
     */
    public static String tellerCheckIn = "/vc/teller/v1/tellerCheckIn";
    public static String tellerCheckOut = "/vc/teller/v1/tellerCheckOut";
    
    // login
    public static String accountLogin = accountBase + "login";
    public static String accountLogout = accountBase + "logout";
    public static String tellerV1Login = "/vc/teller/v1/login";
    public static String tellerV1Logout = "/vc/teller/v1/logout";
    public static String tellerLogin = "/vc/teller/login";
    public static String tellerLogout = "/vc/teller/logout";
    public static final String accountLoginByQYWX = accountBase + "loginByQYWX";

    // security
    public static String securityGetSessionKey = "/vc/security/getSessionKey";
    
    //chat room
    public static String chatroomGetMemers = "/vc/chatroom/getChatroomMemers";
    /**
     * Differs from chatroomGetMemers only in spelling, so the two name distinct paths and are not
     * interchangeable.
     */
    public static String chatroomGetMembers = "/vc/chatroom/getChatroomMembers";
    public static String chatroomSend = chatroomBase + "send";
    
    // im
    public static String imCusmsg = imBase + "cusmsg";
    public static String imMsg = imBase + "msg";
    
    /**
     * Unlike every other entry, this holds a complete URL with scheme, host and port rather than a
     * path beginning with "/vc/".
     */
    public static String mp3appResourcesXml = "http://192.168.1.104:8080/mp3app/resources.xml";

    public static String ownRecordCreateChat = "/vc/ownRecord/createChat";
    public static String ownRecordStartChat = "/vc/ownRecord/startChat";
    public static String ownRecordStopChat = "/vc/ownRecord/stopChat";
    
    public static String busihallSaveIp = busihallBase + "saveIP";
    
    public static String chatroomBeforeSend = "/vc/chatroom/BeforeSend";
    
    //PC
	//设置PC直播流模式
    public static String pcTellerSetStreamType = "/vc/pcTeller/setStreamType";
    
    public static String videoSplitStart = "/vc/video/split/start";
    
	public static String videoSplitStop = "/vc/video/split/stop";
	
	public static String customerOnlineCallback = "/vc/customer/onlineCallback";
	public static String customerStaticResourConfirm = "/vc/customer/staticResourConfirm";
	public static String inviteCusGetInviteCode = "/vc/inviteCus/getInviteCode";
	public static String inviteCusCheckInviteCode = "/vc/inviteCus/checkInviteCode";
	
	/**
	 * These repeat the "/vc/busihall/" prefix literally, and their values match busihallBase +
	 * "cusLeave" and busihallBase + "afterCusJoin".
	 */
	public static String busihallCusLeave =  "/vc/busihall/cusLeave";
	public static String busihallAfterCusJoin =  "/vc/busihall/afterCusJoin";
	
    public static String ownRecordGetZegoVideoList = "/vc/ownRecord/getZegoVideoList"; //获取用户自身的录像列表
	
	
	public static String customerAiLeave = "/vc/customer/aiLeave";
	public static String customerLivingCheckStart =  "/vc/customer/livingCheckStart";
	public static String customerAiRecall = "/vc/customer/aiRecall";
	public static String customerAiTrans = "/vc/customer/aiTrans";
	public static String customerAnswerQuestion = "/vc/customer/answerQuestion";
	public static String busihallSaveNewCusuid = busihallBase + "saveNewCusuid";
    // Names the managers use for the paths above; declared last so the paths they name are set.
    public static String AI_ANSWER = customerAnswerQuestion;
    /**
     * Each alias copies the reference its source holds at initialization, so AI_LEAVE equals
     * "/vc/customer/aiLeave". Reassigning customerAiLeave afterwards leaves AI_LEAVE as it was,
     * and the reverse holds too.
     */
    public static String AI_LEAVE = customerAiLeave;
    public static String AI_RECALL = customerAiRecall;
    public static String AI_TRANS = customerAiTrans;
    public static String LIVING_CHECK_START = customerLivingCheckStart;
    public static String STATIC_RESOURCE_CONFIRM = customerStaticResourConfirm;
    public static String CUS_ON_THE_PHONE = busihallCusOnThePhone;
    public static String BUSIHALL_START = busihallStart;
    public static String TELLER_JOIN = busihallAfterTellerJoin;
    public static String CLOSE_SESSION = busihallClose;
    public static String QUIT_INVITE_SESSION = busihallQuit;
    /**
     * CANCEL_CALL and queueCancel are new paths, not aliases, and exist only here, giving
     * "/vc/busihall/cancelCall" and "/vc/busihall/queueCancel".
     */
    public static String CANCEL_CALL = busihallBase + "cancelCall";
    public static String queueCancel = busihallBase + "queueCancel";
    public static String ANSWER_SESSION = inviteAccept;
    public static String START_INVITE_SESSION = inviteInvite;
    public static String JOIN_INVITE_SESSION = inviteJoin;
    public static String FINISH_SESSION = inviteFinish;
    public static String LOGIN = accountLogin;
    public static String LOGOUT = accountLogout;
    /**
     * LOGIN_IN_SESSION points at the unversioned "/vc/teller/login", while LOGIN points at
     * "/vc/account/login".
     */
    public static String LOGIN_IN_SESSION = tellerLogin;
    public static String getAuthKey = accountGetKey;
    public static String refreshAccountRongliang = accountBase + "refreshAccountRongliang";
    public static String reportEventType = "/vc/customer/reportEventType";
    /**
     * Resolves to "/vc/chatroom/send", the same string as chatroomSend.
     */
    public static String tellerSendMessage = chatroomSend;
}
