/* Stand-in for mPaaS scan's picture recognition service: the code in a picture is read with ZXing core (the native engine is not here). */
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class MaScanEngineServiceImpl extends MaScanEngineService {
    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    /** The first code found in the picture (a QR code, a barcode), or null when it holds none. */
    @Override
    public MaScanResult process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            BarcodeFormat format = result.getBarcodeFormat();
            MaScanType type = format == BarcodeFormat.QR_CODE ? MaScanType.QR
                    : format == BarcodeFormat.DATA_MATRIX ? MaScanType.DM
                    : format == BarcodeFormat.PDF_417 ? MaScanType.PDF417 : MaScanType.PRODUCT;
            return new MaScanResult(type, result.getText());
        } catch (NotFoundException e) {
            Logger.d("MaScanEngineService", "process: no code in the picture");
            return null;
        }
    }
}
