package com.obvono.biz.show.main.newmain;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obvono.biz.resource.unreadmsg.AppUnReadEvent;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.ZZSimpleTarget;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.listener.ClickAndDoubleClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The bottom tab bar of {@link NewMainContainerFragment}: one view per main tab (icon, name and a
 * badge) in the given container. Each tab view carries its tab id as tag. The selected tab shows its
 * selected icon and colour; a tab's badge shows "NEW" (hasNew), its tip text (hasTip), or, on the
 * cart tab, the cart count of the last {@link AppUnReadEvent}.
 */
public class NewMainContainerTabViewManager {

    private static final int ICON_SIZE_DP = 24;

    private AppCompatActivity activity;
    private LinearLayout tabContainer;
    private ArrayList<NewMainContainer> mainTabs;
    private ClickAndDoubleClickListener doubleClickListener;
    private int cartCount;

    public NewMainContainerTabViewManager(AppCompatActivity activity, LinearLayout tabContainer) {
        this.activity = activity;
        this.tabContainer = tabContainer;
        EventBus.getDefault().register(this);
    }

    public void setMainTabs(ArrayList<NewMainContainer> mainTabs) {
        this.mainTabs = mainTabs;
    }

    /**
     * The index tab also gets this touch listener, so a double tap on it can refresh the home page.
     */
    public void setDoubleClick(ClickAndDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * Rebuilds one tab view per tab, in list order.
     */
    public void handleTabView(ArrayList<NewMainContainer> tabs, View.OnClickListener listener) {
        this.mainTabs = tabs;
        tabContainer.removeAllViews();
        for (NewMainContainer tab : tabs) {
            View tabView = createTabView(tab);
            tabView.setOnClickListener(listener);
            if (doubleClickListener != null && NewMainContainer.INDEX.equals(tab.type)) {
                tabView.setOnTouchListener(doubleClickListener);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            tabContainer.addView(tabView, lp);
            bindIcon(tabView, tab);
        }
        handleTopicTabStatus();
    }

    private View createTabView(NewMainContainer tab) {
        LinearLayout tabView = new LinearLayout(activity);
        tabView.setOrientation(LinearLayout.VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTag(tab.id);

        FrameLayout iconLayout = new FrameLayout(activity);
        int iconSize = DevicesUtils.dip2px(activity, ICON_SIZE_DP);
        ImageView icon = new ImageView(activity);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconLayout.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));

        TextView badge = new TextView(activity);
        badge.setTextSize(8);
        badge.setTextColor(ContextCompat.getColor(activity, R.color.biz_show_red));
        badge.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        iconLayout.addView(badge, badgeLp);
        tabView.addView(iconLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView name = new TextView(activity);
        name.setText(tab.name);
        name.setTextSize(10);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(ContextCompat.getColor(activity, R.color.biz_show_home_text_color_gray));
        tabView.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return tabView;
    }

    private static ImageView iconOf(View tabView) {
        return (ImageView) ((FrameLayout) ((LinearLayout) tabView).getChildAt(0)).getChildAt(0);
    }

    private static TextView badgeOf(View tabView) {
        return (TextView) ((FrameLayout) ((LinearLayout) tabView).getChildAt(0)).getChildAt(1);
    }

    private static TextView nameOf(View tabView) {
        return (TextView) ((LinearLayout) tabView).getChildAt(1);
    }

    private void bindIcon(View tabView, NewMainContainer tab) {
        String url = tab.selected ? tab.iconSelected : tab.iconNormal;
        if (StringUtils.isNotEmpty(url)) {
            int iconSize = DevicesUtils.dip2px(activity, ICON_SIZE_DP);
            ZZImageloader.loadImageWithImageViewSize(activity, null, url, iconOf(tabView), iconSize, iconSize);
        }
    }

    /**
     * Loads both icons of every tab into the image cache ahead of the tab views.
     */
    public void preBindImage(ArrayList<NewMainContainer> tabs) {
        int iconSize = DevicesUtils.dip2px(activity, ICON_SIZE_DP);
        for (NewMainContainer tab : tabs) {
            for (String url : new String[]{tab.iconNormal, tab.iconSelected}) {
                if (StringUtils.isNotEmpty(url)) {
                    ZZImageloader.getBitmap(activity, url, iconSize, iconSize, new ZZSimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Marks showMainTab as the selected tab (by id) and every other tab as not selected.
     */
    public void setTabViewStatus(ArrayList<NewMainContainer> tabs, NewMainContainer showMainTab) {
        if (tabs == null || showMainTab == null) {
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            NewMainContainer tab = getMainContainerFromTabView(tabView, tabs);
            if (tab == null) {
                continue;
            }
            tab.selected = tab.id != null && tab.id.equals(showMainTab.id);
            tabView.setSelected(tab.selected);
            nameOf(tabView).setTextColor(ContextCompat.getColor(activity,
                    tab.selected ? R.color.biz_show_main_tab_selected : R.color.biz_show_home_text_color_gray));
            bindIcon(tabView, tab);
        }
    }

    /**
     * The tab of the list whose id is the tab view's tag, or null.
     */
    public NewMainContainer getMainContainerFromTabView(View tabView, ArrayList<NewMainContainer> tabs) {
        if (tabView == null || tabs == null) {
            return null;
        }
        Object id = tabView.getTag();
        for (NewMainContainer tab : tabs) {
            if (tab != null && tab.id != null && tab.id.equals(id)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * The first tab view whose tab has this type, or null.
     */
    public View findTabView(String type) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            NewMainContainer tab = getMainContainerFromTabView(tabView, mainTabs);
            if (tab != null && type.equals(tab.type)) {
                return tabView;
            }
        }
        return null;
    }

    public View findCategoryTabView() {
        return findTabView(NewMainContainer.CATEGORY);
    }

    /**
     * The topic tab view whose tab has this refId, or null.
     */
    public View findTopicTabView(String refId) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            NewMainContainer tab = getMainContainerFromTabView(tabView, mainTabs);
            if (tab != null && NewMainContainer.TOPIC.equals(tab.type) && refId.equals(tab.refId)) {
                return tabView;
            }
        }
        return null;
    }

    /**
     * A click on a tab with a new badge stores that the badge was seen, so it stays hidden until the
     * server sends another hasNewTime.
     */
    public void handleTabClickUnReadStatus(NewMainContainer mainContainer, View tabView) {
        if (mainContainer.hasNew()) {
            mainContainer.setHasNewClickStatusToDisk(true);
            mainContainer.setHasNewTimeToDisk();
        }
        updateBadge(tabView, mainContainer);
    }

    /**
     * Redraws the badges of all tabs from the current tab list.
     */
    public void handleTopicTabStatus() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            NewMainContainer tab = getMainContainerFromTabView(tabView, mainTabs);
            if (tab != null) {
                updateBadge(tabView, tab);
            }
        }
    }

    private void updateBadge(View tabView, NewMainContainer tab) {
        TextView badge = badgeOf(tabView);
        String text = null;
        if (tab.hasNew()) {
            text = "NEW";
        } else if (tab.hasTip && StringUtils.isNotEmpty(tab.hasTipCont)) {
            text = tab.hasTipCont;
        } else if (tab.isCart() && cartCount > 0) {
            text = String.valueOf(cartCount);
        }
        badge.setText(text);
        badge.setVisibility(text != null ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onReceiveAppUnReadEvent(AppUnReadEvent event) {
        cartCount = event.cartCount;
        View cartTab = findTabView(NewMainContainer.CART);
        if (cartTab != null) {
            updateBadge(cartTab, getMainContainerFromTabView(cartTab, mainTabs));
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        tabContainer.removeAllViews();
        mainTabs = null;
        doubleClickListener = null;
    }
}
