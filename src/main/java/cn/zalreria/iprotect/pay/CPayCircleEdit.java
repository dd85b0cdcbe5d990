/*
 * Draws a row of PIN placeholder dots. initialize builds a horizontal LinearLayout holding one
 * hidden CircleView per digit, with a thin colored divider between neighbours. initDatas then
 * shows as many dots as characters entered. initialize must run before initDatas, which reads the
 * circles array.
 */
package cn.zalreria.iprotect.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.view.CircleView;

public class CPayCircleEdit extends RelativeLayout
{
	public LinearLayout container = null;
	public CircleView[] circles = null;
	public Context context = null;
	public int digits = 6;
	
	public CPayCircleEdit(Context context)
	{
		this(context, null);
	}
	
	public CPayCircleEdit(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CPayCircleEdit(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public final void createLayoutParams()
	{
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
	}
	
    /**
     * Adds 0.5 before truncating to round to the nearest pixel, so 10 dp at density 3.0 gives
     * 30.5, stored as 30.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
    public boolean initialize(CEditTextAttrSet editTextAttrSet, CKeyBoardFinishCallBack jniCallBack, int bgId, int digits,
    		int circleColor, int circleDiameter, float lineWidth, int lineColor)
	{
		this.digits = digits;
		this.createLayoutParams();
		this.digits = digits;
		this.container = new LinearLayout(context);
		this.container.setBackgroundResource(bgId);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.container.setLayoutParams(p);
		this.container.setOrientation(LinearLayout.HORIZONTAL);
		
		this.addView(this.container);
		
		circles = new CircleView[this.digits];
		// Zero width with weight 1 makes every dot cell share the leftover width equally, while
		// dividers keep a fixed pixel width taken from lineWidth.
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		p1.weight = 1f;
		p1.gravity = Gravity.CENTER;
		
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(dip2px(this.context, lineWidth), LayoutParams.MATCH_PARENT);
		// The diameter argument is converted from dp and passed to setCircleRadius unchanged.
		int radius = CPayCircleEdit.dip2px(context, circleDiameter);
		for (int i = 0; i < this.circles.length; ++i)
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(p);
			CircleView circle = new CircleView(context);
			circle.setCircleRadius(radius);
			circle.setCirCleColor(circleColor);
			circle.setVisibility(View.INVISIBLE);
			this.circles[i] = circle;
			this.container.addView(circle, p1);
			// Dividers go only between dots, so six digits give dot, line, dot and so on, ending
			// with a dot: six dots and five lines.
			if (i < this.circles.length - 1) {
				View v = new View(context);
				v.setBackgroundColor(lineColor);
				this.container.addView(v, p2);
			}
		}
		return true;
	}

	/**
	 * Shows the first num dots and hides the rest. A num of 0 or below hides all, and a num at or
	 * above digits shows all. With digits 6 and num 3, indices 0 to 2 appear and 3 to 5 are
	 * hidden.
	 */
	public void initDatas(int num)
	{
		//代表clear，清理
		if (num == 0){
			for(int i = 0; i < this.digits; ++i){
				this.circles[i].setVisibility(View.INVISIBLE);
			}
			return;
		}
		
		for(int i = 0; i < this.digits; ++i){
			if (i < num ){
			 this.circles[i].setVisibility(View.VISIBLE);
			}
			else{
				this.circles[i].setVisibility(View.INVISIBLE);
			}
		}
		
	}
}
