// Stand-in for BannerViewPager (com.zhpan.bannerview), which no registry this build reaches
// serves: a ViewPager2 that shows the adapter's pages, plays them in turn every interval, draws a
// dot per page in the slider colours, and reports page clicks and page changes.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final IndicatorView indicator;
    private BaseBannerAdapter<T> adapter;
    private int interval = 3000;
    private boolean attached;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                // This stub has exactly one item per page, so after the last page autoplay
                // animates back to page 0. The library's looping mode instead pads the item count
                // so that autoplay keeps moving forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(-1, -1));
        indicator = new IndicatorView(context);
        float density = getResources().getDisplayMetrics().density;
        LayoutParams lp = new LayoutParams(-1, (int) (16 * density));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicator, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        if (adapter != null) adapter.pageClickListener = listener;
        pendingClickListener = listener;
        return this;
    }

    private OnPageClickListener pendingClickListener;

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public void create() {
        if (adapter == null) throw new NullPointerException("You must set adapter for BannerViewPager");
        adapter.pageClickListener = pendingClickListener;
        viewPager.setAdapter(adapter);
        indicator.invalidate();
        startLoop();
    }

    public void create(List<T> data) {
        if (adapter == null) throw new NullPointerException("You must set adapter for BannerViewPager");
        adapter.setData(data);
        if (viewPager.getAdapter() != adapter) {
            create();
        } else {
            viewPager.setCurrentItem(0, false);
            indicator.invalidate();
            startLoop();
        }
    }

    public List<T> getData() {
        return adapter == null ? null : adapter.getData();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void startLoop() {
        removeCallbacks(loop);
        if (attached && adapter != null && adapter.getItemCount() > 1) postDelayed(loop, interval);
    }

    public void stopLoop() {
        removeCallbacks(loop);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopLoop();
        super.onDetachedFromWindow();
    }

    private final class IndicatorView extends View {
        int normalColor = Color.argb(0x66, 0, 0, 0);
        int checkedColor = Color.WHITE;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count < 2) return;
            float r = getHeight() / 6f;
            float gap = r * 3;
            float start = (getWidth() - (count - 1) * gap) / 2f;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == viewPager.getCurrentItem() ? checkedColor : normalColor);
                canvas.drawCircle(start + i * gap, getHeight() / 2f, r, paint);
            }
        }
    }
}
