/*
 * Data for one secondary product-filter tag: a display name, selection and clickability flags, an
 * id, optional child tags and normal and selected icon URLs. Call initFields after the fields are
 * filled, because it clears the selection and rewrites the icon URLs to fit the tag icon size.
 */
package com.obvono.biz.show.filter.entity;

import android.support.annotation.Keep;

import com.obvono.biz.show.R;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.imageloader.ImageLoader;
import com.obvono.lib.sdk.core.ComponentRegistry;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.List;

/**
 * Description：商品筛选二级标签
 */
@Keep
public class FilterTag extends ZZGridEntity {
    public String name;

    //是否选中
    public boolean isSelect;
    public String tagId;

    public boolean canClick;
    public List<FilterTag> children;

    public String iconNormal;//正常图标
    public String iconSelected;//选中图标

    /**
     * Returns an empty string instead of a null or empty name, so views can show it directly.
     */
    public String getName() {
        return CharSequenceUtils.isEmpty((CharSequence) name) ? "" : name;
    }

    public void tooggleSelect() {
        isSelect = !isSelect;
    }

    /**
     * The pixel size comes from the biz_show_fliter_tag_size dimension and is used for both width
     * and height. Only this tag and its direct children get resized URLs, and the children keep
     * their own isSelect and canClick values.
     */
    public void initFields() {
        isSelect = false;
        canClick = true;
        int size = ComponentRegistry.getAppContext().getResources().getDimensionPixelSize(R.dimen.biz_show_fliter_tag_size);
        if (iconNormal != null) {
            iconNormal = ImageLoader.resizeUrl(iconNormal, size, size, 90, "jpg");
        }
        if (iconSelected != null) {
            iconSelected = ImageLoader.resizeUrl(iconSelected, size, size, 90, "jpg");
        }

        if(children != null){
            for(FilterTag child : children){
                if(child.iconNormal != null){
                    child.iconNormal = ImageLoader.resizeUrl(child.iconNormal, size, size, 90, "jpg");
                }

                if(child.iconSelected != null){
                    child.iconSelected = ImageLoader.resizeUrl(child.iconSelected, size, size, 90, "jpg");
                }
            }
        }

    }
}
