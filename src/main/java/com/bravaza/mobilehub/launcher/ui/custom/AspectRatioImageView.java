/*
 * Sizes an ImageView from an aspect-ratio attribute and draws its image as a rounded rectangle.
 * init parses the ratio string, which may be "W,a:b", "H,a:b", "a:b" or a plain number, together
 * with a corner radius. onMeasure derives the non-exact dimension from the exact one, and
 * onSizeChanged records the bounds rectangle. onDraw rebuilds a BitmapShader that scales the image
 * to cover the view and fills that rectangle with rounded corners.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravaza.mobilehub.launcher.R;

public class AspectRatioImageView extends ImageView {


  private BitmapShader mBitmapShader;
  private Matrix mMatrix;
  private Paint mPaint;
  private RectF mRect;

  /**
   * Width divided by height; NaN or 0 turns off sizing in onMeasure.
   */
  private float ratio;

  /**
   * Corner radius in pixels, used for both x and y radii; 0 draws square corners.
   */
  private int circleNum = 0;

  public AspectRatioImageView(Context context) {
    super(context);
    init(null);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(attrs);
  }

  /**
   * Runs on every onDraw through setBitmapShader; a BitmapDrawable's own bitmap is used directly.
   */
  private Bitmap drawableToBitmap(Drawable drawable) {
    if ((drawable instanceof BitmapDrawable)) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    // Non-bitmap drawables are rasterized at their intrinsic size; one without it, such as a
    // plain color (-1), at the view size.
    int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
    int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }

  private void init(AttributeSet attrs) {
    mPaint = new Paint();
    mMatrix = new Matrix();
    TypedArray ta = getContext()
        .obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
    // Both attributes are read by index in the styleable array: index 1 is the ratio string, index
    // 0 the corner radius, defaulting to 0.
    String aspectRatio = ta.getString(1);
    circleNum = ta.getInteger(0,0);
    // NaN stays when the string is empty or unparseable, and NaN turns off sizing in onMeasure.
    float parsedRatio = Float.NaN;
    if (!TextUtils.isEmpty(aspectRatio)) {
      // 0 = "W", 1 = "H", -1 = no prefix
      int mode = -1;
      int len = aspectRatio.length();
      int pos = aspectRatio.indexOf(',');
      // A prefix counts only when the comma is neither first nor last; an unrecognized prefix such
      // as "X,4:3" keeps mode -1 but parsing still starts after the comma.
      if (pos>0 && pos<len-1){
        String dim = aspectRatio.substring(0,pos);
        if (dim.equalsIgnoreCase("W"))
          mode = 0;
        else if (dim.equalsIgnoreCase("H"))
          mode = 1;
        pos+=1;
      }
      else {
        mode = -1;
        pos = 0;
      }
      int pos2 = aspectRatio.indexOf(':');
      // A colon that is the last character falls to the plain-number branch, where for example
      // "16:" fails to parse and leaves NaN.
      if (pos2 >= 0 && pos2<len-1) {
        String widthStr = aspectRatio.substring(pos,pos2);
        String heightStr = aspectRatio.substring(pos2+1);
        // Example: "W,16:9" splits into "16" and "9", giving 16/9 ≈ 1.78, while "H,16:9" gives
        // 9/16 = 0.5625; an empty side such as in "W,:9" leaves NaN.
        if (widthStr.length()>0&&heightStr.length()>0) {
          try {
            float width = Float.parseFloat(widthStr);
            float height = Float.parseFloat(heightStr);
            // Zero or negative sides leave the ratio NaN.
            if (width>0.0f && height>0.0f){
              if (mode==1)
                parsedRatio = Math.abs(height/width);
              else
                parsedRatio = Math.abs(width/height);
            }
          } catch (NumberFormatException e){

          }
        }
      }
      else {
        // Plain-number form, for example "1.5" gives 1.5; unparseable text leaves NaN.
        String ratioStr = aspectRatio.substring(pos);
        if (ratioStr.length() > 0) {
          try {
            parsedRatio = Float.parseFloat(ratioStr);
          } catch (NumberFormatException e) {
          }
        }
      }
    }
    ratio = parsedRatio;
    ta.recycle();
  }

  private void setBitmapShader() {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }
    Bitmap bitmap = drawableToBitmap(drawable);
    this.mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    // Cover scaling: for a 200x100 view and a 100x100 bitmap, scaleX is 2 and scaleY is 1, so the
    // scale is 2, and with no translation the bottom half of the scaled 200x200 image is cut off.
    float scaleX = getWidth() * 1.0F / bitmap.getWidth();
    float scaleY = getHeight() * 1.0F / bitmap.getHeight();
    float scale = Math.max(scaleX, scaleY);
    this.mMatrix.setScale(scale, scale);
    this.mBitmapShader.setLocalMatrix(this.mMatrix);
    this.mPaint.setShader(this.mBitmapShader);
  }


  @Override
  protected void onDraw(Canvas canvas) {
    if (getDrawable()== null) {
      return;
    }
    setBitmapShader();
    // mRect is null until the first onSizeChanged, so nothing is drawn before then; ImageView's
    // own scale type is not applied because super.onDraw is not called.
    if (mRect!=null)
      canvas.drawRoundRect(mRect,circleNum,circleNum,mPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    // Sizes used in the ratio math exclude padding.
    int width = MeasureSpec.getSize(widthMeasureSpec)-getPaddingLeft()-getPaddingRight();
    int height = MeasureSpec.getSize(heightMeasureSpec)-getPaddingTop()-getPaddingBottom();

    // With an exact width the height becomes width/ratio, rounded; e.g. 320/1.6 = 200.
    if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0 && !Float.isNaN(ratio)) {
      heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(0.5f + width / ratio), MeasureSpec.EXACTLY);
    }
    else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0 && !Float.isNaN(ratio)) {
      // Example: exact height 90 with ratio 16/9 gives width (int)(0.5 + 160) = 160.
      widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(0.5f + height * ratio), MeasureSpec.EXACTLY);
    }
    // When both dimensions are exact, or neither is, the specs pass through unchanged.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The rounded rectangle covers the full view, padding included.
    mRect = new RectF(0,0,getWidth(),getHeight());
  }

  /**
   * Does not request a new layout; the new ratio applies at the next measure pass.
   */
  public void setRatio(float ratio) {
    this.ratio = ratio;
  }
}
