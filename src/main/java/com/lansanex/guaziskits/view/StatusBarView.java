/*
 * Adds nothing to View but its two constructors, one for code and one for layout inflation, so it
 * draws only its background.
 */
package com.lansanex.guaziskits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 沉浸状态栏
 *
 */
public class StatusBarView extends View {
	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusBarView(Context context) {
		super(context);
	}
}
