/*
 * An ImageView that can size one side from the other using a ratio parsed from an XML attribute,
 * and that paints its image into a rounded rectangle. init reads the ratio text and the corner
 * radius. onMeasure applies the ratio when exactly one side is EXACTLY. onSizeChanged keeps a rect
 * of the view's bounds, and onDraw paints that rect with a bitmap shader scaled to cover it.
 * Nothing is painted before the first size change, since the rect is null until then.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.custom;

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

import com.bravaza.mobilehub.enterprisebundle.R;

public class AspectRatioImageView extends ImageView{
	/**
	 * Width over height; NaN or zero turns ratio-based sizing off.
	 */
	private float				ratio;
	/**
	 * Corner radius in pixels for both axes, from attribute index 0; the default of 0 gives square
	 * corners.
	 */
	private int                 circleNum = 0;

	private BitmapShader mBitmapShader;
	private Paint mPaint;
	private Matrix mMatrix;
	private RectF mRect;

	public AspectRatioImageView(Context context,AttributeSet attrs,int defStyle,int defStyle2){
		super(context, attrs, defStyle,defStyle2);
		init(attrs);
	}
	public AspectRatioImageView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		init(attrs);
	}

	public AspectRatioImageView(Context context,AttributeSet attrs){
		super(context,attrs);
		init(attrs);
	}

	public AspectRatioImageView(Context context){
		// No attributes, so init falls back to the default ratio and corner radius.
		super(context);
		init(null);
	}

	/**
	 * Draws non-bitmap drawables at their intrinsic size. Drawables with no intrinsic size,
	 * such as a plain color, which report -1, are drawn at the view size instead.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		// The max with 1 keeps createBitmap from getting a zero size when the view has not been
		// laid out yet.
		int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
		int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
		Bitmap bitmap = Bitmap
				.createBitmap(
						bitmapWidth,
						bitmapHeight,
						Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bitmapWidth,
				bitmapHeight);
		drawable.draw(canvas);
		return bitmap;
	}


	private void init(AttributeSet attrs){
		mPaint = new Paint();
		mMatrix = new Matrix();
		// NaN remains when the text is absent or does not parse, so a bad value only leaves sizing
		// off.
		float ratio = Float.NaN;
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.AspectRatioImageView);
		// index 1: ratio text, index 0: corner radius
		String ImageViewRatio = typedArray.getString(1);
		circleNum = typedArray.getInteger(0,0);
		if(!TextUtils.isEmpty(ImageViewRatio)){
			int len = ImageViewRatio.length();
			int pos = ImageViewRatio.indexOf(',');
			int flag = -1;
			int pos2 = 0;
			// An optional prefix before a comma names the side: "H" swaps the numbers, while "W"
			// or any other prefix keeps nominator over denominator. The comma needs text on both
			// sides; otherwise pos2 stays 0 and parsing starts at the beginning.
			if(pos > 0 && pos < (len-1)){
				String ratiotype = ImageViewRatio.substring(0, pos);
				if(ratiotype.equalsIgnoreCase("W")){
					flag = 0;
				}else if(ratiotype.equalsIgnoreCase("H")){
					flag = 1;
				}
				pos2 = pos+1;
			}

			pos = ImageViewRatio.indexOf(':');
			// A colon with text after it splits the value into nominator and denominator. For
			// example, "H,9:16" sets flag 1 and gives 16/9, about 1.78, and "16:9" gives the same.
			if(pos >= 0 && pos < (len-1)){
				String nominator= ImageViewRatio.substring(pos2,pos);
				String denominator= ImageViewRatio.substring(pos + 1);
				if(nominator.length() > 0 && denominator.length() > 0){
					try{
						float nominatorval = Float.parseFloat(nominator);
						float denominatorval = Float.parseFloat(denominator);
						// Zero or negative parts leave the ratio NaN, so any ratio set here is
						// positive.
						if(nominatorval > 0 && denominatorval > 0){
							if(flag == 1){
								ratio = Math.abs(denominatorval/nominatorval);
							}else{
								ratio = Math.abs(nominatorval/denominatorval);
							}
						}
					}catch(NumberFormatException e){

					}
				}
			}else{
				// Without a usable colon, the rest of the text is read as one number, so "1.5"
				// gives 1.5 and "16:" fails to parse and stays NaN.
				String value = ImageViewRatio.substring(pos2);
				if(value.length() > 0){
					try{
						ratio = Float.parseFloat(value);
					}catch(NumberFormatException e){

					}
				}
			}
		}
		this.ratio = ratio;
		typedArray.recycle();
	}

	/**
	 * Rebuilt on every draw, so a new drawable or a new size is picked up without other hooks.
	 */
	private void setBitmapShader(){
		Drawable drawable = getDrawable();
		if(drawable == null){
			return;
		}
		Bitmap bitmap = drawableToBitmap(drawable);
		mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		// The larger factor makes the bitmap cover the whole view, anchored at the top-left. A
		// 200x100 bitmap in a 100x100 view gives 0.5 and 1.0, so it is scaled by 1.0 and its right
		// half falls outside.
		float scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f
				/ bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mBitmapShader.setLocalMatrix(mMatrix);
		mPaint.setShader(mBitmapShader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(getDrawable() == null){
			return;
		}
		// super.onDraw is never called, so the shader painting replaces ImageView's own drawing,
		// scaleType included.
		setBitmapShader();

		// mRect is set only in onSizeChanged; before the first layout nothing is painted.
		if(mRect !=null )
			canvas.drawRoundRect(mRect,circleNum,circleNum,mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		// Both variables hold measure modes, not sizes.
		int sizeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int height = 0;
		float ratio = Float.NaN;
		int widthsize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
		int heightsize = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
		// Width known: height = width / ratio, rounded. For 320 and 1.78, that is 180. With NaN
		// sizing is skipped.
		if(sizeWidth == MeasureSpec.EXACTLY
				&& sizeHeight != MeasureSpec.EXACTLY
				&& ((ratio = this.ratio) != 0.0f) && !Float.isNaN(ratio)){
			height = (int)((float)widthsize / ratio + 0.5f);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}else{
			// When only the height is EXACTLY, width = height × ratio, rounded; for example, 180
			// and 1.78 give 320. When both sides or neither are EXACTLY, the specs pass through
			// unchanged.
			ratio = this.ratio;
			if(sizeWidth != MeasureSpec.EXACTLY && sizeHeight == MeasureSpec.EXACTLY && ratio !=0.0f && !Float.isNaN(ratio)){
				int width = (int)((float)heightsize * ratio + 0.5f);
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
		}

		// Any rewritten spec is EXACTLY, so ImageView takes the computed size for that side.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w,int h,int oldw, int oldh){
		super.onSizeChanged(w,h,oldw,oldh);

		// Covers the full new bounds and is the shape painted with the rounded corners.
		mRect = new RectF(0,0,getWidth(),getHeight());
	}

	/**
	 * Only the next measure pass uses the new value; the setter does not request a layout.
	 */
	public void setRatio(float ratioValue){
		this.ratio = ratioValue;
	}

}
