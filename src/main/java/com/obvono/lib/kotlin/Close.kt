package com.obvono.lib.kotlin

/**
 * Empty sealed class, a closed hierarchy root for exhaustive when checks.
 */
sealed class Close
