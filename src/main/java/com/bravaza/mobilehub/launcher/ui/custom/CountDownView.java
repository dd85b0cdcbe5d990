/*
 * A button that counts down in seconds after startCountDown and then becomes tappable again.
 * startCountDown disables the button and posts message 0 to the inner Handler. That message sets
 * the count to countTime, and message 1 then lowers it by one each second. After the step that
 * reaches 0, one more message one second later drops it to -1 and clears isCounting. After every
 * message the listener updates the label: "N秒" while the count is not negative, and the original
 * text with the button re-enabled once it goes below zero. The inner handler reads and writes the
 * outer isCounting directly.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;

public class CountDownView extends AppCompatButton {

    private CountDownHandler countDownHandler;

    //倒计时变量
    private boolean isCounting = false;

    //倒计时时长
    private int countTime = 60;

    public CountDownView(Context context) {
        super(context);
        initView();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView (){
        countDownHandler = new CountDownHandler();
        countDownHandler.setTime(countTime);
        countDownHandler.setCountDownHandlerListener(new CountDownHandlerListener() {
            @Override
            public void countDown(int timing) {
                if (timing == countTime){
                    setText(timing+"秒");
                }else if (timing < 0){
                    setText("发送验证码");
                    setEnabled(true);
                }else {
                    setText(timing +"秒");
                }
            }
        });
    }


    public void onDestory(){
        // Clears pending ticks so no callback reaches the view once it is gone.
        countDownHandler.removeCallbacksAndMessages(null);
        countDownHandler = null;
    }

    public void resetCountDown(){
        if (countDownHandler != null){
            // Cancelling pending messages stops the tick chain; the label and enabled state are
            // restored just below, since reset alone does not call the listener.
            countDownHandler.reset();
        }
        setText("发送验证码");
        setEnabled(true);
    }

    //倒计时
    public void startCountDown(){
        if (isCounting){
            Log.d("aaaaaaaaaaaa","倒计时中");

        }else {
            isCounting = true;
            // isCounting is set here as well as in message 0, so a second tap before the handler
            // runs is still ignored.
            countDownHandler.sendEmptyMessage(0);
            setEnabled(false);
        }
    }


    public interface CountDownListener {
        void onStart();
        void onEnding();
        void onCounting();
    }

    public interface CountDownHandlerListener{
        void countDown(int timing);
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructed the view. With time 60 the labels run from 60秒 down to 0秒, and about 61 seconds
     * after the start the original text returns.
     */
    public class CountDownHandler extends Handler {

        //倒计时时长
        private int time = 60;

        //记时
        private int timing = 0;

        private CountDownHandlerListener countDownHandlerListener;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    timing = time;
                    isCounting = true;
                    this.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    timing --;
                    if (timing <= 0){
                        this.sendEmptyMessageDelayed(2, 1000);
                    }else{
                        this.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2:
                    timing --;
                    isCounting = false;
                    break;
            }

            // Runs after every message, including message 0, so the first label appears at once.
            countDownHandlerListener.countDown(timing);
        }

        public void setCountDownHandlerListener(CountDownHandlerListener countDownHandlerListener) {
            this.countDownHandlerListener = countDownHandlerListener;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void reset(){
            removeCallbacksAndMessages(null);
            timing = 0;
            isCounting = false;
        }
    }
}
