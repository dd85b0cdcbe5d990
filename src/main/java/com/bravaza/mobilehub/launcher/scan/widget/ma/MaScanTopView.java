package com.bravaza.mobilehub.launcher.scan.widget.ma;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.scan.widget.BaseScanTopView;

/**
 * 扫码界面：屏幕中央的方形取景框（宽为屏宽的 0.7）、框外半透明遮罩、底部"相册"（R.id.tv_xiangce，
 * 由扫码页绑定选图）和"手电筒"按钮。相机打不开时提示并停在当前画面。
 */
public class MaScanTopView extends BaseScanTopView {

    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();

    public MaScanTopView(Context context) {
        super(context);
        // RelativeLayout is a ViewGroup and skips onDraw by default. Without this line the mask
        // and frame never appear.
        setWillNotDraw(false);
        // Alpha 0x80 gives black at about half opacity.
        mMaskPaint.setColor(Color.parseColor("#80000000"));
        mFramePaint.setColor(Color.parseColor("#47BED3"));
        mFramePaint.setStyle(Paint.Style.STROKE);
        // Sizes are in dp: at density 3 the stroke is 6 px and the padding is 72 px.
        float density = context.getResources().getDisplayMetrics().density;
        mFramePaint.setStrokeWidth(2 * density);
        int padding = (int) (24 * density);

        TextView album = new TextView(context);
        // The scanning page finds the album button by this id, so the id must stay.
        album.setId(R.id.tv_xiangce);
        album.setText("相册");
        album.setTextColor(Color.WHITE);
        album.setPadding(padding, padding, padding, padding);
        LayoutParams albumParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        albumParams.addRule(ALIGN_PARENT_BOTTOM);
        albumParams.addRule(ALIGN_PARENT_LEFT);
        addView(album, albumParams);

        final TextView torch = new TextView(context);
        torch.setText("手电筒");
        torch.setTextColor(Color.WHITE);
        torch.setGravity(Gravity.CENTER);
        torch.setPadding(padding, padding, padding, padding);
        torch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topViewCallback != null) {
                    // turnTorch returns the new torch state, and the label follows it rather than
                    // a local toggle.
                    boolean on = topViewCallback.turnTorch();
                    torch.setText(on ? "关闭手电筒" : "手电筒");
                }
            }
        });
        LayoutParams torchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        torchParams.addRule(ALIGN_PARENT_BOTTOM);
        torchParams.addRule(ALIGN_PARENT_RIGHT);
        addView(torch, torchParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1080x1920 view: size 756, left 162, top 582, so the frame is 162..918 by
        // 582..1338.
        int size = (int) (Math.min(w, h) * 0.7f);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        mFrame.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is empty until the first size change, so nothing is drawn before layout.
        if (mFrame.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four bands around the frame, so the area inside it stays unshaded.
        canvas.drawRect(0, 0, w, mFrame.top, mMaskPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public Rect getScanRect(Camera camera, int previewWidth, int previewHeight) {
        // Before layout, the whole preview is used as the scan area.
        if (mFrame.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return new Rect(0, 0, previewWidth, previewHeight);
        }
        // 取景框按本视图与预览画面的比例换算
        float sx = previewWidth / (float) getWidth();
        // The two axes are scaled separately. A 1080x1920 view over a 720x1280 preview turns
        // 162..918 by 582..1338 into 108..612 by 388..892.
        float sy = previewHeight / (float) getHeight();
        return new Rect((int) (mFrame.left * sx), (int) (mFrame.top * sy),
                (int) (mFrame.right * sx), (int) (mFrame.bottom * sy));
    }

    @Override
    public float getCropWidth() {
        // Returns 0 until onSizeChanged has run.
        return mFrame.width();
    }

    @Override
    public void onCameraOpenFailed() {
        Toast.makeText(getContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
    }
}
