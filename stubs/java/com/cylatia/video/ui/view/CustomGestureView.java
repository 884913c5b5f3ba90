// Stand-in for the DK-style player's gesture overlay (see com.cylatia.video.player.VideoPlayer):
// with no gesture seeking, volume or brightness here, it only takes its place among the parts.
package com.cylatia.video.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.cylatia.video.controller.ControlWrapper;
import com.cylatia.video.controller.IControlComponent;

public class CustomGestureView extends FrameLayout implements IControlComponent {
    public CustomGestureView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }
}
