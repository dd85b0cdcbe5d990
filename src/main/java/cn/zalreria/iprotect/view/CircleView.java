/*
 * Paints one filled, anti-aliased circle of the set color and radius, centred in the view's
 * bounds. The radius is in pixels and stays 0, drawing nothing visible, until setCircleRadius is
 * called.
 */
package cn.zalreria.iprotect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class CircleView
  extends View
{
  /**
   * Opaque black as an ARGB int.
   */
  public int color = -16777216;
  public float radius = 0.0F;
  
  public CircleView(Context context)
  {
    super(context);
  }
  
  public CircleView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public CircleView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  @Override
  public void onDraw(Canvas canvas)  // 重写Android系统的UI组件属性的onDraw()方法
  {
    super.onDraw(canvas);
    
    // Integer division: a height of 45 puts the centre at y = 22.
    int i = super.getHeight() / 2;  // 设置圆心在View Y坐标的垂直中央
    int j = super.getWidth() / 2;   // 设置圆心在View X坐标的水平中央
    float f = this.radius;    // 设置点的半径
    
    Paint paint = new Paint();                 // 创建画笔
    paint.setAntiAlias(true);                  // 去掉锯齿
    paint.setStyle(Paint.Style.FILL);          // 实心 
    paint.setColor(this.color);                // 点的颜色
    canvas.drawCircle(j, i, this.radius, paint);         // 绘制圆
  }
  
  /**
   * Neither setter calls invalidate, so a change shows only on the next redraw.
   */
  public void setCirCleColor(int color) 
  {
    this.color = color;
  }
  
  public void setCircleRadius(float radius)
  {
    this.radius = radius;
  }
}
