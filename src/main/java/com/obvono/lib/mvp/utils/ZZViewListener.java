/*
 * Setup and state hooks that ZZBaseMvpActivity and ZZBaseMvpFragment call during creation, saving
 * and restore.
 */
package com.obvono.lib.mvp.utils;

import android.os.Bundle;

public interface ZZViewListener {

    void initView();

    void onSaveRequireInstanceState(Bundle outState);

    void onRestoreRequireInstanceState(Bundle savedInstanceState);

    void initData(Bundle bundle);

    void setListener();

}
