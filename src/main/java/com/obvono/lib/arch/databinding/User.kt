/*
 * Immutable name and age pair; extends BaseObservable for data binding.
 */
package com.obvono.lib.arch.databinding

import androidx.databinding.BaseObservable

class User(val name: String, val age: Int) : BaseObservable()
