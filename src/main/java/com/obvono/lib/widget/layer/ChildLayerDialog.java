package com.obvono.lib.widget.layer;

/**
 * 多层弹出框，最底层抽象出来的接口
 */

public interface ChildLayerDialog {

    /**
     * 是否允许取消掉
     */
    boolean canCancelable();
}
