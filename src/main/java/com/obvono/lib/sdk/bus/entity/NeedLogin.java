package com.obvono.lib.sdk.bus.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解标注的对象，表示是否需要登录才能进行使用
 *
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface NeedLogin {

    /**
     * 该对象是否需要登录
     *
     * @return true：需要登录才能使用其对应的组件对象
     *      false：该对象可在账号未登录的状态，也能正常使用
     */
    boolean value() default true;
}
