package com.iflytek.aipsdk.strings;

/**
 * Localized strings for traditional Chinese.
 */
public class TraditionalChineseStrings {

  public static String[] uiTexts = {
	"語音核心技術由 <a href=\"http://dev.acme.example/msc/help.html\">Acme</a>提供 ",
	"http://dev.acme.example/msc/help.html",
    "知道了",
    "詳細",
    "取消",
    "說完了",
    "設置",
    "更多",
    "重新說話",
    "重試",
    "錄音回放",
    "重新獲取結果",
    "1.請保持語速適中\n" +
    		"2.距離麥克風10厘米左右\n" +
    		"3.請在相對安靜環境下使用\n" +
    		"4.一次可以說幾句話喲",
    "1.請保持語速適中\n" +
    		"2.距離麥克風10厘米左右\n" +
    		"3.請在相對安靜環境下使用\n"
  };

  public static String[] statusTexts = {
    "使用幫助",
    "正在連接服務器...",
    "傾聽中",
    "識別中",
    "正在獲取音頻...",
    "錯誤碼",
    "Acme語音合成",
    "正在上傳數據"
  };

  /**
   * This table has no empty entry at index 0 and ends well before the others. getErrorMessage
   * indexes it by code directly, so its entries do not line up with the same codes in the other
   * two tables, and codes past its end fall back to the label.
   */
  public static String[] errorMessages = {
    "您似乎還未錄制語音",
    "網絡發生錯誤",
    "網絡連接發生異常",
    "未設置有效權限",
    "無法解析的結果",
    "無法連接服務",
    "無效的參數",
    "發生未知錯誤",
    "Recording failed",
    "無法啟動麥克風",
    "沒有網絡連接",
    "沒有檢測到有效的結果",
    "Coding error",
    "無效的文本",
    "Open file failed",
    "Audioplayer error",
    "內存不足",
    "文本過長",
    "用戶校驗失敗",
    "Network is busy",
    "上傳數據格式出錯",
    "未找到有效語法文件",
    "無法找到本地資源",
    "無效的用戶名",
    "密碼錯誤",
    "未經授權的語音應用",
    "系統未安裝瀏覽器，請安裝後再查看",
    "引擎繁忙，請稍候",
    "引擎初始化失敗",
    "組件未安裝",
    "本地引擎發生錯誤",
    "腳本運行錯誤",
    "無效的授權碼"
  };

  /**
   * Index 1 is the fallback text used when a code is out of range.
   */
  public static String[] errorLabels = {
    "錯誤碼",
    "發生未知錯誤"
  };
}
