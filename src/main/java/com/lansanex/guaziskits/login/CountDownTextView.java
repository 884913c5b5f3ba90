/*
 * Turns a text view into a verification-code button that counts down once it is clicked. setTime
 * has to run first to build the timer; a click then goes through performClick to startCountDown,
 * which disables the view and starts that timer. The timer's callbacks rewrite the text every
 * second and enable the view again when it finishes. Detaching from the window cancels any running
 * timer.
 */
package com.lansanex.guaziskits.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {
    /**
     * Stays null until setTime is called, and while it is null a click starts no countdown.
     */
    public CountDownTimer timer;//倒计时类

    public CountDownTextView(Context context) {
        super(context);
        resetState();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetState();
    }

    public final void resetState() {
        setText("获取验证码");
        setTextColor(Color.parseColor("#333333"));
        setEnabled(true);
    }

    public final void startCountDown(){
        if (timer!= null){
            // Turning off both enabled and clickable keeps further taps from reaching performClick
            // until onFinish turns both back on.
            setEnabled(false);
            setClickable(false);
            timer.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (timer!= null){
            timer.cancel();
        }
        super.onDetachedFromWindow();

    }

    /**
     * 用户直接调用这个接口进行计时
     * @param time 要计时的长度（秒）
     */
    public void setTime(int time){
        // A time of 60 builds a 60000 ms timer that ticks every 1000 ms, and each new setTime
        // replaces the timer without cancelling the old one.
        timer = new CountDownTimer((time+0) * 1000, 1000) {

            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                setTextColor(Color.parseColor("#999999"));
                // Integer division floors the remaining time, so 59400 ms shows as "59s".
                setText(millisUntilFinished / 1000 +"s");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);
                setTextColor(Color.parseColor("#333333"));
                setText("重新获取");
            }
        };
    }

    @Override
    public boolean performClick() {
        startCountDown();
        return super.performClick();
    }
}
