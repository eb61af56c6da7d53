// Stand-in for the InfiniteIndicator library (cn.lightsky.infiniteindicator): the banner's settings, built by Builder.
package cn.lightsky.infiniteindicator;

import androidx.viewpager.widget.ViewPager;

import cn.lightsky.infiniteindicator.recycle.BaseViewBinder;

public class IndicatorConfiguration {

    public enum IndicatorPosition {
        Center_Bottom, Left_Bottom, Right_Bottom
    }

    final ImageLoader imageLoader;
    final boolean autoScroll;
    final boolean stopWhileTouch;
    final BaseViewBinder viewBinder;
    final ViewPager.OnPageChangeListener onPageChangeListener;
    final OnPageClickListener onPageClickListener;
    final IndicatorPosition position;

    IndicatorConfiguration(Builder b) {
        imageLoader = b.imageLoader;
        autoScroll = b.autoScroll;
        stopWhileTouch = b.stopWhileTouch;
        viewBinder = b.viewBinder;
        onPageChangeListener = b.onPageChangeListener;
        onPageClickListener = b.onPageClickListener;
        position = b.position;
    }

    public static class Builder {
        ImageLoader imageLoader;
        boolean autoScroll;
        boolean stopWhileTouch;
        BaseViewBinder viewBinder;
        ViewPager.OnPageChangeListener onPageChangeListener;
        OnPageClickListener onPageClickListener;
        IndicatorPosition position = IndicatorPosition.Center_Bottom;

        public Builder imageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; return this; }
        public Builder isAutoScroll(boolean autoScroll) { this.autoScroll = autoScroll; return this; }
        public Builder isStopWhileTouch(boolean stopWhileTouch) { this.stopWhileTouch = stopWhileTouch; return this; }
        public Builder viewBinder(BaseViewBinder viewBinder) { this.viewBinder = viewBinder; return this; }
        public Builder onPageChangeListener(ViewPager.OnPageChangeListener l) { this.onPageChangeListener = l; return this; }
        public Builder onPageClickListener(OnPageClickListener l) { this.onPageClickListener = l; return this; }
        public Builder position(IndicatorPosition position) { this.position = position; return this; }

        public IndicatorConfiguration build() {
            return new IndicatorConfiguration(this);
        }
    }
}
