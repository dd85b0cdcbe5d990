/*
 * Shows the face recognition screen: it sets the activity_face layout and the "人脸识别" title, and
 * holds no other logic.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;

import com.bravaza.mobilehub.launcher.R;

//人脸识别
public class FaceActivity extends TzbBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        setTitleStyle("人脸识别", true);
    }

}
