/*
 * A grid list entry that carries only a title string.
 */
package com.obvono.biz.address.entity;

import android.support.annotation.Keep;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

@Keep
public class AddressTitle extends ZZGridEntity {
    public String title;
}
