/*
 * Renders a life-payment receipt share image. drawTransferBitmap binds the incoming JSON to
 * LifePaymentModel and draws the receipt background drawable. It then overlays the model's text at
 * positions given as fractions of the background size, writes the result as a PNG to the cache
 * directory and returns the bitmap. When the constructor's context is null, the launcher agent's
 * application context is used.
 */
package com.bravaza.mobilehub.launcher.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生活缴费电子回单分享图片
 */
public class ShareImageLifePayment {

    private Context mContext;

    public ShareImageLifePayment(Context context) {
        this.mContext = context;
    }

    public Bitmap drawTransferBitmap(JSONObject json) {
        String js = json.toJSONString();
        // Round-trips through a JSON string so that fastjson binds keys to model fields by name.
        // Keys missing from the input keep the model's empty defaults.
        final LifePaymentModel model = JSON.parseObject(js, LifePaymentModel.class);

        Paint p = new Paint();
        Paint paint = new Paint();
        Context context = mContext;
        if (context == null) {
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzihuidan_life_payment);
        int width = background.getWidth();
        int height = background.getHeight();
        // The output takes the background's pixel size, so the fractional text positions below
        // scale with whichever drawable variant is decoded.
        Bitmap receipt = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(receipt);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(background, 0, 0, p);

        //绘制右上角日期
        paint.setARGB(255, 179, 179, 179);
        paint.setTextSize(30);
        // On a 1000x2000 background this date starts at x 534 on baseline y 234.
        canvas.drawText("交易时间：" + model.payTime, (float) 0.534 * width, (float) 0.117 * height,
                paint);

        // Alpha 150 draws the field values in translucent dark grey; all values start at 25.1% of
        // the width.
        paint.setARGB(150, 51, 51, 51);
        paint.setTextSize(40);
        canvas.drawText(model.payName, (float) 0.251 * width, (float) 0.221 * height,
                paint);
        canvas.drawText(model.custActNum, (float) 0.251 * width, (float) 0.266 * height,
                paint);
        canvas.drawText(model.custBank, (float) 0.251 * width, (float) 0.304 * height,
                paint);
        canvas.drawText(model.school, (float) 0.251 * width, (float) 0.412 * height,
                paint);

        canvas.drawText(model.signAmount, (float) 0.251 * width, (float) 0.566 * height,
                paint);

        canvas.drawText(model.signRalPay, (float) 0.251 * width, (float) 0.72 * height,
                paint);

        // The two word fields switch to opaque orange.
        paint.setARGB(255, 251, 125, 14);   //橙色相关的
        canvas.drawText(model.wordAmount, (float) 0.251 * width, (float) 0.52 * height,
                paint);

        canvas.drawText(model.wordRalPay, (float) 0.251 * width, (float) 0.678 * height,
                paint);

        canvas.save();
        canvas.restore();

        // Every call overwrites the same cache file.
        File file = new File(context.getCacheDir(), "share_pic.png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            receipt.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The stream is closed only if it opened. If opening fails, no file is written but the
        // bitmap is still returned.
        if (fOut != null) {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return receipt;
    }

    public static class LifePaymentModel {
        public String custAct = "";            //客户账号信息
        public String custActNum = "";
        public String custBank = "";
        public String payName = "";
        public String payTime = "";
        public String ralPay = "";
        public String shouldpPay = "";
        public String signAmount = "";
        public String signRalPay = "";
        public String type = "";       //消费类型标识
        public String wordAmount = "";
        public String wordRalPay = "";
        public String school = "";

    }
}
