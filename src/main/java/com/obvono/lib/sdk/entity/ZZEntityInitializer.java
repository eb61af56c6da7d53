/*
 * Declares a single callback, initFields, for objects that set up their own fields.
 */
package com.obvono.lib.sdk.entity;

public interface ZZEntityInitializer {

    void initFields();

}
