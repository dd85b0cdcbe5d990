/*
 * Activity for recognizing a card from the photo gallery; its onCreate only calls the superclass,
 * so it shows no layout and does no recognition yet.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard.camera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 说明：图库识别
 */
public class BankCardAlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
