/*
 * Fills the shared map from URL strings to activity classes. It first adds the app's own screens,
 * then lets each business module add its entries, and registers the app's fragment router with the
 * fragment bus along the way.
 */
package com.obvono.android.app.router;

import android.app.Activity;

import com.obvono.android.main.MainWrapperActivity;
import com.obvono.android.test.TestMainActivity;
import com.obvono.android.usercenter.aboutus.AboutUsActivity;
import com.obvono.android.usercenter.setting.SettingsActivity;
import com.obvono.android.usercenter.usercenter.UserCenterActivity;
import com.obvono.biz.account.common.constants.AccountRouteTable;
import com.obvono.biz.address.common.constants.AddressRouteTable;
import com.obvono.biz.order.common.router.OrderRouteTable;
import com.obvono.biz.pay.common.constants.PayRouteTable;
import com.obvono.biz.show.common.router.ShowRouteTable;
import com.obvono.biz.wap.app.WapRouteTable;
import com.obvono.lib.bus.uibus.router.ZZRouteTableInitializer;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;

import java.util.Map;

public class AppRouteTable implements ZZRouteTableInitializer {
    @Override
    public void initRouterTable(Map<String, Class<? extends Activity>> table) {

        table.put("activity://app/settings", SettingsActivity.class);
        table.put("activity://app/usercenter", UserCenterActivity.class);
        table.put("activity://app/about_us", AboutUsActivity.class);
        table.put("activity://lib_sdk/testmain", TestMainActivity.class);


        // Fragment lookups for app URLs go through AppFragmentRouteTable rather than through this
        // activity map.
        ZZFragmentBus.addFragmentRouter(new AppFragmentRouteTable());

        //account
        new AccountRouteTable().initRouterTable(table);
        // All module tables write into the same map, and Map.put replaces an existing key. So for
        // any URL registered twice, the later module wins, and the final put below overrides every
        // earlier mapping of its key.
        new AddressRouteTable().initRouterTable(table);
        new OrderRouteTable().initRouterTable(table);
        new WapRouteTable().initRouterTable(table);
        new ShowRouteTable().initRouterTable(table);
        new PayRouteTable().initRouterTable(table);

        //增加一个路由
        table.put("activity://biz_show/maintab_new", MainWrapperActivity.class);
    }
}
