// Stand-in for the DK-style player's gesture controller (see com.cylatia.video.player.VideoPlayer):
// inflates the subclass's layout, shows or hides itself on taps, and passes the player's states and
// progress to its added parts. There is no rotation, cutout or gesture seeking here.
package com.cylatia.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans the player's play state, player state and progress out to each added part, and a play state
 * of 0 also runs onReset. A part is attached when added if a wrapper is set, and every part again
 * on each setControlWrapper; duplicates are skipped, and a part's view goes in at index 0, beneath
 * the inflated layout. Taps toggle show and hide.
 */
public abstract class GestureVideoController extends FrameLayout {
    protected ControlWrapper controlWrapper;
    protected Activity activity;
    protected boolean showing;
    protected boolean enableOrientation;
    protected boolean canChangePosition;
    protected boolean enableInNormal;
    protected boolean gestureEnabled;
    private final List<IControlComponent> components = new ArrayList<>();

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public abstract int getLayoutId();

    public void initView(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        activity = c instanceof Activity ? (Activity) c : null;
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setOnClickListener(v -> {
            if (showing) hide(); else show();
        });
    }

    public void setControlWrapper(ControlWrapper wrapper) {
        controlWrapper = wrapper;
        for (IControlComponent c : components) c.attach(wrapper);
    }

    public void addControlComponent(IControlComponent... parts) {
        for (IControlComponent part : parts) {
            if (components.contains(part)) continue;
            components.add(part);
            if (controlWrapper != null) part.attach(controlWrapper);
            View view = part.getView();
            if (view != null && view.getParent() == null) addView(view, 0);
        }
    }

    public void removeControlComponent(IControlComponent part) {
        components.remove(part);
        View view = part.getView();
        if (view != null && view.getParent() == this) removeView(view);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        onVisibilityChanged(true, null);
        for (IControlComponent c : components) c.onVisibilityChanged(true, null);
    }

    public void hide() {
        showing = false;
        onVisibilityChanged(false, null);
        for (IControlComponent c : components) c.onVisibilityChanged(false, null);
    }

    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    public void onButtonSelectedChanged(boolean isVisible) {
    }

    public void onReset() {
    }

    public void onPlayStateChanged(int playState) {
        for (IControlComponent c : components) c.onPlayStateChanged(playState);
        if (playState == 0) onReset();
    }

    public void onPlayerStateChanged(int playerState) {
        for (IControlComponent c : components) c.onPlayerStateChanged(playerState);
    }

    public void setProgress(int duration, int position) {
        for (IControlComponent c : components) c.setProgress(duration, position);
    }

    public boolean isAdaptCutout() {
        return false;
    }

    public int getCutoutHeight() {
        return 0;
    }

    public void setEnableOrientation(boolean enable) {
        enableOrientation = enable;
    }

    public void setCanChangePosition(boolean can) {
        canChangePosition = can;
    }

    public void setEnableInNormal(boolean enable) {
        enableInNormal = enable;
    }

    public void setGestureEnabled(boolean enable) {
        gestureEnabled = enable;
    }

    /** Passes the player's current states again. */
    public void refreshState() {
        if (controlWrapper == null) return;
        setProgress((int) controlWrapper.getDuration(), (int) controlWrapper.getCurrentPosition());
    }
}
