/*
 * Holds the goods id, optional title and an offline int for an order comment. The id and the
 * offline value come from the constructor, and only the id and title can change afterwards. The
 * nested interface lets a holder supply these params together with a ZZGridOption.
 */
package com.obvono.biz.show.sendcomment;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class SendOrderParams {
    private String mGoodsId; //商品的id
    private String mTitle;
    private int mOffline;

    public SendOrderParams(String itemId, int offline) {
        this.mGoodsId = itemId;
        this.mOffline = offline;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getOffline() {
        return mOffline;
    }

    public void setGoodsId(String goodsId) {
        this.mGoodsId = goodsId;
    }

    public String getGoodsId() {
        return mGoodsId;
    }

    public interface SendCommentParamsGotoGetter {
        SendOrderParams getSendCommentParamsGoto();

        ZZGridOption getGridOption();
    }
}
