package com.obvono.biz.show.main.oldmain;

import com.obvono.biz.show.main.newmain.NewMainContainerFragment;

/**
 * The main container on the server's "switch_main_old" branch of MainWrapperActivity. It is the
 * older version of {@link NewMainContainerFragment} and keeps its role: the bottom tab bar with the
 * main tab pages.
 */
public class OldMainContainerFragment extends NewMainContainerFragment {
}
