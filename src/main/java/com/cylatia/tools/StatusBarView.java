/*
 * A View with no behavior of its own, offering the plain constructor and the one used for XML
 * inflation.
 */
package com.cylatia.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }

}
