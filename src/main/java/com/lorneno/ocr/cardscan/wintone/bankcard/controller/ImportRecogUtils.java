/*
 * Wraps one BankCardRecogUtils instance for two uses: looking up bank information from a card
 * number, and recognizing a card in an imported image. For an image, the Uri is decoded into a
 * Bitmap, and its raw pixels are copied into a byte array. That array is passed to the recognizer
 * with the width, height, row byte count, the caller's sizes array and CoreSetup.Devcode.
 * unInitCardKernal passes a release call to the same instance.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.kernal.bankcard.BankCardRecogUtils;
import com.lorneno.ocr.cardscan.wintone.bankcard.CoreSetup;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

public class ImportRecogUtils {

    /**
     * Every method checks this public field for null, so a caller that clears it gets null results
     * instead of exceptions.
     */
    public BankCardRecogUtils bankCardRecogUtils = null;

    public ImportRecogUtils(Context context) {
        bankCardRecogUtils = new BankCardRecogUtils(context);
    }

    /**
     * 根据卡号获取银行信息
     *
     * @param carNumbers 卡号
     */
    public String[] getBackInfo(String carNumbers) {
        if (bankCardRecogUtils != null) {
            return bankCardRecogUtils.getBankInfo(CoreSetup.Devcode, carNumbers);
        } else {
            return null;
        }
    }

    /**
     * 获取导入图片的识别结果
     *
     * @param imageUri 导入图片Uri
     */
    public String[] getSelectRecogResult(Context context, Uri imageUri, int[] sizes) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        Bitmap bitmap = null;
        // Above API level P, the image is read through a ContentResolver file descriptor;
        // otherwise it is decoded from a file path that CommonTools resolves from the Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ContentResolver resolver = context.getContentResolver();
            try {
                parcelFileDescriptor = resolver.openFileDescriptor(imageUri, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A Uri that cannot be opened yields null rather than an exception.
                return null;
            }
            bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        }else{
            CommonTools instance = CommonTools.getSingleInstance();
            String picPath = instance.getPath(context, imageUri);
            bitmap = BitmapFactory.decodeFile(picPath);
        }
        //把Bitmap转换成数组
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The row stride in bytes is passed as row padding, separate from the pixel width.
        int mRowPadding = bitmap.getRowBytes();
        if (bankCardRecogUtils != null) {
            return bankCardRecogUtils.getRecogResult(data, width, height, mRowPadding,
                    sizes, CoreSetup.Devcode);
        }
        return null;
    }

    /**
     * 关闭内核
     */
    public void unInitCardKernal(){
        if (bankCardRecogUtils!=null){
            bankCardRecogUtils.unInitCardKernal();
        }
    }

}
