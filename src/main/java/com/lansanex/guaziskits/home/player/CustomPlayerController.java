/*
 * Drives a video player overlay: it inflates its own layout, wires a play/pause button and a
 * loading spinner, and shows or hides them on the play and player state callbacks from the
 * GestureVideoController base. During initView it looks up the views and binds clicks. It then
 * turns off orientation, seeking, normal-mode and gesture handling before attaching a bottom bar
 * and a CustomGestureView as control components. The static bottomModeEnabled flag decides whether
 * that bottom bar is attached and whether seeking is allowed. Three tab views are looked up only
 * once a non-null ControllerListener is set, and their clicks are forwarded to it.
 */
package com.lansanex.guaziskits.home.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cylatia.video.controller.GestureVideoController;
import com.cylatia.video.ui.view.CustomGestureView;
import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.view.HomeTabView;

import app.common.DimenUtils;
import core.ui.home.player.listener.ControllerListener;

public class CustomPlayerController extends GestureVideoController implements View.OnClickListener {

    public ImageView playButton;
    public ProgressBar loadingProgress;
    /**
     * Static, so one value is shared by every controller instance; it is read only when
     * updateBottomView runs.
     */
    public static boolean bottomModeEnabled;
    /**
     * Created lazily on the first updateBottomView call made while bottomModeEnabled is false, and
     * null until then.
     */
    public CustomerPlayerBottomView bottomView;

    public ControllerListener controllerListener;
    /**
     * These stay null until setControllerListener receives a non-null listener, so setNotice and
     * setSubscript depend on that call having happened.
     */
    public HomeTabView firstTabView, secondTabView, thirdTabView;

    public Context context;

    public CustomPlayerController(Context context) {
        this(context, null);
    }

    public CustomPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_full_controller;
    }

    @Override
    public void initView(Context context) {
        // The base runs first so the layout from getLayoutId exists before findViews looks up its
        // children, and the binding and state steps after it rely on those found views.
        super.initView(context);
        this.context = context;
        findViews();
        bindClickListeners();
        initPlayerState();
    }

    @Override
    public void onReset() {
    }

    public final void findViews() {
        playButton = (ImageView) findViewById(R.id.iv_start);
        loadingProgress = (ProgressBar) findViewById(R.id.loading);
    }

    public final void bindClickListeners() {
        playButton.setOnClickListener(this);
    }


    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Every listed state except 1 and 6 hides the spinner; states 0 and 5 also deselect the
        // play button, and 5 hides the button entirely.
        switch (playState) {
            case -1:
            case 2:
            case 3:
            case 4:
            case 7:
                loadingProgress.setVisibility(GONE);
                break;
            case 0:
                playButton.setSelected(false);
                loadingProgress.setVisibility(GONE);
                break;
            case 1:
            case 6:
                loadingProgress.setVisibility(VISIBLE);
                break;
            case 5:
                loadingProgress.setVisibility(GONE);
                playButton.setVisibility(GONE);
                playButton.setSelected(false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            case 1001:
                // Both -1 arguments are MATCH_PARENT, so the controller fills its parent.
                FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                setLayoutParams(fullLayoutParams);
                playButton.setVisibility(GONE);
                break;
            case 1002:
                // The button is shown only while the controls are showing, so it matches the rest
                // of the overlay.
                if (isShowing()) {
                    playButton.setVisibility(VISIBLE);
                } else {
                    playButton.setVisibility(GONE);
                }
                break;
        }

        // Runs after the switch for every player state and resets the button's side margins from
        // the activity's requested orientation; other orientations leave the margins unchanged.
        if (activity != null && isAdaptCutout()) {

            int orientation = activity.getRequestedOrientation();
            int paddingValue = DimenUtils.dpToPx(24f);
            // For example, if 24dp converts to 72 px and the cutout is 80 px, landscape sets 152
            // px on both sides, while portrait and reverse landscape set 72 px.
            int padding = getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                ((FrameLayout.LayoutParams) playButton.getLayoutParams()).setMargins(paddingValue, 0, paddingValue, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // Keep the button clear of the display cutout
                ((FrameLayout.LayoutParams) playButton.getLayoutParams()).setMargins(paddingValue + padding, 0,
                        paddingValue + padding, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                ((FrameLayout.LayoutParams) playButton.getLayoutParams()).setMargins(paddingValue, 0,
                        paddingValue, 0);
            }
        }

    }


    @Override
    public void setProgress(int duration, int position) {
        super.setProgress(duration, position);
    }

    @Override
    public void onVisibilityChanged(boolean isShow, Animation animation) {
        // Outside full screen the button is left untouched.
        if (controlWrapper.isFullScreen()) {
            if (isShow) {
                // This check keeps an already visible button from replaying its show animation,
                // while hiding always applies.
                if (playButton.getVisibility() == GONE) {
                    playButton.setVisibility(VISIBLE);
                    if (animation != null) {
                        playButton.startAnimation(animation);
                    }
                }
            } else {
                playButton.setVisibility(GONE);
                if (animation != null) {
                    playButton.startAnimation(animation);
                }
            }
        }

    }


    @Override
    public void onButtonSelectedChanged(boolean isVisible) {

        if (isVisible) {
            playButton.setSelected(true);
            context.getResources().getString(R.string.stv_have_record);
        } else {
            playButton.setSelected(false);
            context.getResources().getString(R.string.stv_have_no_record);
        }
    }

    public void showGestureView(String tag) {

        updateBottomView();

        // Each call adds a new gesture view, so repeated calls attach several.
        addControlComponent(new CustomGestureView(context));
    }


    public void updateBottomView() {

        // When the flag is set, the bar is detached and seeking is turned off; when it is clear,
        // the bar is attached and seeking is turned on.
        if (bottomModeEnabled) {
            if (bottomView != null) {
                removeControlComponent(bottomView);
            }
        } else {
            if (bottomView == null) {
                bottomView = new CustomerPlayerBottomView(context);
                bottomView.setKeepVisible(true);
            }

            // Removing before adding keeps the same view from being attached twice when this
            // method runs again.
            removeControlComponent(bottomView);

            addControlComponent(bottomView);
        }

        setCanChangePosition(!bottomModeEnabled);
    }

    public final void initPlayerState() {
        // Runs from initView after the views are found and bound; refreshState comes after the
        // four switches are set and before the bottom bar and gesture view are attached.
        setEnableOrientation(false);
        setCanChangePosition(false);
        setEnableInNormal(false);
        setGestureEnabled(false);
        refreshState();

        showGestureView("");
    }


    public CustomerPlayerBottomView getBottomView() {
        return bottomView;
    }

    @Override
    public void onClick(View v) {

        // The tab cases fire only after setControllerListener bound them, and each does nothing
        // while the listener is null; the play button toggles playback through controlWrapper.
        switch (v.getId()) {
            case R.id.iv_between_tab:
                if (controllerListener != null) {
                    controllerListener.onFirstClicked(v);
                }
                break;
            case R.id.iv_record_tab:
                if (controllerListener != null) {
                    controllerListener.onSecondClicked(v);
                }
                break;
            case R.id.iv_nav_tab:
                if (controllerListener != null) {
                    controllerListener.onZDetailClicked();
                }
                break;
            case R.id.iv_start:
                controlWrapper.togglePlay();
                break;
            default:
                break;
        }
    }

    public void setControllerListener(ControllerListener listener) {

        // Tab clicks are bound only for a non-null listener; passing null later clears the
        // listener but keeps the bindings, whose clicks then do nothing.
        if (listener != null) {
            firstTabView = findViewById(R.id.iv_between_tab);
            secondTabView = findViewById(R.id.iv_record_tab);
            thirdTabView = findViewById(R.id.iv_nav_tab);

            firstTabView.setOnClickListener(this);
            secondTabView.setOnClickListener(this);
            thirdTabView.setOnClickListener(this);
        }

        controllerListener = listener;
    }

    public void setNotice(boolean isCanNotice) {
        // Requires the tab views found by an earlier setControllerListener call with a non-null
        // listener.
        secondTabView.setVisibility(isCanNotice ? VISIBLE : GONE);
    }

    public void setCustomerBottomListener(CustomerPlayerBottomView.CustomerListener customerBottom) {
        // Does nothing if the bottom bar was never created, which is the case when
        // bottomModeEnabled was true on every updateBottomView call.
        if (bottomView != null) {
            bottomView.setCustomerListener(customerBottom);
        }
    }

    public void setSubscript(boolean isCanSubscript) {
        // Shows exactly one of the first two tabs: the second when the flag is true, the first
        // when it is false.
        firstTabView.setVisibility(isCanSubscript ? GONE : VISIBLE);
        secondTabView.setVisibility(isCanSubscript ? View.VISIBLE : GONE);
    }
}
