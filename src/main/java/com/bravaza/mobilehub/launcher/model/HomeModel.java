/*
 * Holds home-screen module data as eleven public lists of ModuleBean entries: ten numbered slots
 * plus a broadcast list. A ModuleBean can be filled in two ways. A reflective JSON parser can use
 * its no-argument constructor and public fields, or it can be built by hand from a fastjson
 * JSONObject. The JSONObject constructor copies plain string keys directly. It sets primitives and
 * fields that have defaults only when their key is present, so an absent key keeps the
 * initialiser. Nested objects are converted with JSON.toJavaObject and JSON.parseArray.
 */
package com.bravaza.mobilehub.launcher.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class HomeModel implements Serializable {

    /**
     * The numbered lists are independent of each other, and any list whose data never arrives
     * stays null rather than empty.
     */
    public List<ModuleBean> module_01;
    public List<ModuleBean> module_02;
    public List<ModuleBean> module_03;
    public List<ModuleBean> module_04;
    public List<ModuleBean> module_05;
    public List<ModuleBean> module_06;
    public List<ModuleBean> module_07;
    public List<ModuleBean> module_08;
    public List<ModuleBean> module_09;
    public List<ModuleBean> module_10;
    public List<ModuleBean> module_broadcast;//滚动广播消息

	/**
	 * One configurable entry. Its fields are public so JSON mapping and callers read and write
	 * them directly.
	 */
	public static class ModuleBean implements Serializable{
	    public String autoId;//按钮autoId
	    public String actionType;//点击类型
	    public String imageUrl;//图片链接
	    public String onclickUrl;//前去链接
	    public String onclickMessage;//onclickMessage 用于登录后传入方法
	    public int orderId;//排序
	    public String title;//标题
	    public String titleMessage;
	    public String loginPermission;
	    public boolean isSelect;//是否添加到“我的”
	    public String productId;
	    public String excuteFlag;//执行标志
	    public String h5Id;//标识
	    public boolean loginJump = false;//是否需要登录跳转
	    public String webTitle;//h5打开页面时候的标题
	    public String iconName;//icon图片名
	    public String hiddenShareButton;//是否隐藏右上角分享按钮
        public TranExtendInfoModel tranExtendInfo;//当前发生交易状态
        /**
         * Starts as an empty string rather than null, so an entry built without a storeQrCode key
         * still holds "".
         */
        public String storeQrCode = "";//是否请求门店列表
        public boolean imageTag=false;
        public boolean imageFinceTag=false;//人脸识别

        public LeaveMsgDetailsModel leaveMsgDetailsModel;//留言中心

        public String newOfVersion;

        public List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> groupBeanList;//组名字列表

        /**
         * 客户端标识
         */
        public String clientIdentity;


        /**
         * Leaves every field at its initialiser, for example loginJump false and storeQrCode "",
         * which is the state a reflective parser fills in.
         */
        public ModuleBean(){}

        /**
         * 用来判断是否需要标记用户类型
         */
        public boolean isMarkUserMsg() {
            // True only when excuteFlag is exactly "1". Null or any other value gives false, and a
            // missing flag never throws.
            return "1".equals(excuteFlag);
        }
	    
	    /**
	     * Reads the entry key by key. imageFinceTag, newOfVersion and clientIdentity are not read
	     * here, so on this path they keep their initial values.
	     */
	    public ModuleBean(JSONObject itemObj) {
	        this.autoId = itemObj.getString("autoId");
	        this.actionType = itemObj.getString("actionType");
	        this.imageUrl = itemObj.getString("imageUrl");
	        this.onclickUrl = itemObj.getString("onclickUrl");
	        this.onclickMessage = itemObj.getString("onclickMessage");
	        // The containsKey guard keeps the int orderId at 0 when the key is absent, instead of
	        // unboxing a missing value.
	        if (itemObj.containsKey("orderId")) {
	            this.orderId = itemObj.getInteger("orderId");
	        }
	        this.title = itemObj.getString("title");
	        this.titleMessage = itemObj.getString("titleMessage");
	        this.loginPermission = itemObj.getString("loginPermission");
	        if (itemObj.containsKey("isSelect")) {
	            this.isSelect = itemObj.getBoolean("isSelect");
	        }
	        this.productId = itemObj.getString("productId");
	        this.excuteFlag = itemObj.getString("excuteFlag");
	        if (itemObj.containsKey("h5Id")) {
	            this.h5Id = itemObj.getString("h5Id");
	        }
	        // Both spellings "h5Id" and "h5id" are accepted. If both are present, the lower-case
	        // one wins because it is read second.
	        if (itemObj.containsKey("h5id")) {
	            this.h5Id = itemObj.getString("h5id");
	        }
	        if (itemObj.containsKey("loginJump")) {
	            this.loginJump = itemObj.getBoolean("loginJump");
	        }
	        if (itemObj.containsKey("webTitle")) {
	            this.webTitle = itemObj.getString("webTitle");
	        }
            if (itemObj.containsKey("iconName")) {
	            this.iconName = itemObj.getString("iconName");
	        }
            if (itemObj.containsKey("hiddenShareButton")) {
                this.hiddenShareButton = itemObj.getString("hiddenShareButton");
            }
            // Binds the nested object to TranExtendInfoModel. Without the key the field stays
            // null.
            if (itemObj.containsKey("tranExtendInfo")) {
                this.tranExtendInfo = JSON.toJavaObject(itemObj.getJSONObject("tranExtendInfo"), TranExtendInfoModel.class);
            }
            if (itemObj.containsKey("leaveMsgDetailsModel")) {
                this.leaveMsgDetailsModel = JSON.toJavaObject(itemObj.getJSONObject("leaveMsgDetailsModel"), LeaveMsgDetailsModel.class);
            }
            if(itemObj.containsKey("imageTag")){
                this.imageTag=itemObj.getBoolean("imageTag");
            }
            if(itemObj.containsKey("storeQrCode")){
                this.storeQrCode=itemObj.getString("storeQrCode");
            }
            // The nested array is turned back into a string and then parsed as a list of
            // GroupsBean.
            if (itemObj.containsKey("groupBeanList")) {
                this.groupBeanList = JSON.parseArray(itemObj.getString("groupBeanList"), BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean.class);
            }
	    }
	}

}
