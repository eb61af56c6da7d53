/*
 * Lazy property delegates that fetch a ViewModel of the reified type on first read.
 */
package com.obvono.lib.arch.extendsion

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

inline fun <reified T : ViewModel> FragmentActivity.viewModel() = lazy {
    ViewModelProviders.of(this).get(T::class.java)
}

/**
 * block configures the ViewModel once per delegate, on first access, even when the provider
 * returns an instance that already existed.
 */
inline fun <reified T : ViewModel> FragmentActivity.viewModel(crossinline block: T.() -> Unit) = lazy {
    ViewModelProviders.of(this)[T::class.java].apply {
        block()
    }
}

/**
 * Scopes the ViewModel to the fragment rather than its activity.
 */
inline fun <reified T : ViewModel> Fragment.viewModel() = lazy {
    ViewModelProviders.of(this).get(T::class.java)
}
