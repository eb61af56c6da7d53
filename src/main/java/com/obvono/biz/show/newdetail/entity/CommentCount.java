/*
 * Holds the counts of three comment kinds, which are share, FAQ and talks, and tracks which kind
 * is selected. The selected type decides which list of the attached CommentContainer
 * getSelectComment returns, which send parameters are current, whether the count is empty and
 * which empty-state info applies. Counts come from a JSON counter object. The no-argument
 * setSelectType picks the kind to select from those counts and the hide flag.
 */
package com.obvono.biz.show.newdetail.entity;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.ZZErrorInfo;
import com.obvono.biz.show.sendcomment.SendCommentParams;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CommentCount {

  public boolean enableOrderComment;

  public interface CommentCountGetter {
    CommentCount getCommentCount();

    ZZGridOption getGridOption();
  }

  public int orderCommentImage;//在线咨询图片的总数
  public int orderCommentAll;//在线咨询数,在线咨询的所有的条数
  public int shareCount;//分享点评数
  public int faqCount;//常见问题数
  public int all;
  public SendCommentParams sendCommentParams = null;
  public int totalImgCount;
  private CommentContainer mCommentGroup;
  private boolean hideComment = false;
  /**
   * Defaults to SHARE until setSelectType runs.
   */
  private @Type.SelectType
  int selectType = Type.SHARE;

  public boolean isHideComment() {
    return hideComment;
  }

  public void setHideComment(boolean hideComment) {
    this.hideComment = hideComment;
  }


  public CommentCount() {
  }

  /**
   * Missing keys read as 0 and a missing counter leaves every count at 0. Any exception is printed
   * and swallowed, so the object is always built. Example: commentsCount 2, chatCount 3 and
   * commonCommentsCount 1 give all = 6.
   */
  public CommentCount(JSONObject response) {
    try {
      JSONObject counter = response.getJSONObject("counter");
      if (counter != null) {
        shareCount = counter.getIntValue("commentsCount");
        orderCommentAll = counter.getIntValue("chatCount");
        faqCount = counter.getIntValue("commonCommentsCount");
        all = shareCount + orderCommentAll + faqCount;

        if (LogUtils.DEBUG) {
          LogUtils.d("all count: " + all);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private int recommendCount;

  public int getRecommendCount() {
    return recommendCount;
  }

  public void setRecommendCount(int recommendCount) {
    this.recommendCount = recommendCount;
  }


  public boolean isCountEmpty() {
    // Any type other than the three constants is reported as not empty.
    switch (selectType) {
      case Type.TALKS:
        return orderCommentAll <= 0;
      case Type.FAQ:
        return faqCount <= 0;
      case Type.SHARE:
        return shareCount <= 0;
      default:
        return false;
    }
  }

  public boolean ismCommentGroup() {
    return mCommentGroup != null;
  }

  public static ZZErrorInfo getZZErrorInfo(int selectType) {
    ZZErrorInfo errorInfo = new ZZErrorInfo();
    int errorRes = 0;
    int info = 0;
    Spanned link = null;
    // An unknown type leaves the resource ids at 0 and the link null. Only SHARE sets a link and
    // turns off click-gone.
    switch (selectType) {
      case Type.TALKS:
        errorRes = R.drawable.biz_show_empty_comment_talks;
        info = R.string.biz_show_empty_null;
        break;
      case Type.FAQ:
        errorRes = R.drawable.biz_show_empty_comment_faq;
        info = R.string.biz_show_empty_null;
        break;
      case Type.SHARE:
        errorRes = R.drawable.biz_show_empty_comment_share_order;
        info = R.string.biz_show_comment_empty_shareorder;
        link = Html.fromHtml(ResUtils.getString(ProxyFactory.getContext(), R.string.biz_show_comment_empty_shareorder_link));
        errorInfo.setClickGone(false);
        break;

      default:
        break;
    }

    errorInfo.setErrorInfo(errorRes, info);
    errorInfo.setLinkText(link);

    return errorInfo;
  }

  public List<GoodsDetailWrapper> mSelectComment;

  public List<GoodsDetailWrapper> getSelectComment() {
    if (mSelectComment == null) {
      mSelectComment = new ArrayList<>();
    }
    // With a group attached, the group's list for the type replaces mSelectComment, and that list
    // can be null since container fields start null. Without a group, the lazily created list is
    // returned.
    if (mCommentGroup != null) {
      switch (selectType) {
        case Type.TALKS:
          mSelectComment = mCommentGroup.commentInfo;
          break;
        case Type.FAQ:
          mSelectComment = mCommentGroup.faqInfo;
          break;
        case Type.SHARE:
          mSelectComment = mCommentGroup.shareOrderInfo;
          break;
        default:
          break;
      }
    }
    return mSelectComment;
  }

  /**
   * Writes onto whichever params object is current, so the flag lands on the container's params
   * object. It does nothing while sendCommentParams is null.
   */
  public void setEnableOrderComment(boolean orderComment){
    if(sendCommentParams!=null){
      sendCommentParams.enableOrderComment = orderComment;
    }
  }
  public boolean isEnableOrderComment(){
    // Goes through getSendCommentParams, so with a group attached and FAQ selected this returns
    // false.
    SendCommentParams sendParams =getSendCommentParams();
    if(sendParams!=null){
      return sendParams.enableOrderComment;
    }
    return false;
  }
  public SendCommentParams getSendParamsByType(int selectType) {
    SendCommentParams params = null;
    if (mCommentGroup != null) {
      // Maps only TALKS and SHARE, using the argument rather than the stored selection. FAQ and
      // other types give null.
      switch (selectType) {
        case Type.TALKS:
          params = mCommentGroup.commentParams;
          break;
        case Type.SHARE:
          params = mCommentGroup.shareParams;
          break;
      }
    }
    return params;
  }

  public void setSendCommentParams() {
    if (mCommentGroup != null) {
      // FAQ clears the params, and an unknown type keeps the previous value. Without a group the
      // field is left as it was.
      switch (selectType) {
        case Type.TALKS:
          sendCommentParams = mCommentGroup.commentParams;
          break;
        case Type.FAQ:
          sendCommentParams = null;
          break;
        case Type.SHARE:
          sendCommentParams = mCommentGroup.shareParams;
          break;
        default:
          break;
      }
    }
  }

  public SendCommentParams getSendCommentParams() {
    // Re-derives the params from the group on every read, so any value assigned directly to
    // sendCommentParams is overwritten while a group is attached.
    if (mCommentGroup != null) {
      switch (selectType) {
        case Type.TALKS:
          sendCommentParams = mCommentGroup.commentParams;
          break;
        case Type.FAQ:
          sendCommentParams = null;
          break;
        case Type.SHARE:
          sendCommentParams = mCommentGroup.shareParams;
          break;
        default:
          break;
      }
    }
    return sendCommentParams;
  }

  public static String getLoadMoreText(Context context, int selectType) {
    String loadText = "查看更多";
    // A null context or an unknown type falls back to the built-in default text.
    if (context == null) {
      return loadText;
    }
    String more = loadText;
    switch (selectType) {
      case Type.TALKS:
        more = context.getResources().getString(R.string.biz_show_comment_more_talks);
        break;
      case Type.FAQ:
        more = context.getResources().getString(R.string.biz_show_comment_more_faqs);
        break;
      case Type.SHARE:
        more = context.getResources().getString(R.string.biz_show_comment_more_share_order);
        break;
    }
    loadText = more;
    return loadText;
  }

  public void setSelectType(@Type.SelectType int type) {
    this.selectType = type;
    ZZErrorInfo zzErrorInfo = getZZErrorInfo(selectType);
    // Each change of type also refreshes sendCommentParams from the group.
    setSendCommentParams();
  }

  public void setSelectType() {
    // Picks SHARE if it has comments, else FAQ, else TALKS, and falls back to SHARE. TALKS is
    // skipped when comments are hidden. Example: counts of share 0, FAQ 0 and talks 4 give TALKS,
    // or SHARE if hideComment is true.
    if (shareCount <= 0) {//如果shareOrder的评论数为0
      setSelectType(Type.FAQ);
      if (faqCount <= 0) {
        if (hideComment) {
          setSelectType(Type.SHARE);
        } else {
          if (orderCommentAll <= 0) {//在线咨询数为0
            setSelectType(Type.SHARE);
          } else {
            setSelectType(Type.TALKS);
          }
        }
      } else {
        setSelectType(Type.FAQ);
      }
    } else {
      setSelectType(Type.SHARE);
    }
  }


  public int getSelectType() {
    return selectType;
  }


  public static class Type {
    public static final int TALKS = 3;
    public static final int FAQ = 5;
    public static final int SHARE = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectType {

    }

    /**
     * True only for the values 3, 5 and 6.
     */
    public static boolean isCommentType(int selectS) {
      switch (selectS) {
        case TALKS:
        case FAQ:
        case SHARE:
          return true;
      }
      return false;
    }

  }


  public void setCommentGroup(CommentContainer commentGroup) {
    // A null argument is ignored, so once a group is set it cannot be cleared here.
    if (commentGroup != null) {
      this.mCommentGroup = commentGroup;
    }
  }

  public CommentContainer getCommentGroup() {
    // Without a group, each call returns a new container that is not stored, so anything written
    // to it is lost.
    if (mCommentGroup == null) {
      return new CommentContainer();
    }
    return mCommentGroup;
  }

  public static int getSharOrderCount(JSONObject response) {
    // Reads only the share count. Unlike the constructor, this does not catch exceptions.
    JSONObject counter = response.getJSONObject("counter");
    if (counter != null) {

      return counter.getIntValue("commentsCount");
    }

    return 0;
  }

  public void setRecommendAndSuiteCount(int count,int suiteCount) {
    setRecommendCount(count);
    this.suiteCount = suiteCount;
  }
  public  int suiteCount;

  public boolean canUpdate(Comment comment) {

    // A share comment matches only the SHARE selection and any other comment only TALKS. FAQ and
    // null comments never match.
    if (comment != null) {
      if (comment.shaidan && getSelectType() == CommentCount.Type.SHARE
          || !comment.shaidan && getSelectType() == CommentCount.Type.TALKS) {
        return true;
      }
    }
    return false;
  }
}
