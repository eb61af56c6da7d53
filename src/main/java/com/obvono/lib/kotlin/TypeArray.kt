/*
 * Contravariant holder whose methods return the argument's hash code, or null for null.
 */
package com.obvono.lib.kotlin

class TypeArray<in A> {
    fun getValue(a: A?) = a?.hashCode()
    fun getA(a: A?) = a?.hashCode()
}
