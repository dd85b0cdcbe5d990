/*
 * Drives a Bluetooth signing key through a driver loaded from a jar, which the constructor first
 * copies out of the app assets. connect loads the driver and pairs with the key by serial number.
 * cert and changePin depend on the isConnect flag that only a successful connect result sets;
 * without it they return with no callback. cert lists the key's certificates and then calls sign,
 * which chooses RSA-SHA1 or SM2 from the serial number. Each driver result becomes a numeric code
 * and message for the listener, along with the caller's paramData.
 */
package com.bravaza.mobilehub.safekey;

import android.content.Context;

import com.android.ftsafe.audioKey.FtBankLoader;
import com.zenlevex.keyinterface.FTCallback;
import com.zenlevex.keyinterface.FTUserCertInfo;
import com.zenlevex.keyinterface.FTUserDeviceType;
import com.zenlevex.keyinterface.FTUserErrCode;
import com.zenlevex.keyinterface.FTUserSignAlg;
import com.zenlevex.keyinterface.IKeyInterface;
import com.mpaas.framework.adapter.api.MPFramework;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeKeyManager {
  /**
   * Null until connect runs; sign is reached only through cert, after a connection exists.
   */
  private IKeyInterface ftInterface;
  public SafeKeyListener safeKeyListener;
  /**
   * Set only inside the connect callback, so it turns true some time after connect has returned.
   */
  private boolean isConnect=false;
  private Context context;
  //证书类型
  private String SIGN_CODE_0="0";
  private String SIGN_CODE_1="1";
  private String SIGN_CODE_2="2";
  private String SIGN_CODE_3="3";
  private String SIGN_CODE_9="9";
  private String SIGN_CODE_A="A";
  private String SIGN_CODE_C="C";
  private String SIGN_CODE_D="D";
  private String SIGN_CODE_F="F";
  private String SIGN_CODE_G="G";
  private String SIGN_CODE_4="4";
  private String SIGN_CODE_5="5";
  private String SIGN_CODE_B="B";
  private String SIGN_CODE_E="E";
  private String SIGN_CODE_H="H";

  /**
   * Takes its context from the mPaaS framework rather than from the caller. The listener may be
   * null, because every callback checks it before reporting.
   */
  public SafeKeyManager(SafeKeyListener safeKeyListener) {
    context= MPFramework.getMicroApplicationContext().getApplicationContext();
    this.safeKeyListener = safeKeyListener;
    this.initApi(context);
  }

  /**
   * Static and idempotent: makeFilePath skips an existing jar. An IOException is only printed, so
   * construction still completes.
   */
  public static void initApi(Context context){
    try {
      FileTool.makeFilePath(context,"ftKey_Api.jar");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Each call reloads and reinitializes the driver. Only the "sn" entry of data is read, and it is
   * passed to connectKey with a timeout value of 30.
   */
  public void connect(final Map<String, String> data, final Map<String, Object> paramData) {
    ftInterface = FtBankLoader.getInstance(context,context.getFilesDir().getAbsolutePath()
        + File.separator + "ftKey_Api.jar");
    ftInterface.initialize(context, FTUserDeviceType.FT_COMMTYPE_BT4);
    FtConfig.deviceType = FTUserDeviceType.FT_COMMTYPE_BT4;
    ftInterface.connectKey(context, data.get("sn"), 30, new FTCallback<String,Void>() {
      @Override
      public void onResult(FTUserErrCode result, String message, Void data1) {
        if (safeKeyListener==null){
          return;
        }
        // Both a disabled Bluetooth and a timeout report 10010. A timeout also puts type=timeOut
        // in data, which lets callers tell the two apart; any other result reports 500 with the
        // driver's own message.
        switch (result){
          case FT_BT_CONNECT_SUCCESS:
            /*蓝牙连接成功*/
            isConnect = true;
            safeKeyListener.onReceive(100,FTUserErrCode.FT_BT_CONNECT_SUCCESS.getInfo(),null, paramData);
            break;
          case FT_PHONE_BT_CLOSE:
            /*手机蓝牙未开启*/
            isConnect = false;
            safeKeyListener.onReceive(10010,"您尚未开启蓝牙，请确保您手机的蓝牙为开启状态",null, paramData);
            break;
          case FT_OPERATION_TIMEOUT:
            /*手机获取蓝牙未连接*/
            isConnect = false;
            Map<String ,Object> map1 = new HashMap<String ,Object>();
            map1.put("type","timeOut");
            safeKeyListener.onReceive(10010,"未连接到蓝牙KEY",map1,paramData);
            break;
          default:
            isConnect = false;
            safeKeyListener.onReceive(500, message,null, paramData);
        }

      }

      @Override
      public void onShowUI(UICallbackType type, String msg) {
        // 不处理界面提示
      }
    });
  }

  /**
   * data needs "sn", "psw" and "data". The signature arrives later through sign's callback, not
   * from this method.
   */
  public void cert(final Map<String, Object> data, final Map<String, Object> paramData) {
    if(!isConnect){
      return;
    }
    ftInterface.enumCert(context, new FTCallback<String,List<FTUserCertInfo>>() {
      @Override
      public void onResult(FTUserErrCode result, String message, List<FTUserCertInfo> data1) {
        if (safeKeyListener==null){
          return;
        }
        if(result == FTUserErrCode.FT_SUCCESS){
          // An empty certificate list still reports 100, the same code as a successful connect,
          // with a "no certificate" message.
          if (data1 == null ||data1.size() == 0){
            safeKeyListener.onReceive(100,"没有证书",null, paramData);
            return;
          }
          // 序列号第7位决定签名算法
          String signCode = String.valueOf(data.get("sn")).substring(6, 7);

          // RSA with SHA-1 group. Only the first enumerated certificate is used.
          if(signCode.equals(SIGN_CODE_0) || signCode.equals(SIGN_CODE_1)
              || signCode.equals(SIGN_CODE_2) || signCode.equals(SIGN_CODE_3)
              || signCode.equals(SIGN_CODE_9) || signCode.equals(SIGN_CODE_A)
              || signCode.equals(SIGN_CODE_C) || signCode.equals(SIGN_CODE_D)
              || signCode.equals(SIGN_CODE_F) || signCode.equals(SIGN_CODE_G)) {
            // Concatenating with "" turns a missing psw or data entry into the text "null" instead
            // of a null reference.
            sign(""+data.get("psw"), data1.get(0), FTUserSignAlg.FTM_RSA_SHA1,""+data.get("data"),true, paramData);
          }


          // Codes outside both groups produce no sign call and no callback.
          if(signCode.equals(SIGN_CODE_4)||signCode.equals(SIGN_CODE_5)
              ||signCode.equals(SIGN_CODE_B)||signCode.equals(SIGN_CODE_E)||signCode.equals(SIGN_CODE_H)){
            sign(""+data.get("psw"),data1.get(0),FTUserSignAlg.FTM_SM2,""+data.get("data"),true, paramData);
          }

        }else{
          safeKeyListener.onReceive(500, message,null, paramData);
        }
      }

      @Override
      public void onShowUI(UICallbackType type, String s) {
        // 不处理界面提示
      }
    });
  }

  /**
   * On success it reports 200 with the signature string under "data". Every failure reports 201,
   * and a wrong PIN includes the remaining tries taken from data1.
   */
  private void sign(String pin, FTUserCertInfo info, FTUserSignAlg alg, final String data,
                    boolean isShowDialog, final Map<String, Object> paramData) {
    ftInterface.sign(context, data, info, alg, pin, isShowDialog, new FTCallback<String,Integer>() {
      @Override
      public void onResult(FTUserErrCode result, String message, Integer data1) {
        if (safeKeyListener==null){
          return;
        }
        if(result == FTUserErrCode.FT_SUCCESS){
          Map<String ,Object> map = new HashMap<>();
          map.put("data", message);
          safeKeyListener.onReceive(200,"签名成功",map, paramData);
        }else if(result == FTUserErrCode.FT_PASSWORD_WRONG){
          safeKeyListener.onReceive(201,"蓝牙KEY验证失败，剩余尝试次数" + data1 + "次。",null, paramData);
        }else if(FTUserErrCode.FT_OPERATION_TIMEOUT == result){
          safeKeyListener.onReceive(201,"交易过程超时,请重新操作",null, paramData);
        }else{
          safeKeyListener.onReceive(201,message,null, paramData);
        }

      }

      @Override
      public void onShowUI(UICallbackType type, String s) {
        // 不处理界面提示
      }
    });
  }

  /**
   * pinMap must contain both oldPin and newPin, or toString throws before the driver is called.
   * Unlike sign, a timeout here reports 500 and a plain failure reports 400.
   */
  public void changePin(Map<String, String> pinMap, final Map<String, Object> paramData) {

    if(!isConnect){
      return;
    }
    ftInterface.changePin(context, pinMap.get("oldPin").toString(), pinMap.get("newPin").toString(), new FTCallback<String,Integer>() {
      @Override
      public void onResult(FTUserErrCode result, String message, Integer data1) {
        if (safeKeyListener==null){
          return;
        }
        if(result == FTUserErrCode.FT_PASSWORD_WRONG ){
          safeKeyListener.onReceive(201,"旧密码错误，剩余尝试次数" + data1 + "次。",null, paramData);
        }
        else if(result == FTUserErrCode.FT_PHONE_BT_CLOSE){
          safeKeyListener.onReceive(10010,"您尚未开启蓝牙，请确保您手机的蓝牙为开启状态",null, paramData);
        }
        else  if(FTUserErrCode.FT_SUCCESS == result){

          safeKeyListener.onReceive(200,"操作成功",null, paramData);
        }else  if(FTUserErrCode.FT_OPERATION_FAILED == result){

          safeKeyListener.onReceive(400,"操作失败",null, paramData);
        }
        else  if(FTUserErrCode.FT_OPERATION_TIMEOUT == result){

          safeKeyListener.onReceive(500,"交易过程超时,请重新操作",null, paramData);
        }else{
          safeKeyListener.onReceive(500, message,null, paramData);
        }

      }

      @Override
      public void onShowUI(UICallbackType type, String s) {
        // 不处理界面提示
      }
    });

  }

  /**
   * The listener is cleared first, so any callback still pending returns early. Resetting
   * isConnect makes cert and changePin do nothing until connect succeeds again.
   */
  public void destroy() {
    safeKeyListener=null;
    if(ftInterface!=null&&isConnect){
      isConnect = false;
      ftInterface.disConnectKey();
    }
  }

  public boolean isConnect() {
    return isConnect;
  }

  /**
   * Setting a listener after destroy lets callbacks from operations still in progress report
   * again.
   */
  public void setSafeKeyListener(SafeKeyListener safeKeyListener) {
    this.safeKeyListener = safeKeyListener;
  }
}
