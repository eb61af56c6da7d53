/*
 * A custom navigation bar for the goods detail screen: it inflates its own layout into itself,
 * forwards clicks on the back, star and share icons to one external listener, and switches between
 * two styles. Callers store the title and favourite flag with setCenterTitle or setLove first,
 * then call setStyle, which reads those stored values. setBgAlpha fades the background and the
 * title together.
 */
package com.obvono.biz.show.newdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;

/**
 * 自定义的导航条
 */

public class GoodsNavbar extends LinearLayout implements View.OnClickListener {
    protected View rootView;
    protected ImageView mLeftBackImg;
    protected ImageView mRightStarImg;
    protected ImageView mRightShareImg;
    protected RelativeLayout mRootLayout;
    /**
     * Single external receiver for icon clicks; while it is null, clicks are only tracked and not
     * handled.
     */
    private View.OnClickListener mOnClickListener;
    protected TextView mNameTv;
    private int mType;
    private String mNameTitle;
    private boolean mLove;
    private View mBgView;

    /**
     * Style codes accepted by setStyle; any other value stores the type but leaves the views
     * unchanged.
     */
    public static class Type {
        public static final int TOP = 3001;
        public static final int CENTER = 3002;
    }


    public void setClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Analytics hooks wrap the forwarded click, one before and one after the external listener
        // runs.
        VdsAgent.onClick(this, v);
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public GoodsNavbar(Context context) {
        this(context, null);
    }

    public GoodsNavbar(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr -1 to the three-argument constructor, which inflates the
        // layout.
        this(context, attrs, -1);
    }

    public GoodsNavbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public GoodsNavbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // inflate with this as root attaches the layout to the bar and returns the bar, so
        // initView searches the bar's own children; setListener must come after, since it uses the
        // views found there.
        initView(inflate(context, R.layout.biz_show_goods_detail_navbar, this));
        setListener();
    }

    public void setStyle(int type) {
        mType = type;
        // TOP shows the name text and hides the star; it does not touch the text, so whatever
        // setCenterTitle last set stays.
        if (mType == Type.TOP) {
            mNameTv.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mNameTv, VISIBLE);
            mRightStarImg.setVisibility(GONE);
        } else if (mType == Type.CENTER) {
            // CENTER acts only once a title has been stored through setCenterTitle; with a null
            // title the views keep their previous state. It applies the stored favourite flag to
            // the star image before setting the star view to GONE.
            if (null != mNameTitle) {
                mNameTv.setText(mNameTitle);
                mNameTv.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(mNameTv, VISIBLE);
                setStar(mLove);
                mRightStarImg.setVisibility(GONE);
            }
        }
    }

    /**
     * Only swaps the drawable between the selected and normal star; visibility is decided by
     * setStyle.
     */
    public void setStar(boolean love) {
        if (love) {
            mRightStarImg.setImageResource(R.drawable.biz_show_item_detail_star_select);
        } else {
            mRightStarImg.setImageResource(R.drawable.biz_show_item_detail_star_normal);
        }
    }

    public void setCenterTitle(String title, boolean love) {
        mNameTitle = title;
        // The null check covers calls made before the views exist; title and flag are stored
        // either way for a later setStyle(CENTER).
        if(null != mNameTv)  {
            mNameTv.setText(mNameTitle);
        }
        mLove = love;
    }

    public void setLove(boolean love) {
        mLove = love;
    }

    public int getStyle() {
        return mType;
    }

    /**
     * The same alpha goes to the background and the title, e.g. 0.5f makes both half transparent;
     * View alpha is expected in 0..1.
     */
    public void setBgAlpha(float alphaPercent) {
        if (mBgView!= null) {
            mBgView.setAlpha(alphaPercent);
        }
        if (mNameTv!=null){
            mNameTv.setAlpha(alphaPercent);
        }
    }

    private void initView(View view) {
        mLeftBackImg = view.findViewById(R.id.biz_show_goods_navbar_left_back_img);
        mRightStarImg = view.findViewById(R.id.biz_show_goods_navbar_right_star_img);
        mRightShareImg = view.findViewById(R.id.biz_show_goods_navbar_right_share_img);
        mRootLayout = view.findViewById(R.id.biz_show_goods_navbar_root_layout);
        mNameTv = view.findViewById(R.id.biz_show_goods_navbar_name_tv);
        mBgView = view.findViewById(R.id.biz_show_goods_navbar_bg_view);
    }

    private void setListener() {
        mLeftBackImg.setOnClickListener(this);
        mRightStarImg.setOnClickListener(this);
        mRightShareImg.setOnClickListener(this);
    }
}
