/*
 * Builds a share card for an order comment and turns it into a saved image. The card holds a sized
 * logo strip, the avatar, name, address, coupon line, comment text, comment photos and a QR code
 * pointing at the comment's show page. setCommentShareInfo starts the asynchronous loads. Each
 * load adds to loadAllImgCount when started and to loadImgCount when its image arrives, and
 * loadCallback fires WechatShareCallback once the counts meet. The caller can then call
 * createShareFile, which draws this view to a bitmap, inserts it into MediaStore and returns its
 * size and file path. Failed loads are only logged and never counted, so the callback fires only
 * if every counted load succeeds.
 */
package com.obvono.biz.order.ordercomment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.entity.BoxShareImg;
import com.obvono.android.lib_share.utils.CreateQRCodeTask;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.ZZSimpleTarget;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderCommentWechatShareLayout
        extends LinearLayout
        implements View.OnClickListener, CreateQRCodeTask.ZZQRCodeEncoderDelegate {

    /**
     * Resolved once when the class loads, from the context ProxyFactory supplies. Wherever no
     * parameter shadows it, as in initView, setCouponText and addImgToLayout, this static is used
     * instead of the view's own context.
     */
    public static final Context context = ProxyFactory.getContext();
    public static final int mAppWidth = DevicesUtils.getAppWidth(context);
    /**
     * Pixel size passed to createQRCode. A value of zero or less means no QR task is started.
     */
    public static final int mQrWidth
            = ResUtils.getDimensionPixelOffset(context, R.dimen.biz_order_ordercomment_share_qrcode_width);
    /**
     * The avatar is requested and decoded as a square of this many pixels per side.
     */
    public static final int iconWidth
            = ResUtils.getDimensionPixelOffset(context, R.dimen.biz_order_ordercomment_share_icon_width);
    public static final int mQrCodeBgColor = ContextCompat.getColor(ProxyFactory.getContext(),
            com.obvono.android.lib_share.R.color.lib_share_screenshot_qrcode_bg);
    protected LinearLayout mImgLayout;
    protected ImageView mLogoImg;
    protected TextView mTitleTv;
    protected CircleImageView mIconImg;
    protected TextView mNameTv;
    protected TextView mAddrTv;
    protected TextView mCouponTv;
    protected TextView mContentTv;
    protected TextView mQrTitleTv;
    protected ImageView mQrcodeImg;
    protected TextView mCouponGetTv;
    protected TextView mCouponShareTv;
    protected ScrollView mRootScrollLayout;
    protected View rootView;
    private CreateQRCodeTask mCreateQRCodeTask;
    private OrderCommentShareInfo mCommentShareInfo;
    /**
     * mShareActivity holds a strong reference taken from this weak one when setCommentShareInfo
     * runs. The avatar and comment photos load only when it is non-null.
     */
    private WeakReference<Activity> mWeakActivity;
    private Activity mShareActivity;
    /**
     * Neither counter is reset, so a second setCommentShareInfo adds to the existing totals.
     * mImgLayout is not cleared either, so new photos are appended after old ones.
     */
    private int loadImgCount = 0;
    private int loadAllImgCount = 0;
    private WechatShareCallback mShareCallback;

    public OrderCommentWechatShareLayout(Context context) {
        this(context, null);
    }

    public OrderCommentWechatShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OrderCommentWechatShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OrderCommentWechatShareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * View.inflate with a non-null root attaches the layout and returns that root, so rootView is
     * this layout itself.
     */
    private void init(final Context context) {
        rootView = inflate(context, R.layout.biz_order_ordercomment_wechat_share_layout, this);
        initView(rootView);
    }

    private void initView(View rootView) {
        mLogoImg = (ImageView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_logo_img);
        mTitleTv = (TextView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_title_tv);
        mIconImg = (CircleImageView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_icon_img);
        mNameTv = (TextView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_name_tv);
        mAddrTv = (TextView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_addr_tv);
        mCouponTv = (TextView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_comment_coupon_tv);
        mContentTv = (TextView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_comment_content_tv);
        mImgLayout = (LinearLayout) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_comment_img_layout);
        mQrcodeImg = (ImageView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_qrcode_img);
        mQrTitleTv = (TextView) rootView.findViewById(R.id.biz_order_ordercomment_wechat_share_qr_title_tv);

        // Fixes this view's width to the app width up front, so later measuring and drawing use
        // the same width as createBitmap.
        int appWidth = DevicesUtils.getAppWidth(context);
        LayoutParams layoutParams = new LayoutParams(appWidth, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    /**
     * Loads are registered in a fixed order: avatar, then comment photos, then QR code. A null
     * activity leaves mShareActivity null, which skips the avatar and photo loads, though the
     * avatar still counts toward the total.
     */
    public void setCommentShareInfo(Activity activity, OrderCommentShareInfo info) {
        mCommentShareInfo = info;
        mWeakActivity = new WeakReference<>(activity);
        if (mCommentShareInfo == null) {
            return;
        }

        if (mWeakActivity != null) {
            mShareActivity = mWeakActivity.get();
        }

        setLogoImg();
        setIconImg();
        mNameTv.setText(mCommentShareInfo.userName);
        mAddrTv.setText(mCommentShareInfo.simpleAddress);
        setCouponText();
        mContentTv.setText(mCommentShareInfo.userComment);
        if (mShareActivity != null) {
            setCommentImg(mShareActivity);
        }
        createQRCode(mQrWidth);
    }

    /**
     * couponPrice is formatted into a string resource, and the result is parsed as HTML so markup
     * in the resource renders as styled text.
     */
    private void setCouponText() {
        if (mCommentShareInfo != null) {
            int couponPrice = mCommentShareInfo.couponPrice;
            Spanned spanned = Html.fromHtml(ResUtils.format(context,
                    R.string.biz_order_ordercomment_share_coupon_text, couponPrice));
            mCouponTv.setText(spanned);
        }
    }

    /**
     * Uses BaseImg's own layout sizing for a 1080 by 120 image to size the logo view. No image is
     * loaded here.
     */
    private void setLogoImg() {
        ViewGroup.LayoutParams layoutParams = new BaseImg(1080, 120, "").getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
        mLogoImg.setLayoutParams(params);
    }

    /**
     * Counts the avatar before checking that it can load, so a null view or activity leaves one
     * load that never completes.
     */
    private void setIconImg() {
        loadAllImgCount++;
        //noinspection ConstantConditions
        if (mIconImg != null && mShareActivity != null) {
            String avatar = mCommentShareInfo.avatar;
            ZZImageloader.loadCacheTargetBitmapViewSize(mShareActivity,
                    avatar,
                    iconWidth,
                    iconWidth,
                    new ZZSimpleTarget<Bitmap>(iconWidth,
                            iconWidth) {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            LogUtils.d("load comment icon starting");
                            if (resource != null) {
                                LogUtils.d("load comment icon img succ");
                                mIconImg.setImageBitmap(resource);
                                loadImgCount++;
                                loadCallback();
                            } else {
                                LogUtils.d("load comment icon img failed");
                            }
                        }
                    });
        }
    }

    /**
     * Adds every list entry to the total, nulls included, while only entries with layout params
     * start a load. Each photo is fetched by its md5 field at its own layout size.
     */
    private void setCommentImg(Activity activity) {
        if (activity == null) {
            return;
        }

        final List<BaseImg> images = mCommentShareInfo.images;
        if (!CollectionsUtil.isNotEmpty(images)) {
            return;
        }

        final int imgSize = images.size();
        loadAllImgCount += imgSize;
        for (int i = 0; i < imgSize; i++) {
            final BaseImg baseImg = images.get(i);
            final ViewGroup.LayoutParams layoutParams = baseImg != null ? baseImg.getLayoutParams() : null;
            if (baseImg != null && layoutParams != null) {
                LogUtils.d("md5: " + baseImg.md5);
                // Copies the loop index into a final variable so the asynchronous target adds the
                // photo with the right id.
                final int finalI = i;
                ZZImageloader.loadCacheTargetBitmapViewSize(activity,
                        baseImg.md5, layoutParams.width, layoutParams.height,
                        new ZZSimpleTarget<Bitmap>(layoutParams.width,
                                layoutParams.height) {
                            @Override
                            public void onResourceReady(Bitmap resource) {
                                LogUtils.d("load comment starting");
                                if (resource != null) {
                                    LogUtils.d("load comment img succ");
                                    addImgToLayout(resource, finalI, imgSize, layoutParams);
                                } else {
                                    LogUtils.d("load comment img failed");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Photos are appended in the order their loads complete, which may differ from list order; the
     * id records the list index. Because i is always below imgSize, every photo, the last
     * included, gets a 14dp bottom margin.
     */
    private void addImgToLayout(Bitmap resource, int i, int imgSize, ViewGroup.LayoutParams layoutParams) {
        if (mImgLayout != null) {
            ImageView comment = new ImageView(context);
            comment.setId(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
            if (i < imgSize) {
                params.bottomMargin = DevicesUtils.dip2px(context, 14f);
            }
            comment.setLayoutParams(params);
            comment.setImageBitmap(resource);
            mImgLayout.addView(comment);
            loadImgCount++;
            loadCallback();
        }
    }

    /**
     * The QR code encodes the wap URL for "/show/" plus the comment id. For example, id 42 gives
     * the path "/show/42". The load is counted even when no task starts because width is not
     * positive or the URL is empty. Results come back through onEncodeQRCodeSuccess or
     * onEncodeQRCodeFailure.
     */
    private void createQRCode(int width) {
        loadAllImgCount++;
        String url = BaseAPI.getWapUrl("/show/" + mCommentShareInfo.id);
        if (width > 0 && !TextUtils.isEmpty(url)) {
            mCreateQRCodeTask = new CreateQRCodeTask(width, url, -1, this);
            mCreateQRCodeTask.execute();
        }
    }

    /**
     * An exact width spec wraps text at the app width, and an UNSPECIFIED height spec lets the
     * content report its full height, including what would scroll off
     * screen. Height is read from this layout's measurement, so v should be this layout. For
     * example, 1080 width by 2400 height in ARGB_8888 takes 1080 × 2400 × 4 = 10,368,000 bytes.
     */
    private Bitmap createBitmap(View v) {
        v.measure(MeasureSpec.makeMeasureSpec(DevicesUtils.getAppWidth(ProxyFactory.getContext()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        //关键代码, 主要方法是去测滚动控件(LL)真实的宽和高, 那么怎么去测和使用?
        int mearseWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
        int mearseHeight = getMeasuredHeight();
        LogUtils.d("mearseWidth: " + mearseWidth + ": mearseHeight: " + mearseHeight);

        // Lays children out at the measured size so draw paints the full content. Without this,
        // they would keep their on-screen bounds.
        v.layout(0, 0, mearseWidth, mearseHeight);

        Bitmap bitmap = Bitmap.createBitmap(mearseWidth, mearseHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        LogUtils.d("drawing......");
        // Draws the whole view tree into the bitmap through the canvas, so images that arrive
        // later are not included.
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Meant to run after WechatShareCallback fires, so all images are in place. A measured height
     * of zero makes Bitmap.createBitmap throw instead of returning null.
     */
    public BoxShareImg createShareFile() {
        Bitmap bitmap = createBitmap(this);

        if (bitmap == null) {
            return null;
        }

        // insertImage writes the bitmap to the media store with no title or description. It
        // returns a content URI string, or null if the insert fails.
        String insertImage = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                bitmap, null, null);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        BoxShareImg boxShareImg = new BoxShareImg();
        boxShareImg.width = bitmapWidth;
        boxShareImg.height = bitmapHeight;

        if (TextUtils.isEmpty(insertImage)) {
            return null;
        }

        Uri parse = Uri.parse(insertImage);
        String realPathFromURI = getRealPathFromURI(getContext(), parse);
        LogUtils.w("realPathFromURI: " + realPathFromURI);

        // Here the md5 field carries the file path from the media store rather than a hash.
        boxShareImg.md5 = realPathFromURI;

        return boxShareImg;
    }

    /**
     * Resolves a content URI to a file path by querying its DATA column. A null cursor returns an
     * empty string, and the finally block closes any cursor that was opened.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return "";
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public void setCouponGetTv(String s) {
        if (mCouponGetTv != null) {
            mCouponGetTv.setText(s);
        }
    }

    public void setCouponShareTv(String s) {
        if (mCouponShareTv != null) {
            mCouponShareTv.setText(s);
        }
    }

    public void setOrderCouponInfo(OrderShareCouponInfo orderCouponInfo) {
        if (orderCouponInfo == null) {
            return;
        }
        switch (orderCouponInfo.state) {
            case OrderShareCouponInfo.OrderShareState.FEATURED_PRECENT5_ZERO:
                break;
            case OrderShareCouponInfo.OrderShareState.FEATURED_PRECENT2_ZERO:
                break;
            case OrderShareCouponInfo.OrderShareState.FEATURED_SHARE:
                break;
            case OrderShareCouponInfo.OrderShareState.FEATURED_SUPER:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.biz_order_ordercomment_share_coupon_share_tv) {
        } else if (viewId == R.id.biz_order_ordercomment_share_coupon_get_tv) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs after each counted success. It uses <=, so it fires on every success once the counts
     * meet, not just once. For example, with avatar, two photos and the QR code, the total is 4
     * and the callback first fires on the fourth success.
     */
    private void loadCallback() {
        if (loadAllImgCount <= loadImgCount) {
            LogUtils.d("load succ");
            if (mShareCallback != null) {
                mShareCallback.onWechatShareScreenshotSucc();
            }
        } else {
            LogUtils.w("load isloading");
        }
    }

    /**
     * A null bitmap is logged and not counted, which holds loadCallback back just like a failure.
     */
    @Override
    public void onEncodeQRCodeSuccess(Bitmap qrFrameBitmap) {
        if (qrFrameBitmap != null) {
            LogUtils.d("qrcode bitmap succ");
            mQrcodeImg.setImageBitmap(qrFrameBitmap);
            loadImgCount++;
            loadCallback();
        } else {
            LogUtils.d("qrcode bitmap failed");
        }
    }

    @Override
    public void onEncodeQRCodeFailure() {
        LogUtils.d("qrcode bitmap failed");
    }

    public void setWechatShareCallback(WechatShareCallback callback) {
        this.mShareCallback = callback;
    }

    /**
     * Signals that every counted image has been set, so createShareFile can capture a complete
     * card.
     */
    public interface WechatShareCallback {
        void onWechatShareScreenshotSucc();
    }
}
