/*
 * Public grid-style password field built on GridSipEditBase, whose protected configuration methods
 * it overrides only to call the superclass, widening them to public. Every constructor runs
 * initTopBar after the base is built. That creates the paint and cell rectangles, sets the
 * password max length to the grid count and disables the keyboard settings.
 */
package com.lorvatix.mobile.sipedit;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvatix.mobile.sipedit.editor.GridSipEditBase;

public class GridSipEditText extends GridSipEditBase {

  public GridSipEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initTopBar();
  }

  public GridSipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initTopBar();
  }

  public GridSipEditText(Context context) {
    super(context);
    this.initTopBar();
  }

  /**
   * Static, so this hides the base method rather than overriding it; counts outside 5 to 10 reset
   * to 6 when an empty grid redraws.
   */
  public static int getMaxGridNumber() {
    return GridSipEditBase.getMaxGridNumber();
  }

  public static int getMinGridNumber() {
    return GridSipEditBase.getMinGridNumber();
  }

  @Override
  public int getGridNumber() {
    return super.getGridNumber();
  }

  @Override
  public boolean isShow() {
    return super.isShow();
  }

  @Override
  public void setEncryptShowedCharacter(String text) {
    super.setEncryptShowedCharacter(text);
  }

  @Override
  public void setGridColor(int color) {
    super.setGridColor(color);
  }

  @Override
  public void setGridNumber(int number) {
    // Reruns initTopBar, so cells and max length follow the new count at once.
    super.setGridNumber(number);
  }

  @Override
  public void setGridRimWidth(int width) {
    super.setGridRimWidth(width);
  }

  @Override
  public void setNodeColor(int color) {
    super.setNodeColor(color);
  }

  @Override
  public void setRoundCornerXY(int roundCornerX, int roundCornerY) {
    super.setRoundCornerXY(roundCornerX, roundCornerY);
  }

  @Override
  public void setTextSize(int textSize) {
    super.setTextSize(textSize);
  }
}
