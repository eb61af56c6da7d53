package com.obvono.biz.show.main.oldmain;

import com.obvono.biz.show.main.newmain.NewMainContainerPresenter;

/**
 * Presenter of {@link OldMainContainerFragment}: the older version of
 * {@link NewMainContainerPresenter}, with the same tab choice and tab list comparison.
 */
public class OldMainContainerPresenter extends NewMainContainerPresenter {
}
