// Stand-in for the DK-style player's controller part (see com.cylatia.video.player.VideoPlayer).
package com.cylatia.video.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Controller part receiving handle, visibility, states and progress.
 */
public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);
}
