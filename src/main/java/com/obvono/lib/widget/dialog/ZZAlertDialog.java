/*
 * Alert dialog fragment with a title, up to two content lines, an optional icon, cancel and
 * confirm buttons, and an optional top-right close button. Every newInstance overload ends in the
 * seven-argument one, which puts the texts and icon in the arguments Bundle and keeps the Callback
 * only in a field. onCreateDialog restores saved fields, reads the arguments and inflates the
 * layout; then initView finds the views and bindData fills them and sets their visibility. A click
 * on any of the three controls reports to the callback with either the int or the string tag, then
 * dismisses. setSpanBuilder and setBgNoClick(boolean) only shape the dialog if called before
 * onCreateDialog runs.
 */
package com.obvono.lib.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.R;

public class ZZAlertDialog extends ZZDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

  /**
   * Values passed as buttonType to Callback.onAlertDialogButtonClick, telling which control was
   * clicked.
   */
  public static final int BUTTON_CANCEL = 0;
  public static final int BUTTON_CONFIRM = 1;
  public static final int BUTTON_CENTER = 2;

  /**
   * 点击右上角X，关闭dialog
   */
  public static final int BUTTON_RIGHTTOP_CLOSE = 3;
  /**
   * Read from the arguments in onCreateDialog; only the overload taking a boolean puts it there,
   * so the other overloads leave it false.
   */
  private boolean isShowRightTopClose;
  /**
   * Drawable resource id; bindData shows the icon only when it is greater than 0, so the overloads
   * that pass 0 hide it.
   */
  private int iconRes;
  protected View rootView;

  public int getIntTag() {
    return intTag;
  }

  /**
   * A value of 0 or more makes clicks pass intTag to the callback instead of stringTag; the
   * default -1 selects stringTag.
   */
  public void setIntTag(int intTag) {
    this.intTag = intTag;
  }

  /**
   * Shown in the first content view in place of content, with link clicks enabled. It is read only
   * in bindData, so it must be set before the dialog is created, and it is not saved across
   * recreation.
   */
  public void setSpanBuilder(SpannableStringBuilder spanBuilder) {
    this.spanBuilder = spanBuilder;
  }

  public String getStringTag() {
    return stringTag;
  }

  public void setStringTag(String stringTag) {
    this.stringTag = stringTag;
  }

  private String stringTag;
  private int intTag = -1;
  private SpannableStringBuilder spanBuilder;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These live in fields rather than in the arguments, so they are saved here and read back in
    // onCreateDialog; for the callback, only whether one existed is stored.
    outState.putInt("intTag", intTag);
    outState.putString("stringTag", stringTag);
    outState.putBoolean("isBgNoClick", isBgNoClick);
    outState.putBoolean("hasCallback", callback != null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The callback is not saved: a dialog brought back (after rotation, say) without the callback
    // it was shown with closes at once, rather than offering buttons that reach no caller.
    if (savedInstanceState != null && savedInstanceState.getBoolean("hasCallback") && callback == null) {
      dismissAllowingStateLoss();
    }
  }

  public interface Callback {
    void onAlertDialogButtonClick(String btnTips, int buttonType, Object tag);
  }


  private String title = null;
  private String content = null;
  private String content2 = null;
  private String confirmBtn = null;
  private String cancelBtn = null;

  public static ZZAlertDialog newInstance(String title, String content, String confirmButton,
                                          String cancelButton, Callback callback) {
    return newInstance(title, content, 0, confirmButton, cancelButton, callback);
  }

  public static ZZAlertDialog newInstance(String title, String confirmButton, String cancelButton, Callback callback) {
    // The empty content string makes bindData hide the content view.
    return newInstance(title, "", 0, confirmButton, cancelButton, callback);
  }

  public static ZZAlertDialog newInstance(String title, String content, String confirmButton, String cancelButton, boolean isShowRightTopClose, Callback callback) {
    // The flag is added to the Bundle that newInstance has just set, before the dialog is shown,
    // so onCreateDialog finds it there.
    ZZAlertDialog dialog = newInstance(title, content, 0, confirmButton, cancelButton, callback);
    Bundle arguments = dialog.getArguments();
    if (arguments != null)
    arguments.putBoolean("isShowRightTopClose", isShowRightTopClose);
    return dialog;
  }

  /**
   * 新建一个dialog
   * @param title 标题
   * @param content 提示
   * @param iconRes 图标
   * @param confirmButton 确认按钮
   * @param cancelButton 取消按钮
   * @param callback 回调
   * @return 返回dialog
   */
  public static ZZAlertDialog newInstance(String title, String content,
                                          int iconRes, String confirmButton,
                                          String cancelButton, Callback callback) {
    // A null content2 leaves the second content view hidden.
    return newInstance(title, content, null, iconRes, confirmButton, cancelButton, callback);
  }

  public static ZZAlertDialog newInstance(String title, String content, String content2,
                                          int iconRes, String confirmButton,
                                          String cancelButton, Callback callback) {
    ZZAlertDialog dialog = new ZZAlertDialog();
    // The callback is stored only in this field, not in the arguments Bundle, so a recreated
    // dialog has none (see onCreate).
    dialog.callback = callback;
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("content", content);
    args.putString("content2", content2);
    args.putString("confirmBtn", confirmButton);
    args.putString("cancelBtn", cancelButton);
    args.putInt("iconRes", iconRes);
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * 点击外部区域或返回键时是否不关闭dialog
   */
  private boolean isBgNoClick;

  /**
   * Called from onCreateDialog only when isBgNoClick is true; after that, the dialog closes only
   * through its controls or through onKey.
   */
  public void setBgNoClick(Dialog dialog) {
    // 点击dialog外部区域不关闭
    dialog.setCanceledOnTouchOutside(false);
    // 返回键不取消dialog
    dialog.setCancelable(false);
    // 由onKey处理按键
    dialog.setOnKeyListener(this);
  }

  /**
   * 点击外部区域或返回键时是否不关闭dialog
   */
  public void setBgNoClick(boolean isBgNoClick) {
    // Read in onCreateDialog to decide whether to lock the dialog, so it must be set before
    // creation. It is also saved and restored across recreation.
    this.isBgNoClick = isBgNoClick;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // In a DialogFragment, onCreateDialog runs before this method, so getDialog() returns the
    // dialog built there.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    Window window = getDialog().getWindow();
    if (window != null) {
      FragmentActivity activity = getFragmentActivity();
      if (activity != null) {
        // The width is the screen width less 35 dp on each side, and the height wraps the content.
        // For example, with 35 dp worth 105 px, a 1080 px wide screen gives 1080 - 210 = 870 px.
        window.setLayout(DevicesUtils.getScreenResolution(activity).widthPixels - DevicesUtils.dip2px(activity, 35) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
    }
    return view;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Fields lost with the old instance are restored first, so that bindData and the isBgNoClick
    // check below see them.
    if (savedInstanceState != null) {
      intTag = savedInstanceState.getInt("intTag");
      stringTag = savedInstanceState.getString("stringTag");
      isBgNoClick = savedInstanceState.getBoolean("isBgNoClick");
    }
    Bundle arguments = getArguments();
    // The arguments survive recreation, so the texts, icon and close flag come back from here each
    // time.
    if (arguments != null) {
      title = arguments.getString("title");
      content = arguments.getString("content");
      content2 = arguments.getString("content2");
      confirmBtn = arguments.getString("confirmBtn");
      cancelBtn = arguments.getString("cancelBtn");
      iconRes = arguments.getInt("iconRes");
      isShowRightTopClose = arguments.getBoolean("isShowRightTopClose");

    }
    // When no activity is available, no dialog is built and null is returned.
    FragmentActivity activity = getFragmentActivity();
    if (activity != null){
      Dialog dialog = new Dialog(activity, R.style.ZZAlertDialogRoundCircleStyle);
      dialog.setContentView(R.layout.lib_widget_alertdialog);
      // initView must come before bindData, which writes into the views that initView finds.
      initView(dialog);
      bindData();
      if (isBgNoClick) {
      setBgNoClick(dialog);
      }
      return dialog;
    }
    return null;
  }

  private void initView(Dialog dialog) {
    libWidgetAlertdialogTvTitle = (TextView) dialog.findViewById(R.id.lib_widget_alertdialog_tv_title);
    libWidgetAlertdialogTvContent = (TextView) dialog.findViewById(R.id.lib_widget_alertdialog_tv_content);
    libWidgetAlertdialogTvContent2 = (TextView) dialog.findViewById(R.id.lib_widget_alertdialog_tv_content2);
    libWidgetAlertdialogTvCancelbtn = (TextView) dialog.findViewById(R.id.lib_widget_alertdialog_tv_cancel_btn);
    libWidgetAlertdialogTvConfirmbtn = (TextView) dialog.findViewById(R.id.lib_widget_alertdialog_tv_confirm_btn);
    libWidgetAlertdialogIvIcon = (ImageView) dialog.findViewById(R.id.lib_widget_alertdialog_iv_icon);

    libWidgetAlertdialogrightCloseIcon = (ImageView) dialog.findViewById(R.id.lib_widget_alertdialog_right_close_img);
    libWidgetAlertdialogrightCloseIcon.setOnClickListener(this);
  }

  private TextView libWidgetAlertdialogTvTitle;
  private TextView libWidgetAlertdialogTvContent;
  private TextView libWidgetAlertdialogTvContent2;
  private TextView libWidgetAlertdialogTvCancelbtn;
  private TextView libWidgetAlertdialogTvConfirmbtn;
  protected ImageView libWidgetAlertdialogIvIcon;
  protected ImageView libWidgetAlertdialogrightCloseIcon;

  /**
   * Fills the views from the fields read in onCreateDialog, and hides the icon, title and each
   * content view when it has nothing to show.
   */
  private void bindData() {
    if (iconRes > 0) {
      libWidgetAlertdialogIvIcon.setImageResource(iconRes);
      libWidgetAlertdialogIvIcon.setVisibility(View.VISIBLE);
    } else {
      libWidgetAlertdialogIvIcon.setVisibility(View.GONE);
    }
    libWidgetAlertdialogTvTitle.setText(title);
    if (!TextUtils.isEmpty(title)) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) libWidgetAlertdialogTvTitle.getLayoutParams();
      if (layoutParams != null) {
        // The title's top margin becomes 10 dp when a second content line is present; otherwise it
        // becomes 0 when an icon is shown; with neither, the layout's own margin stays.
        if (!TextUtils.isEmpty(content2)) {
          layoutParams.topMargin = DevicesUtils.dip2px(getFragmentActivity(), 10);
        } else if (iconRes > 0) {
          layoutParams.topMargin = 0;
        }
      }
      libWidgetAlertdialogTvTitle.setVisibility(View.VISIBLE);
      // Each visibility change is also passed to VdsAgent.
      VdsAgent.onSetViewVisibility(libWidgetAlertdialogTvTitle, View.VISIBLE);
    } else {
      libWidgetAlertdialogTvTitle.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(libWidgetAlertdialogTvTitle, View.GONE);
    }
    if (!TextUtils.isEmpty(content)) {
      // The first content line gets a 5 dp top margin only when content2 is also shown.
      if (!TextUtils.isEmpty(content2)) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) libWidgetAlertdialogTvContent.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.topMargin = DevicesUtils.dip2px(getFragmentActivity(), 5);
        }
      }
      libWidgetAlertdialogTvContent.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(libWidgetAlertdialogTvContent, View.VISIBLE);
    } else {
      libWidgetAlertdialogTvContent.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(libWidgetAlertdialogTvContent, View.GONE);
    }
    if (!TextUtils.isEmpty(content2)) {
      libWidgetAlertdialogTvContent2.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(libWidgetAlertdialogTvContent2, View.VISIBLE);
    } else {
      libWidgetAlertdialogTvContent2.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(libWidgetAlertdialogTvContent2, View.GONE);
    }

    // The span builder replaces content as the text. Visibility was decided above from content
    // alone, so when content is empty the spans stay hidden.
    if (spanBuilder != null) {
      libWidgetAlertdialogTvContent.setMovementMethod(LinkMovementMethod.getInstance());
      libWidgetAlertdialogTvContent.setText(spanBuilder, TextView.BufferType.SPANNABLE);
    } else {
      libWidgetAlertdialogTvContent.setText(content);
    }


    libWidgetAlertdialogTvContent2.setText(content2);
    libWidgetAlertdialogTvCancelbtn.setText(cancelBtn);
    libWidgetAlertdialogTvConfirmbtn.setText(confirmBtn);
    libWidgetAlertdialogTvCancelbtn.setOnClickListener(this);
    libWidgetAlertdialogTvConfirmbtn.setOnClickListener(this);
      // The close icon's visibility is set from isShowRightTopClose; its click listener was
      // attached in initView.
      com.obvono.lib.utils.text.TextUtils.setVisibility(libWidgetAlertdialogrightCloseIcon, isShowRightTopClose);
  }

  private Callback callback;

  @Override
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    // Each of the three controls reports to the callback if there is one, and the dialog is then
    // dismissed whether or not a callback exists.
    int id = v.getId();
    if (id == R.id.lib_widget_alertdialog_tv_cancel_btn) {
      //默认就是dismiss
      if (callback != null) {
        // The tag passed is intTag when it is 0 or more, otherwise stringTag. For example, with
        // intTag left at -1 and stringTag "x", the callback gets "x"; with no string tag set, it
        // gets null.
        if (intTag >= 0) {
          callback.onAlertDialogButtonClick(cancelBtn, BUTTON_CANCEL, intTag);
        } else {
          callback.onAlertDialogButtonClick(cancelBtn, BUTTON_CANCEL, stringTag);
        }
      }

    } else if (id == R.id.lib_widget_alertdialog_tv_confirm_btn) {
      //默认就是dismiss
      if (callback != null) {
        if (intTag >= 0) {
          callback.onAlertDialogButtonClick(confirmBtn, BUTTON_CONFIRM, intTag);
        } else {
          callback.onAlertDialogButtonClick(confirmBtn, BUTTON_CONFIRM, stringTag);
        }
      }

    }else if (id == R.id.lib_widget_alertdialog_right_close_img) {
      //默认就是dismiss
      if (callback != null) {
        if (intTag >= 0) {
          // The close icon has no button text, so btnTips is null.
          callback.onAlertDialogButtonClick(null, BUTTON_RIGHTTOP_CLOSE, intTag);
        } else {
          callback.onAlertDialogButtonClick(null, BUTTON_RIGHTTOP_CLOSE, stringTag);
        }
      }


    }
    // Dismissing while allowing state loss keeps a click that arrives after the activity has saved
    // its state from throwing.
    dismissAllowingStateLoss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public void showDialog(FragmentActivity fragmentActivity, String tag) {
    showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), tag);
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // This listener is installed only by setBgNoClick(Dialog). The back key is always consumed, so
    // the platform never cancels the dialog on it, and the dialog dismisses only if isBgNoClick
    // has been cleared since. Other keys return false and get default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 返回键：仅在允许关闭时dismiss，并消费该事件
      if (!isBgNoClick) {
        this.dismiss();
      }
      return true;
    }
    return false;
  }


}
