/*
 * Pairs a Fragment with a String tag so both travel together as one value.
 */
package com.obvono.biz.show.main.wrapper;

import androidx.fragment.app.Fragment;

public class MainFragmentParams {
    public Fragment fragment;
    public String tag;
    public MainFragmentParams(Fragment fragment, String tag){
        this.fragment=fragment;
        this.tag=tag;
    }
}
