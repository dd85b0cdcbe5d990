package com.lorvatix.mobile.sipedit.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.lorvatix.mobile.util.DisplayUtil;

/**
 * Password input drawn as a row of grid cells.
 */
public class GridSipEditBase extends SipEditText {

  /**
   * Measured size, refreshed on each onDraw; zero means nothing is drawn.
   */
  private int viewWidth;

  private int viewHeight;

  /**
   * It calculates.
   * <p/>
   * eg.  gridWidth= (viewWidth-rimWidth)/gridNumber
   */
  private int gridCellWidth;

  /**
   * It calculates.
   * <p/>
   * eg.  gridHeight = viewHeight
   */
  private int gridHeight;

  private Paint paint;

  private RectF rimRect;

  /**
   * each cell which contains a node.
   */
  private Rect[] cellRects;

  /**
   * Number of grid cells, default 6.
   */
  private int gridNumber = 6;

  private int textSize = 30;

  /**
   * Default value {@link Color#BLACK}.
   */
  private int gridColor = Color.BLACK;

  /**
   * Default value {@link Color#BLACK}.
   */
  private int nodeColor = Color.BLACK;

  /**
   * Default value 3px.
   */
  private int rimWidth = 3;

  private int roundCornerX = 0;

  private int roundCornerY = 0;

  private String encryptChar = "•";

  public GridSipEditBase(Context context) {
    super(context);
  }

  public GridSipEditBase(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GridSipEditBase(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void drawFrame(Canvas canvas) {
    if (viewWidth != 0 && viewHeight != 0) {

      paint.setColor(gridColor);
      paint.setStrokeJoin(Paint.Join.ROUND);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeWidth(rimWidth);
      paint.setAntiAlias(true);
      paint.setColor(gridColor);

      // Rim
      this.drawRim(canvas);
      // Dividers
      this.drawDividers(canvas);
    }
  }

  private void drawText(Canvas canvas) {
    paint.setTextSize(DisplayUtil.toPixels(getContext(), textSize));
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setColor(nodeColor);
    paint.setStyle(Paint.Style.FILL);
    // Draws only while the input fits the cells, since drawCharacters indexes cellRects by
    // character position.
    if (getInputLength() <= gridNumber && getText().length() > 0) {
      drawCharacters(canvas);
    }
  }

  private void drawRim(Canvas canvas) {
    paint.setStyle(Paint.Style.STROKE);
    rimRect.left = rimWidth;
    rimRect.top = rimWidth;
    rimRect.right = viewWidth - rimWidth;
    rimRect.bottom = viewHeight - rimWidth;
    canvas.drawRoundRect(rimRect, roundCornerX, roundCornerY, paint);
  }

  /**
   * Draw all input number characters.
   *
   * @param canvas Canvas
   */
  private void drawCharacters(Canvas canvas) {
    String inputText = getText().toString();
    for (int i = 0; i < inputText.length(); i++) {
      // cellRects is filled by drawDividers, which drawFrame runs first in the same onDraw.
      Rect rect = cellRects[i];
      String charStr = encryptChar;
      Paint.FontMetrics fm = paint.getFontMetrics();
      // Shifts the baseline so the glyph is vertically centred in the cell.
      int offsetY = (int) ((rect.centerY() - fm.top / 2 - fm.bottom / 2));
      canvas.drawText(charStr, rect.centerX(), offsetY, paint);
    }
  }

  private void drawDividers(Canvas canvas) {
    for (int i = 0; i < gridNumber; i++) {
      // Example: width 300, rim 3, 6 cells gives cell width 49, so the dividers fall at x = 52,
      // 101, 150 and so on.
      int gridX = rimWidth + i * gridCellWidth;
      // vertical line
      if (i != 0) {
        // The first cell's left edge is the rim itself, so no divider is drawn there.
        canvas.drawLine(gridX, rimWidth, gridX, viewHeight - rimWidth, paint);
      }
      // bounds of the cell holding the character
      cellRects[i] = new Rect((int) (gridX + rimWidth * 0.5f), rimWidth,
          (int) (gridX + gridCellWidth - rimWidth * 0.5f), viewHeight - rimWidth
      );
    }
  }

  /**
   * Whether the grid has been initialized.
   *
   * @return {@code true} if the paint has been created.
   */
  private boolean updateInputValidator() {
    // paint is created in initTopBar, so a null paint means the grid is not yet set up.
    return paint != null;
  }

  /**
   * Resets an out-of-range grid number to 6 and recomputes the cell size.
   */
  private void hideSoftInput() {
    int number = gridNumber;
    if (number < getMinGridNumber() || number > getMaxGridNumber()) {
      // Reset after gridNumber has been used to size cellRects, so the array is resized to match;
      // the max length keeps the old value.
      gridNumber = 6;
      cellRects = new Rect[gridNumber];
    }
    // init data
    gridCellWidth = (viewWidth - rimWidth) / gridNumber;
    gridHeight = viewHeight;
  }

  /**
   * Prepares the grid for drawing.
   *
   * @return {@code true} if the view has a size to draw in;
   * {@code false} otherwise.
   */
  private boolean openKeyboard() {
    if (viewWidth == 0 || viewHeight == 0) {
      return false;
    }

    // keep the current layout while there is input
    if (getText().length() > 0) {
      return true;
    }

    // no input: recompute the cells and reset
    this.hideSoftInput();
    // Returns at once when there is no input, so this does not loop on invalidate.
    this.clear();
    return true;
  }

  /**
   * Get max grid input number.
   *
   * @return 最大输入分割格数量
   */
  protected static int getMaxGridNumber() {
    return 10;
  }

  /**
   * Get min grid input number.
   *
   * @return 最小输入分割格数量
   */
  protected static int getMinGridNumber() {
    return 5;
  }

  /**
   * 初始化该图形键盘，设置输入最大长度为格数数量。
   */
  protected void initTopBar() {
    // Clears the background so only the drawn rim shows.
    this.setBackgroundDrawable(null);
    this.paint = new Paint();
    this.rimRect = new RectF();
    // Sized to the current gridNumber; changing the count must go through setGridNumber to resize
    // it.
    this.cellRects = new Rect[gridNumber];
    // Calls super because this class's override would return the grid number anyway once paint
    // exists.
    super.setPasswordMaxLength(gridNumber);
    keyboard.getSettings().setEnabled(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void clear() {
    // An early return keeps onDraw, which calls clear, from triggering invalidate with no input.
    if (getInputLength() == 0) {
      // 无输入直接返回
      return;
    }
    super.clear();
    if (updateInputValidator()) {
      invalidate();
    }
  }

  /**
   * 返回分割格数量。
   *
   * @return the grid number.
   */
  protected int getGridNumber() {
    return gridNumber;
  }

  /**
   * While keyboard shows, return {@code true}, otherwise return {@code false}.
   *
   * @return 键盘的展示状态
   */
  protected boolean isShow() {
    return isKeyboardShowing();
  }

  /**
   * Implement this to do your drawing.
   *
   * @param canvas the canvas on which the background will be drawn
   */
  @Override
  protected void onDraw(Canvas canvas) {
    if (updateInputValidator()) {
      // Size is read here rather than in onSizeChanged, so the cell sizes follow the latest
      // measure.
      viewWidth = this.getMeasuredWidth();
      viewHeight = this.getMeasuredHeight();

      if (openKeyboard()) {
        drawFrame(canvas);
        drawText(canvas);
      }
    } else {
      // Before initialization the default text field drawing is used.
      super.onDraw(canvas);
    }
  }

  /**
   * Skips the default pre-draw handling once the grid is initialized.
   *
   * @return true, if the grid has been initialized.
   */
  @Override
  public boolean onPreDraw() {
    if (updateInputValidator()) {
      // Once initialized, this always lets the draw proceed without the base pre-draw handling.
      return true;
    }
    return super.onPreDraw();
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    super.onRestoreInstanceState(state);
    if (updateInputValidator()) {
      // Recomputes the cells for the restored state and drops any restored input.
      hideSoftInput();
      clear();
    }
  }

  /**
   * 设置分割格数量。
   *
   * @see #setGridNumber(int)
   */
  @Deprecated
  protected void setCirdNumber(int number) {
    setGridNumber(number);
  }

  /**
   * 输入框内元素显示模式，可以为任意字符串，默认是•字符
   *
   * @param encryptShowedCharacter 密文显示字符，缺省"•"。
   */
  protected void setEncryptShowedCharacter(String encryptShowedCharacter) {
    this.encryptChar = encryptShowedCharacter;
    this.invalidate();
  }

  /**
   * 设置边界和分割线的颜色，默认颜色为Color.BLACK。
   *
   * @param gridColor 边界和分割线的颜色，缺省Color.black。
   */
  protected void setGridColor(int gridColor) {
    this.gridColor = gridColor;
    this.invalidate();
  }

  /**
   * 设置键盘分割格数量
   *
   * @param gridNumber 分割格数量
   */
  protected void setGridNumber(int gridNumber) {
    this.gridNumber = gridNumber;
    // Rebuilds the paint, the cells and the max length for the new count; the value is
    // range-checked only when drawn.
    initTopBar();
  }

  /**
   * 设置边宽度度，默认像素3。
   *
   * @param rimWidth 边宽度(像素)。
   */
  protected void setGridRimWidth(int rimWidth) {
    this.rimWidth = rimWidth;
    this.invalidate();
  }

  /**
   * 设置小点的的颜色，默认颜色为Color.BLACK。
   *
   * @param nodeColor 小点的颜色，缺省Color.BLACK。
   */
  protected void setNodeColor(int nodeColor) {
    this.nodeColor = nodeColor;
    this.invalidate();
  }

  @Override
  public void setPasswordMaxLength(int passwordMaxLength) {
    // Once initialized, any requested length is ignored and the max length is kept equal to the
    // grid number.
    super.setPasswordMaxLength(updateInputValidator() ? getGridNumber() : passwordMaxLength);
  }

  /**
   * 设置空间的圆滑度，此值越大越圆滑。
   *
   * @param roundCornerX X坐标圆滑度。
   * @param roundCornerY Y坐标圆滑度。
   */
  protected void setRoundCornerXY(int roundCornerX, int roundCornerY) {
    this.roundCornerX = roundCornerX;
    this.roundCornerY = roundCornerY;
    this.invalidate();
  }

  /**
   * 设置边框宽度
   *
   * @see #setGridRimWidth(int)
   */
  @Deprecated
  protected void setStorkeWidth(int storkeWidth) {
    setGridRimWidth(storkeWidth);
  }

  /**
   * 设置输入的文字的大小。
   *
   * @param textSize 文字大小像素。
   */
  protected void setTextSize(int textSize) {
    this.textSize = textSize;
    this.invalidate();
  }
}
