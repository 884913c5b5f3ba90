/*
 * Clips a view's drawing to a rounded rectangle or circle and strokes an optional border around
 * it. init reads radii, stroke and layer options from XML attributes and allocates the paths and
 * rectangles. updateSize, called with the view's size, turns the four corner radii into the radius
 * arrays and rectangles used for drawing. The host calls beginLayer before its content and draw
 * after it: draw erases everything outside the rounded shape inside that layer, restores it, then
 * paints the border on the underlying canvas. Each radius or stroke setter stores its value,
 * reruns updateSize with the stored size and invalidates the view.
 */
package ui.roundcorner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cylatia.roundcorners.R;

import app.common.DimenUtils;

public class RoundCornerHelperImpl implements RoundCornerHelper {
    public Context context;
    public View view;
    /**
     * Corner radii in pixels; updateSize overwrites all four with half the shorter side when
     * circle is set.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public boolean circle;
    public float strokeWidth;
    /**
     * Eight values each, an x/y radius pair per corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects; filled by updateRadii.
     */
    public float[] outerRadii;
    public float[] innerRadii;
    public int strokeColor;
    public int width;
    public int height;
    public Paint paint;
    public Xfermode xfermode;
    /**
     * outerRect is the view inset by the full stroke width and bounds the visible content.
     * innerRect is inset by half the stroke and carries the border's centre line. viewRect is the
     * whole view.
     */
    public RectF outerRect;
    public RectF innerRect;
    public RectF viewRect;
    public Path outerPath;
    public Path clipPath;
    /**
     * When stateful, draw picks strokeColor from it for the current drawable state, overriding
     * setStrokeColor.
     */
    public ColorStateList strokeColorStateList;
    /**
     * Comes from the rNewLayer attribute and selects the saveLayer bounds in beginLayer and a
     * software layer in init.
     */
    public boolean newLayer;

    public RoundCornerHelperImpl() {
    }

    @Override
    public void setBottomLeftRadius(float radius) {
        // Setters do nothing before init has stored a context, so values set earlier are lost
        // rather than queued.
        if (this.context == null) {
            return;
        }
        // The value goes through DimenUtils.dpToPx, whereas radii from XML come from getDimension,
        // which already resolves to pixels.
        this.bottomLeftRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void setCircle(boolean val) {
        // Only records the flag; the circular radii are applied on the next updateSize, and
        // nothing is invalidated here.
        this.circle = val;
    }

    @Override
    public void setTopLeftRadius(float radius) {
        if (this.context == null) {
            return;
        }
        this.topLeftRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void setBottomRadius(float radius) {
        if (this.context == null) {
            return;
        }
        this.bottomRightRadius = this.bottomLeftRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void setTopRadius(float radius) {
        if (this.context == null) {
            return;
        }
        this.topRightRadius = this.topLeftRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void beginLayer(Canvas canvas) {
        // The layer covers the whole view when newLayer is set and the SDK is above 28; otherwise
        // it covers only outerRect, so content outside outerRect is clipped. draw ends with
        // canvas.restore, which composites and pops this layer.
        canvas.saveLayer(this.newLayer && Build.VERSION.SDK_INT > 28 ? this.viewRect : this.outerRect, (Paint) null, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void setTopRightRadius(float radius) {
        if (this.context == null) {
            return;
        }
        this.topRightRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void init(Context context, AttributeSet attributeSet, View view) {
        // A ViewGroup without a background skips its own draw pass by default; a transparent
        // background makes that pass run so the helper can draw.
        if (view instanceof ViewGroup && view.getBackground() == null) {
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }

        this.context = context;
        this.view = view;
        this.outerRadii = new float[8];
        this.innerRadii = new float[8];
        this.paint = new Paint();
        this.outerRect = new RectF();
        this.innerRect = new RectF();
        this.viewRect = new RectF();
        this.outerPath = new Path();
        this.clipPath = new Path();
        // API 23 and above erase the area outside the shape with DST_OUT. Older levels draw the
        // shape itself with DST_IN, keeping only the pixels under it.
        if (Build.VERSION.SDK_INT >= 23) {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        } else {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }

        // White is the border colour when rStrokeColor is absent.
        this.strokeColor = Color.WHITE;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundCorner);
        if (typedArray == null) {
            return;
        }
        float allRadius = typedArray.getDimension(R.styleable.RoundCorner_rRadius, 0.0F);
        float leftRadius = typedArray.getDimension(R.styleable.RoundCorner_rLeftRadius, allRadius);
        float rightRadius = typedArray.getDimension(R.styleable.RoundCorner_rRightRadius, allRadius);
        float topRadius = typedArray.getDimension(R.styleable.RoundCorner_rTopRadius, allRadius);
        float bottomRadius = typedArray.getDimension(R.styleable.RoundCorner_rBottomRadius, allRadius);
        // Each corner falls back to its side radius: top or bottom when above zero, otherwise left
        // or right, which default to rRadius. With rRadius 8 and rTopRadius 12, the top corners
        // get 12 and the bottom corners 8. An explicit corner attribute always wins.
        this.topLeftRadius = typedArray.getDimension(R.styleable.RoundCorner_rTopLeftRadius, topRadius > 0.0F ? topRadius : leftRadius);
        this.topRightRadius = typedArray.getDimension(R.styleable.RoundCorner_rTopRightRadius, topRadius > 0.0F ? topRadius : rightRadius);
        this.bottomLeftRadius = typedArray.getDimension(R.styleable.RoundCorner_rBottomLeftRadius, bottomRadius > 0.0F ? bottomRadius : leftRadius);
        this.bottomRightRadius = typedArray.getDimension(R.styleable.RoundCorner_rBottomRightRadius, bottomRadius > 0.0F ? bottomRadius : rightRadius);
        this.strokeWidth = typedArray.getDimension(R.styleable.RoundCorner_rStrokeWidth, 0.0F);
        this.strokeColor = typedArray.getColor(R.styleable.RoundCorner_rStrokeColor, this.strokeColor);
        this.strokeColorStateList = typedArray.getColorStateList(R.styleable.RoundCorner_rStrokeColor);

        newLayer = typedArray.getBoolean(R.styleable.RoundCorner_rNewLayer, false);
        // On API 28 and above, a ViewGroup with rNewLayer is switched to a software layer.
        if (newLayer) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (view instanceof ViewGroup) {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        }

        typedArray.recycle();
    }

    @Override
    public void updateSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (this.circle) {
            // Half the shorter side, so 100 by 60 gives 30 for every corner, replacing any radii
            // set before.
            float defaultRadius = (float) Math.min(height, width) * 1.0F / 2.0F;
            this.topLeftRadius = defaultRadius;
            this.topRightRadius = defaultRadius;
            this.bottomRightRadius = defaultRadius;
            this.bottomLeftRadius = defaultRadius;
        }

        this.updateRadii();
        if (this.outerRect != null) {
            // With width 100, height 60 and stroke 4, outerRect is (4,4,96,56) and innerRect
            // (2,2,98,58). A 4-pixel stroke centred on innerRect spans from the view edge to
            // outerRect, so the border fills the band the clip removes.
            this.outerRect.set(this.strokeWidth, this.strokeWidth, (float) width - this.strokeWidth, (float) height - this.strokeWidth);
        }

        if (this.innerRect != null) {
            this.innerRect.set(this.strokeWidth / 2.0F, this.strokeWidth / 2.0F, (float) width - this.strokeWidth / 2.0F, (float) height - this.strokeWidth / 2.0F);
        }

        if (this.viewRect != null) {
            this.viewRect.set(0.0F, 0.0F, (float) width, (float) height);
        }

    }

    @Override
    public void setStrokeColor(int color) {
        // Does not check for a context, and no dp conversion applies because this is a colour.
        this.strokeColor = color;
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void setRightRadius(float radius) {
        if (this.context == null) {
            return;
        }
        this.bottomRightRadius = this.topRightRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void setLeftRadius(float radius) {
        if (this.context == null) {
            return;
        }
        this.bottomLeftRadius = this.topLeftRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void setBottomRightRadius(float radius) {
        if (this.context == null) {
            return;
        }
        this.bottomRightRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void setStrokeWidth(float width) {
        if (this.context == null) {
            return;
        }
        this.strokeWidth = DimenUtils.dpToPx(width);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }

    @Override
    public void draw(Canvas canvas, final int[] states) {
        // paint and outerPath are shared with the border step below, so both are reset each frame
        // before the clip shape is built.
        this.paint.reset();
        this.outerPath.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setXfermode(this.xfermode);

        this.outerPath.addRoundRect(this.outerRect, this.outerRadii, Path.Direction.CCW);
        // 擦除圆角矩形之外的区域
        if (Build.VERSION.SDK_INT >= 23) {
            this.clipPath.reset();
            this.clipPath.addRect(this.viewRect, Path.Direction.CCW);
            // clipPath becomes the whole view minus the rounded shape, which is the area DST_OUT
            // removes.
            this.clipPath.op(this.outerPath, Path.Op.DIFFERENCE);
            canvas.drawPath(this.clipPath, this.paint);
        } else {
            canvas.drawPath(this.outerPath, this.paint);
        }

        this.paint.setXfermode(null);
        // Pops the layer opened by beginLayer, so draw must follow exactly one beginLayer on the
        // same canvas.
        canvas.restore();
        // The border is painted after the restore, so it lands on the underlying canvas and is not
        // erased by the clip.
        if (this.strokeWidth > 0.0F) {

            if (this.strokeColorStateList != null && this.strokeColorStateList.isStateful()) {
                // The chosen colour is stored back into strokeColor and stays in effect for later
                // draws.
                this.strokeColor = this.strokeColorStateList.getColorForState(states, this.strokeColorStateList.getDefaultColor());
            }

            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setColor(this.strokeColor);
            this.outerPath.reset();
            this.outerPath.addRoundRect(this.innerRect, this.innerRadii, Path.Direction.CCW);
            canvas.drawPath(this.outerPath, this.paint);
        }
    }

    /**
     * Outer radii shrink by the full stroke width and inner radii by half, keeping each curve
     * concentric with its inset rectangle; radius 30 and stroke 4 give outer 26 and inner 28.
     */
    public final void updateRadii() {
        float topLeftRadius = this.topLeftRadius - this.strokeWidth;
        float topRightRadius = this.topRightRadius - this.strokeWidth;
        float bottomRightRadius = this.bottomRightRadius - this.strokeWidth;
        float bottomLeftRadius = this.bottomLeftRadius - this.strokeWidth;
        float[] tempOuterRadii = this.outerRadii;
        float[] tempInnerRadii = this.innerRadii;
        tempOuterRadii[0] = tempOuterRadii[1] = topLeftRadius;
        tempOuterRadii[2] = tempOuterRadii[3] = topRightRadius;
        tempOuterRadii[4] = tempOuterRadii[5] = bottomRightRadius;
        tempOuterRadii[6] = tempOuterRadii[7] = bottomLeftRadius;
        tempInnerRadii[0] = tempInnerRadii[1] = this.topLeftRadius - this.strokeWidth / 2.0F;
        tempInnerRadii[2] = tempInnerRadii[3] = this.topRightRadius - this.strokeWidth / 2.0F;
        tempInnerRadii[4] = tempInnerRadii[5] = this.bottomRightRadius - this.strokeWidth / 2.0F;
        tempInnerRadii[6] = tempInnerRadii[7] = this.bottomLeftRadius - this.strokeWidth / 2.0F;
    }

    @Override
    public void setRadius(float radius) {
        if (this.context == null) {
            return;
        }
        // Sets all four corners at once; with circle set, the next updateSize replaces them again.
        this.topLeftRadius = this.topRightRadius = this.bottomLeftRadius = this.bottomRightRadius = DimenUtils.dpToPx(radius);
        if (this.view != null) {
            this.updateSize(this.width, this.height);
            this.view.invalidate();
        }

    }
}
