/*
 * Input-box operations a navbar offers; setTag is already supplied by View.setTag.
 */
package com.obvono.biz.show.search;

/**
 * 商品搜索的头部搜索导航
 */
public interface SearchNavbarDataImpl {

    void setHint(CharSequence hint);
    void setTag(Object tag);
}
