/*
 * Models one selectable SKU, with its images and a checked state for Android's Checkable. One
 * instance can also hold the whole SKU list: setSkuImgs builds both the SKU list and a list of big
 * images. setSelect then checks one entry by position, and getCurrentPos finds this SKU's big
 * image in the image list.
 */
package com.obvono.biz.show.common.entity;

import android.widget.Checkable;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.List;

public class SkuInfo implements ZZEntityInitializer, Checkable {

    public String title;
    public String id;
    public SkuImg smallImg;
    public SkuImg bigImg;
    boolean isCheck;

    public boolean isUpdateSkuSmallGroup = false;

    private List<BaseImg> mSkuImgList;
    private List<SkuInfo> mSkuList;

    @Override
    public void setChecked(boolean checked) {
        this.isCheck = checked;
    }

    @Override
    public boolean isChecked() {
        return isCheck;
    }

    @Override
    public void toggle() {
        this.isCheck = !this.isCheck;
    }

    @Override
    public void initFields() {

    }

    /**
     * Rebuilds both lists each time. Null SKUs are dropped. A SKU without a big image still joins
     * mSkuList but adds nothing to mSkuImgList, so positions in the two lists line up only when
     * every SKU has a big image.
     */
    public void setSkuImgs(List<SkuInfo> skuInfoList) {

        mSkuImgList = new ArrayList<>();
        mSkuList = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(skuInfoList)) {
            for (SkuInfo skuInfo : skuInfoList) {
                if (skuInfo != null) {
                    mSkuList.add(skuInfo);
                    if (skuInfo.bigImg != null) {
                        mSkuImgList.add(skuInfo.bigImg);
                    }
                }
            }
        }
    }

    public List<BaseImg> getSkuImgList() {
        return mSkuImgList;
    }

    public List<SkuInfo> getSkuList() {
        return mSkuList;
    }

    /**
     * Returns null and changes nothing if the list is unset or pos is outside 0 to size-1.
     * Otherwise it checks only the entry at pos and unchecks all others, returning the checked
     * one. Example: with three SKUs and pos 1, entries 0 and 2 are unchecked and entry 1 is
     * returned.
     */
    public SkuInfo setSelect(int pos) {
        SkuInfo skuInfoResult = null;
        if (mSkuList != null && pos >= 0 && pos < mSkuList.size()) {
            for (int i = 0; i < mSkuList.size(); i++) {
                SkuInfo skuInfo = mSkuList.get(i);
                if (skuInfo != null) {
                    boolean isCheck = pos == i;
                    if (isCheck) {
                        skuInfoResult = skuInfo;
                    }

                    LogUtils.d("i: " + i + "; checked: " + isCheck);
                    skuInfo.setChecked(isCheck);
                }
            }
        }
        return skuInfoResult;
    }

    /**
     * Uses BaseImg.equals against this SKU's own bigImg. If several images match, the last one
     * wins. It returns 0 when nothing matches or the list is empty or unset, so 0 also means not
     * found.
     */
    public int getCurrentPos() {
        int pos = 0;
        if (CollectionsUtil.isNotEmpty(mSkuImgList)) {
            for (int i = 0; i < mSkuImgList.size(); i++) {
                BaseImg baseImg = mSkuImgList.get(i);
                if (baseImg != null) {
                    if (baseImg.equals(this.bigImg)) {
                        pos = i;
                    }
                }
            }
        }

        return pos;
    }

    public interface SkuInfoGetter {
        SkuInfo getSkuInfo();

        ZZGridOption getGridOption();
    }
}
