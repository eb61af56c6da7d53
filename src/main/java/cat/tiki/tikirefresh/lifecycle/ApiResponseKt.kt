/*
 * Declares the top-level constant UNKNOWN_CODE (-1); JvmName exposes it to Java on the class
 * ApiResponseKt.
 */
@file:JvmName("ApiResponseKt")

package cat.tiki.tikirefresh.lifecycle

const val UNKNOWN_CODE = -1
