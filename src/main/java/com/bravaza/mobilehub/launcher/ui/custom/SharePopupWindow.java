/*
 * A bottom share sheet: the constructor inflates share_pop, applies the theme background and sets
 * the popup to full width, content height and focusable, with a dimmed backdrop. A tap on the
 * WeChat or Moments entry writes the share type into the caller's ShareInfo, calls ShareToWechat,
 * passes the same type string to the optional ShareOperateListener and dismisses; cancel only
 * dismisses. A tap released above the panel also closes it.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.share.ShareToWechat;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity mContext;
	public  View mMenuView;
	private ShareInfo mShareInfo;
	private TextView mTvShareWeixin;
	private TextView mTvShareWeixinTimeLine;
	private LinearLayout mPopLayout;
	private TextView mBtnCancle;
	
	public SharePopupWindow(Activity context,ShareInfo shareInfo) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_pop, null);
		mTvShareWeixin = (TextView) mMenuView.findViewById(R.id.tv_shareWeixin);
		mTvShareWeixinTimeLine = (TextView) mMenuView.findViewById(R.id.tv_shareWeixinTimeLine);
		mPopLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		// btn_cancle is cast to Button and kept in a TextView field, which works because Button
		// extends TextView.
		mBtnCancle = (Button) mMenuView.findViewById(R.id.btn_cancle);
		ThemeUtils.getInstance().setLayoutBackground(mPopLayout,
				R.drawable.bg_share, R.drawable.bg_share_2);
		// The ShareInfo is held by reference, so the shareType written on click also changes the
		// caller's object.
		mShareInfo = shareInfo;
		mTvShareWeixin.setOnClickListener(this);
		mTvShareWeixinTimeLine.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
        //设置弹出窗体的View
        this.setContentView( mMenuView );

        //设置弹出窗体的宽
        this.setWidth( ViewGroup.LayoutParams.FILL_PARENT );
        //设置弹出窗体的高
        this.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
        //设置弹出窗体可点击
        this.setFocusable( true );
        //设置弹出窗体动画效果
        this.setAnimationStyle( R.style.popupwindowAnimation );
        // 0x80000000 is black at half alpha, giving the popup its dim background around the panel.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        
        //设置弹出窗体的背景
        this.setBackgroundDrawable( dw );
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge, in mMenuView's coordinates, is the boundary: an ACTION_UP
                // above it dismisses; returning true consumes every touch on the root view.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }                
                return true;
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			dismiss();
			break;
		case R.id.tv_shareWeixin:
			// shareType must be set before toShare, which reads it from mShareInfo.
			mShareInfo.shareType = "Weixin";
			ShareToWechat.toShare(mShareInfo,mContext);
			if (mOperateListener != null) {
				mOperateListener.shareOperate("Weixin");
			}
			dismiss();
			break;
		case R.id.tv_shareWeixinTimeLine:
			mShareInfo.shareType = "WeixinTimeLine";
			ShareToWechat.toShare(mShareInfo,mContext);
			if (mOperateListener != null) {
				mOperateListener.shareOperate("WeixinTimeLine");
			}
			dismiss();
			break;

		default:
			break;
		}
		
	}
	
	private ShareOperateListener mOperateListener;
	
	/**
	 * Optional; both share branches skip the callback while it is null.
	 */
	public void setShareOperateListener(ShareOperateListener listener){
		mOperateListener = listener;
	}
	
	public interface ShareOperateListener {
		public void  shareOperate(String shareType);
	}
}
