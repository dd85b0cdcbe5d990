/*
 * English text tables that are read by position: UI labels, status lines, error messages and error
 * labels. Each array has to keep the same order as its counterpart in the Chinese tables, because
 * callers pick entries by index and not by key, so inserting, removing or reordering one entry
 * shifts every entry after it.
 */
package com.iflytek.aipsdk.strings;

/**
 * Localized strings for English.
 */
public class EnglishStrings {


  /**
   * The first entry carries HTML anchor markup and needs an HTML-capable view. The last two are
   * multi-line tips built by concatenation, and only the first of them has a fourth line.
   */
  public static String[] uiTexts = {
    "Powered by <a href=\"http://dev.acme.example/msc/help.html\">Acme</a> ",
    "http://dev.acme.example/msc/help.html",
    "I know",
    "Details",
    "Cancel",
    "Done",
    "Settings",
    "More",
    "Restart",
    "Retry",
    "Replay",
    "Request result",
    "1.Please keep moderate speech\n" +
    		"2.Away from mic about 10 centimeters\n" +
    		"3.Please use it in a relative quiet environment\n" +
    		"4.Severel words can be once",
    "1.Please keep moderate speech\n" +
		"2.Away from mic about 10 centimeters\n" +
		"3.Please use it in a relative quiet environment\n"
  };

  /**
   * Indexed by status position, in the same order as statusTexts in the other locales.
   */
  public static String[] statusTexts = {
    "Help",
    "Connecting server...",
    "Speak now",
    "Getting result...",
    "Getting audio...",
    "Error",
    "Acme TTS",
    "Uploading data"
  };

  /**
   * Indexed directly by error code through MessageLookup.getErrorMessage. Index 0 is empty because
   * code 0 means no error and the lookup never returns it. Codes at or past the end of this array
   * get the generic label rather than an exception.
   */
  public static String[] errorMessages = {
      "",//无
      "Network failure",
      "Connect timeout",
      "Invalid network connection",
      "Permission denied",//未设置有效权限
      "Invalid result",//无法解析的结果
      "Connect to server failed",//无法连接服务,请检查网络
      "Invalid parameter",//无效的参数
      "Unexpected error",
      "Recording failed",//启动录音失败
      "No match",
      "No speech detected",
      "Coding error",
      "Invalid text",//无有效的文本信息
      "Open file failed",
      "Audioplayer error",
      "Out of memory",//内存不足
      "Text overflow",//文本过长
      "Login check failed",
      "Network is busy",//网络繁忙，请稍候
      "Invalid data",
      "Invalid grammar",
      "Local resource failed",
      "invalid user",
      "invalid password",
      "Permission denied VoiceApp",
      "Browser not installed",//系统未安装浏览器，请安装后再查看
      "engine busy,please wait",
      "engine init fail",
      "engine not installed",
      "local engine error",
      "script error",
      "invalid authorization",
      "No picture detected",//您好像没有传图片哦
      "Picture no content",
      "Silent or low volume",
      "Noisy or short audio",//信噪比低或有效语音过短
      "Not paper data",
      "Wrong paper content",//试卷内容有误
      "Wrong audio format",
      "Other data exception",
      "Wrong paper format",
      "Exist unlisted word",
      "Face not detected",//未检测到人脸
      "Face inclined to left",
      "Face inclined to right",
      "Face clockwise rotated",
      "Face anti-clockwise rotated",
      "Wrong image size",
      "Abnormal illumination",
      "Face occultation",
      "Invalid model",//非法模型数据
      "Illegal input type",
      "Incomplete input",
      "Too much input data",
      "Kernel exception",
      "Rgn exceeded 9",
      "Truncated sonic wave",
      "Too much noise",
      "Low volume",

      "Zero audio",
      "Short audio",
      "Mismatching audio",
      "No enough audio",

      "No model found in hbase",
      "Model not found",
      "Model already existed",
      "Model is training"
  };

  /**
   * Index 0 is the label placed before a code. Index 1 is the fallback text that getErrorMessage
   * returns for codes outside the table.
   */
  public static String[] errorLabels = {
    "Error code",
    "Unexpected error"
  };
}
