package com.lorneno.ocr.cardscan.wintone.bankcard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lorneno.ocr.cardscan.sdk.ScanDevCode;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImportRecogUtilsTest {

    @Test
    public void importedCardPictureIsRefusedWithoutALicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dev code is set before the recognition utils are created.
        ScanDevCode.init("TESTDEVCODE");
        File picture = new File(app.getFilesDir(), "card.png");
        // A blank 400x250 picture. Its content does not matter, since the licence check refuses it
        // before recognition.
        Bitmap bitmap = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImportRecogUtils utils = new ImportRecogUtils(app);
        String[] result = utils.getSelectRecogResult(app, Uri.fromFile(picture), new int[32000]);

        // No licence file on the device and none in the app: the licence check refuses before recognition.
        assertEquals("-10401", result[0]);
        // A refused picture gives no recognised text.
        assertNull(result[1]);

        // Without a licence the bank lookup for a card number gives nothing.
        String[] info = utils.getBackInfo("1234567890123456");
        for (String value : info) {
            assertNull(value);
        }
        // Release the kernel the utils started.
        utils.unInitCardKernal();
    }
}
