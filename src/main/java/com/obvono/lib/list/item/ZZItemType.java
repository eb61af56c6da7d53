/*
 * Marker that holds an int value defaulting to 0. It has source retention, so it is absent from
 * class files and runtime reflection cannot read it.
 */
package com.obvono.lib.list.item;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
@Inherited
public @interface ZZItemType {
    int value() default 0;
}
