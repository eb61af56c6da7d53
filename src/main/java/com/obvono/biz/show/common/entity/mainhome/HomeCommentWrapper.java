/*
 * HomeCommentWrapper holds the HomeComment list that fastjson reads from the "services" key. Its
 * getter interface exposes it with a ZZGridOption for a grid item.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class HomeCommentWrapper {
    @JSONField(name = "services")
    public List<HomeComment> mHomeCommentList;
/**
 * —————————————————————————
 * getter
 * —————————————————————————
 */
public interface HomeCommentWrapperGetter {
    HomeCommentWrapper getHomeComment();

    ZZGridOption getGridOption();
  }
}
