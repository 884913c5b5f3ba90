/*
 * Contract for a helper that gives a view rounded or circular corners and an optional border; the
 * host view passes it its attributes, its size and its canvas.
 */
package ui.roundcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public interface RoundCornerHelper {
    void setBottomLeftRadius(float radius);

    void setCircle(boolean circle);

    void setTopLeftRadius(float radius);

    void setBottomRadius(float radius);

    void setTopRadius(float radius);

    /**
     * The implementation here opens a layer that draw later restores, so each beginLayer needs a
     * matching draw.
     */
    void beginLayer(Canvas canvas);

    void setTopRightRadius(float radius);

    void init(Context context, AttributeSet attributeSet, View view);

    void updateSize(int width, int height);

    void setStrokeColor(int color);

    void setRightRadius(float radius);

    void setLeftRadius(float radius);

    void setBottomRightRadius(float radius);

    void setStrokeWidth(float width);

    void draw(Canvas canvas, int[] states);

    void setRadius(float radius);
}
