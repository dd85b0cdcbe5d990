/*
 * Amount input field. Each constructor runs init, which forces the decimal-number keyboard through
 * the superclass setter and installs an AmountLimiter as the input validator. The precision
 * getters and setters all delegate to that limiter. The overridden keyboard setter ignores
 * callers, so the keyboard type cannot be changed afterwards.
 */
package com.lorvatix.mobile.sipedit;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvatix.mobile.sipedit.InputLimiters.AmountLimiter;
import com.lorvatix.mobile.sipedit.editor.SipEditText;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

public class AmountSipEditText extends SipEditText {

  public AmountSipEditText(Context context) {
    super(context);
    init();
  }

  public AmountSipEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AmountSipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * 获取小数位长度
   *
   * @return 小数位数
   */
  public int getDecimalPrecision() {
    // The cast holds only while inputValidator is still the AmountLimiter installed by init; any
    // other validator type there throws ClassCastException.
    return ((AmountLimiter) inputValidator).getDecimalPrecision();
  }

  /**
   * 获取整数位长度
   *
   * @return 整数位数
   */
  public int getIntPartMaxLen() {
    return ((AmountLimiter) inputValidator).getIntPartMaxLen();
  }

  /**
   * 设置金额键盘类型并初始化金额输入限制
   */
  public void init() {
    // 此类型键盘不可自定义，必须设置
    super.setSipKeyboardType(SIPKeyboardType.NUMBER_DECIMAL_KEYBOARD);
    // Calling init again replaces the limiter and discards limits set earlier through
    // setDecimalPrecision or setIntPartMaxLen.
    inputValidator = new AmountLimiter(0, 2);
  }

  /**
   * 设置小数位长度
   *
   * @param decimalPrecision 小数位数
   */
  public void setDecimalPrecision(int decimalPrecision) {
    ((AmountLimiter) inputValidator).setDecimalPrecision(decimalPrecision);
  }

  /**
   * 设置整数部分最大长度
   *
   * @param len 整数部分长度
   */
  public void setIntPartMaxLen(int len) {
    ((AmountLimiter) inputValidator).setIntPartMaxLen(len);
  }

  /**
   * 更改金额输入框具有不可扩展的键盘类型，此处调用无效
   *
   * @param sipKeyboardType 键盘类型
   */
  @Override
  public void setSipKeyboardType(SIPKeyboardType sipKeyboardType) {
  }
}
