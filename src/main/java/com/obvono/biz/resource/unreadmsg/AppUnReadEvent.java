package com.obvono.biz.resource.unreadmsg;

/**
 * Posted on the EventBus after each fetch of the app's unread counts (StartAdHandler), and by
 * pages that change the cart count locally.
 */
public class AppUnReadEvent {

    /**
     * Whether the category tab shows its search pop; read when a main tab is clicked.
     */
    public static boolean canShowSearchPop;

    public int cartCount;

    /**
     * A local update that the navigation bar does not keep as the last known state.
     */
    public boolean hiddeNewInLocal;

    public AppUnReadEvent(int cartCount) {
        this.cartCount = cartCount;
    }
}
