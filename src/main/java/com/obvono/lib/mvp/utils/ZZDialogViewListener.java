/*
 * Setup and state hooks for a dialog-based view, which ZZBaseMvpDialogFragment calls around dialog
 * creation and restore.
 */
package com.obvono.lib.mvp.utils;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface ZZDialogViewListener {

    void initView(Dialog dialog);

    void onZZSaveInstanceState(Bundle outState);

    void onZZRestoreInstanceState(@NonNull Bundle savedInstanceState);

    void initData(Bundle bundle);

    void setListener();

}
