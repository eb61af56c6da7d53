/*
 * Row of secondary filter tags laid across the screen width, with a clear-all button that slides
 * left by its own width. setFilterTags computes per-tag widths and rebuilds one FilterTagView per
 * tag, and the setTag methods then address tags by index into that array. setClearBtnShow narrows
 * the tags and moves the clear button into the freed space, or reverses this, by chaining two 300
 * ms animations. Clicks on the tags and the button are forwarded to a TagClickListener, with the
 * tag index for tag clicks.
 */
package com.obvono.biz.show.filter.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.filter.entity.FilterTag;
import com.obvono.lib.common.device.DeviceUtils;
import com.obvono.lib.common.util.CollectionUtil;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ZZFilterLayout extends RelativeLayout implements View.OnClickListener {
    protected LinearLayout tagContainer;//标签容器
    protected TextView clearButton;//清除按钮

    /**
     * Filled by rebuildTags in the same order as tags; the index-based setters check indexes
     * against its length.
     */
    private FilterTagView[] tagViews;//装二级标签view的集合

    private List<FilterTag> tags;//二级标签数据
    private TagClickListener tagClickListener;
    /**
     * Screen width, read once in init; the tag container is forced to this width.
     */
    private int containerWidth;//一级标签容器的宽度
    private int clearWidth;//清楚按钮宽度
    private int tagWidth;//二级标签单个宽度

    //选中状态和普通状态下长度
    private int selectedTagWidth;
    /**
     * Per-tag widths with the clear button hidden and shown; setFilterTags shows how they are
     * split.
     */
    private int normalTagWidth;

    //私有变量
    private LayoutParams tagLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private ValueAnimator widthAnimator;
    private ObjectAnimator clearAnimator;

    /**
     * Last state requested through setClearBtnShow, used to tell a real change from a repeated
     * call.
     */
    private boolean clearBtnShown = false;

    public ZZFilterLayout(Context context) {
        super(context);
        tags = new ArrayList<>();
        init(context);
    }

    public ZZFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tags = new ArrayList<>();
        init(context);
    }

    public ZZFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tags = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        clearWidth = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.biz_show_filter_clear_width);//清除按钮宽度
        // containerWidth must be set before inflating and binding, because bindViews copies it
        // into the container's layout params.
        containerWidth = DeviceUtils.getScreenWidth(context);//一级标签容器需要的宽度
        inflate(context, R.layout.biz_show_view_filter_tag_layout, this);
        View view = this;
        bindViews(context, view);
    }

    private void bindViews(Context context, View view) {
        tagContainer = (LinearLayout) view.findViewById(R.id.biz_show_filter_tag_left_layout);
        clearButton = (TextView) view.findViewById(R.id.biz_show_filter_tag_clear_checkbox_id);
        ViewGroup.LayoutParams layoutParams = tagContainer.getLayoutParams();
        layoutParams.width = containerWidth;
        tagContainer.setLayoutParams(layoutParams);
    }

    /**
     * Widths are split evenly with integer division. Example: a 1080 px screen, a 120 px clear
     * button and 4 tags give tagWidth 270, normalTagWidth 270 and selectedTagWidth 960 / 4 = 240.
     * With an empty list the widths keep their previous values and the container is emptied.
     */
    public void setFilterTags(List<FilterTag> filterTags) {
        tags = filterTags;//拿到二级标签
        if (CollectionUtil.isNotEmpty(tags)) {
            int tagCount = tags.size();
            int normalWidth = containerWidth;//默认的
            int selectedWidth = containerWidth - clearWidth;//变小的长度

            tagWidth = containerWidth / tagCount;
            selectedTagWidth = selectedWidth / tagCount;
            normalTagWidth = normalWidth / tagCount;
        }

        rebuildTags(getContext());
    }

    public int getTagsChildCount() {
        //一级标签下二级标签的数量
        return tagContainer != null ? tagContainer.getChildCount() : 0;
    }

    //重新创建二级标签view
    private void rebuildTags(Context context) {
        // Old views are dropped first so that repeated setFilterTags calls don't append
        // duplicates.
        if (getTagsChildCount() > 0) {
            tagContainer.removeAllViews();
        }
        tagViews = new FilterTagView[tags.size()];
        for (int index = 0; index < tagViews.length; index++) {
            if (tags == null || index >= tags.size()) {
                continue;
            }
            FilterTag filterTag = tags.get(index);
            FilterTagView tagView = new FilterTagView(context);
            // The single layout params field is reused as a template, with its width set to the
            // full-screen share before each view is added. Shrinking to selectedTagWidth happens
            // only later, through setClearBtnShow.
            tagLayoutParams.width = tagWidth;
            tagView.setLayoutParams(tagLayoutParams);
            tagView.setGravity(Gravity.CENTER);
            tagView.setText(filterTag.getName());
            tagViews[index] = tagView;
            tagContainer.addView(tagView);
        }

        // Listeners are bound after all views are added, because the click tags are container
        // positions and these match the tag indexes.
        bindClickListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel and end, so that ending one animator does not start
        // its chained follow-up on a detached view.
        if (widthAnimator != null) {
            widthAnimator.removeAllListeners();
            widthAnimator.cancel();
            widthAnimator.end();
        }

        if (clearAnimator != null) {
            clearAnimator.removeAllListeners();
            clearAnimator.cancel();
            clearAnimator.end();
        }
    }

    /**
     * Repeating the current state skips animation but still applies the final layout, which also
     * resizes freshly rebuilt tags. Switching while an animation runs stops it and jumps straight
     * to the new layout instead of animating from a midway point.
     */
    public void setClearBtnShow(boolean show) {
        if (clearBtnShown == show) {
            //状态整存，不进行动画
            setWidthNoAnim(show);
            return;
        }

        boolean isAnimRunning = false;
        // In a chained sequence one animator runs while the other waits. Its listeners are removed
        // so that the stopped one cannot start its follow-up.
        if (clearAnimator != null && clearAnimator.isRunning()) {
            clearAnimator.removeAllListeners();
            clearAnimator.cancel();
            clearAnimator.end();
            isAnimRunning = true;
        } else if (widthAnimator != null && widthAnimator.isRunning()) {
            widthAnimator.removeAllListeners();
            widthAnimator.cancel();
            widthAnimator.end();
            isAnimRunning = true;
        }

        if (isAnimRunning) {
            setWidthNoAnim(show);
        } else {
            setAnim(show);//继续动画
        }

        //变更状态
        clearBtnShown = show;
    }

    //没有动画效果
    private void setWidthNoAnim(boolean show) {
        // Shown means the button is translated left by clearWidth and hidden means no offset,
        // matching the end values of createClearAnimator.
        if (show) {
            clearButton.setTranslationX(-clearWidth);
        } else {
            clearButton.setTranslationX(0);
        }

        for (int index = 0; tagViews != null && index < tagViews.length; index++) {
            View childView = tagViews[index];
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            layoutParams.width = show ? selectedTagWidth : normalTagWidth;
            childView.setLayoutParams(layoutParams);
        }
    }

    //动画效果
    private void setAnim(final boolean show) {
        // Showing shrinks the tags first and then slides the clear button in; hiding slides the
        // button out first and then widens the tags. Each end listener creates and starts a new
        // animator for the second step and stores it in the same field, so setClearBtnShow and
        // onDetachedFromWindow can stop it.
        clearAnimator = createClearAnimator(show);
        widthAnimator = createWidthAnimator(show);
        clearAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    widthAnimator = createWidthAnimator(show);
                    widthAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        widthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (show) {
                    clearAnimator = createClearAnimator(show);
                    clearAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (show) {
            widthAnimator.start();
        } else {
            clearAnimator.start();
        }
    }

    // 创建 按钮宽度 的动画，参数：show :true 表示动画从 默认宽度 》选中宽度
    private ValueAnimator createWidthAnimator(boolean show) {
        // With show true this animates from normalTagWidth to selectedTagWidth, and with false the
        // reverse; with the example widths that is 270 to 240 px. Every tag view gets the same
        // width on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(show ? normalTagWidth : selectedTagWidth, show ? selectedTagWidth : normalTagWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int index = 0; index < tagViews.length; index++) {
                    View view = tagViews[index];
                    int newValue = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = newValue;
                    view.setLayoutParams(params);
                }
            }
        });

        valueAnimator.setDuration(300);
        return valueAnimator;
    }

    //清除按钮
    private ObjectAnimator createClearAnimator(boolean show) {
        ObjectAnimator objectAnimator;
        if (show) {
            // Moves the button left by clearWidth from its laid-out position; a target of 0
            // returns it.
            objectAnimator = ObjectAnimator.ofFloat(clearButton, "translationX", -clearWidth);//按钮向左移动
        } else {
            objectAnimator = ObjectAnimator.ofFloat(clearButton, "translationX", 0f);//按钮复位
        }
        objectAnimator.setDuration(300);
        return objectAnimator;
    }

    /**
     * Empty text and indexes at or past the end are ignored, so the current title stays.
     */
    public void setTagText(CharSequence text, int index) {
        if (CharSequenceUtils.isEmpty(text) || tagViews == null ||
                index >= tagViews.length) {
            return;
        }

        //只设置二级文本
        FilterTagView tagView = tagViews[index];
        tagView.setText(text);
    }

    public void setTagIconAndColor(@DrawableRes int iconResId, @ColorRes int colorId, int index) {
        if (tagViews == null || index >= tagViews.length) {
            return;
        }
        FilterTagView tagView = tagViews[index];
        tagView.setIconAndColor(iconResId, colorId);//当前逻辑没有使用
    }

    //设置tag的文本和点击选中
    public void setTagTextAndState(boolean selected, String bizShowAll, int index) {
        setTagText(bizShowAll, index);
        setTagSelected(selected, index);
    }

    public void setTagSelected(boolean selected, int index) {
        if (selected) {
            setTagIconAndColor(R.drawable.biz_show_selector_filter_red, R.color.colorAccents, index);
        } else {
            setTagIconAndColor(R.drawable.biz_show_selector_filter, R.color.biz_show_color_selector_filter, index);
        }
    }

    public void setTagChecked(boolean checked, int index) {
        //根据条目状态设置文字和颜色状态
        if (tagViews == null ||
                index >= tagViews.length) {
            return;
        }
        FilterTagView tagView = tagViews[index];
        tagView.setChecked(checked);
    }

    /**
     * Passes the state to FilterTagView.applyState; highlighted tags take the accent color without
     * fading.
     */
    public void setTagState(boolean highlight, boolean checked, int index) {
        if (tagViews == null || index >= tagViews.length) {
            return;
        }
        FilterTagView tagView = tagViews[index];
        tagView.applyState(highlight, checked);
    }

    /**
     * Only the first min(tag count, text count) tags are changed. Each gets its text and is reset
     * to unhighlighted and unchecked: the colors snap to normal if it was already unchecked, and
     * the arrow animates back if it was checked.
     */
    public void setTagTexts(String[] texts) {
        if (tagViews != null) {
            int min = Math.min(tagViews.length, texts.length);
            for (int i = 0; i < min; i++) {
                setTagTextAndState(false, texts[i], i);//恢复默认的选中状态
                setTagState(false, false, i);
            }
        }
    }

    private void bindClickListeners() {
        int childCount = tagContainer.getChildCount();//二级标签数量
        for (int i = 0; i < childCount; i++) {
            View childAt = tagContainer.getChildAt(i);
            // The position is stored as the view tag so that onClick can map a click back to its
            // index.
            childAt.setTag(Integer.valueOf(i));
            childAt.setOnClickListener(this);
        }
        clearButton.setOnClickListener(this);
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    @Override
    public void onClick(View v) {
        if (tagClickListener == null) {
            return;
        }
        // The clear button is recognized by its id. Any other clicked view must carry an Integer
        // tag inside the current tag list, otherwise the click is dropped, and nothing is
        // forwarded until a listener is set.
        if (v.getId() == R.id.biz_show_filter_tag_clear_checkbox_id) {
            tagClickListener.onClearAllTagBtnClick();
        } else {
            Object tag = v.getTag();
            if (tag == null ||
                    !(tag instanceof Integer)) {
                return;
            }
            Integer index = (Integer) tag;
            if (tags != null) {
                if (index >= 0 && index < tags.size()) {
                    tagClickListener.onParentTagClick(index);
                }
            }
        }
    }

    /**
     * Callbacks for a tag tap, which passes its index in the list given to setFilterTags, and for
     * the clear-all button.
     */
    public interface TagClickListener {
        void onParentTagClick(int index);

        void onClearAllTagBtnClick();
    }
}
