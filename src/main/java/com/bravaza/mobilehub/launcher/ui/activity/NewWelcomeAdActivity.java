/*
 * Shows a splash screen for two seconds and then moves on. onCreate schedules message 0 and
 * alternates between two image sets from one launch to the next using a stored "welcomePageIndex"
 * flag. When the message arrives, the handler opens the module described by the "page" extra, or
 * HomeAdActivity when that extra is empty, and then finishes.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.SharedPreUtils;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

public class NewWelcomeAdActivity extends TzbBaseActivity {

    private String page="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_welcome_ad);
        handler.sendEmptyMessageDelayed(0,2000);
        page=getIntent().getStringExtra("page");
        ImageView main_image=findViewById(R.id.main_image);
        ImageView main_logo=findViewById(R.id.main_logo);
        ImageView ipv6=findViewById(R.id.ipv6_image);
        // Any stored value other than 1 picks the first set and stores 1. The next launch reads 1,
        // picks the second set and stores 0, so the sets alternate.
        if(SharedPreUtils.getIntData(NewWelcomeAdActivity.this, "welcomePageIndex") != 1){
            main_image.setImageResource(R.drawable.life_main);
            main_logo.setImageResource(R.drawable.life_logo);
            SharedPreUtils.putData(NewWelcomeAdActivity.this, "welcomePageIndex",1);
        }else{
            main_image.setImageResource(R.drawable.buss_main);
            main_logo.setImageResource(R.drawable.buss_logo);
            SharedPreUtils.putData(NewWelcomeAdActivity.this, "welcomePageIndex",0);
        }
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                // The "page" extra is parsed from JSON into a HomeModel.ModuleBean and routed by
                // NavigationUtils.
                if(!TextUtils.isEmpty(page)){
                    JSONObject jsonObject = JSON.parseObject(page);
                    HomeModel.ModuleBean module=new HomeModel.ModuleBean(jsonObject);
                    NavigationUtils.navigationProcessing(NewWelcomeAdActivity.this,module);
                }else{
                    Intent intent=new Intent(NewWelcomeAdActivity.this,HomeAdActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending message 0 stops a destroyed splash from navigating when the delay
        // runs out.
        if(handler!=null){
            handler.removeMessages(0);
        }
        super.onDestroy();
    }
}
