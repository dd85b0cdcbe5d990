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
   * Indexed directly by error code, index for index with ChineseStrings.errorMessages.
   */
  public static String[] errorMessages = {
			"", //err_no_err
			"沒有檢查到網絡", //err_no_network
			"網絡連接超時", //err_network_timeout
			"網絡連接發生異常", //err_netwrok_error
			"未設置有效權限", //err_no_permission
			"無法解析的結果", //err_unkown_format
			"無法連接服務，請檢查網絡", //err_failed_connect
			"無效的參數", //err_invalid_paramb
			"發生未知錯誤", //err_unkown
			"啟動錄音失敗", //err_opening_record_error
			"沒有匹配的結果", //err_no_match_error
			"您好像沒有說話哦", //err_no_speek_error
			"無法支持的編碼格式", //err_not_support_format
			"無有效的文本信息", //err_invalid_txt
			"無法讀寫文件", //err_read_file
			"播放音頻錯誤", //err_play_error
			"內存不足", //err_no_memory
			"文本過長", //err_tts_text_too_long
            "用戶校驗失敗", //err_auth_failed
            "網絡繁忙，請稍後", //err_network_deny
            "上傳數據格式不正確", //err_upload_format_error
            "未找到有效的語法文件", //err_grammar_not_found
            "無法找到本地資源", //err_local_resource

            "無效的用戶名", //err_usrpwd_error
            "密碼錯誤", //err_pwd_error
            "未經授權的語音應用", //err_000002
            "系統未安裝瀏覽器，請安裝后再查看", //err_000003
            "引擎繁忙，請稍候", //err_engine_busy
            "引擎初始化失敗", //err_engine_no_inited
            "組件未安裝", //err_engine_no_exist
            "本地引擎錯誤", //err_engine_native_error
            "腳本運行錯誤", //err_script_runtime
            "無效的授權", //err_invalid_auth

            "您好像沒有傳圖片哦", //err_image_upload_null
            "您的圖片中未檢測到內容", //err_image_no_feature_detected
            "無語音或音量太小", //err_audio_too_small
            "信噪比低或有效語音過短", //err_no_valid_audio
            "非試卷數據", //err_not_quiz_data
            "試卷內容有誤", //err_quiz_content_error
            "錄音格式有誤", //err_format_error
            "其他評測數據異常", //err_recog_error
            "試卷格式有誤", //err_quiz_content_format_error
            "存在未登錄詞", //err_vocabulary_err
            "未檢測到人臉 ", //err_no_face_detected
            "人臉向左偏 ", //err_face_rotate_left
            "人臉向右偏 ", //err_face_rotate_right
            "人臉順時針旋轉", //err_face_rotate_clockwide
            "人臉逆時針旋轉", //err_face_rotate_anticlockwide
            "圖片尺寸錯誤", //err_photo_size
            "圖片光照異常", //err_img_lignt_exception
            "人臉被遮擋", //err_face_overlay
            "非法模型數據", //err_model_data
            "輸入數據類型非法", //err_input_type
            "輸入的數據不完整", //err_input_data_imcomplete
            "輸入的數據過多", //err_input_data_too_much


            "內核異常", //err_inner_mvw
            "rgn超過最大支持次數9", //err_rgn_overun
            "音頻波形發生截幅", //err_amplitude_overun
            "太多噪音", //err_too_much_noise
            "聲音太小", //err_sound_too_small
            "沒檢測到音頻", //err_audio_is_null
            "音頻太短", //err_audio_too_short
            "音頻內容與給定文本不壹致", //err_text_mismatch
            "音頻長達不到自由說的要求", //err_audio_too_long
            "聲紋模型數據在hbase中找不到", //err_model_hbase_not_found
            "未找到模型", //err_model_isnot_exist
            "模型已存在", //err_model_isexisted
            "模型訓練中", //err_model_is_training
  };

  /**
   * Index 1 is the fallback text used when a code is out of range.
   */
  public static String[] errorLabels = {
    "錯誤碼",
    "發生未知錯誤"
  };
}
