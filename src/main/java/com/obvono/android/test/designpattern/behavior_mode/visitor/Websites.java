/*
 * Keeps Web entries in insertion order and passes a visitor to each in that order; an empty list
 * visits nothing.
 */
package com.obvono.android.test.designpattern.behavior_mode.visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 网址集合
 */
class Websites {

    List<Web> mWebList = new ArrayList<>();

    public void accept(Visitor visitor) {
        for (Web web : mWebList) {
            web.accept(visitor);
        }
    }

    public void addWeb(Web web) {
        mWebList.add(web);
    }
}
