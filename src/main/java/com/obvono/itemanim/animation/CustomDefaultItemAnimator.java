package com.obvono.itemanim.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the goods detail list and the cart list. Both callers cast it to
 * SimpleItemAnimator and switch change animations off, so rows refreshed in place do not flash;
 * add, remove and move animations are those of DefaultItemAnimator.
 */
public class CustomDefaultItemAnimator extends DefaultItemAnimator {
}
