package com.obvono.biz.address.common.constants;

import android.app.Activity;

import com.obvono.biz.address.addressedit.AddressAddActivity;
import com.obvono.biz.address.addresslist.AddressListActivity;
import com.obvono.lib.bus.uibus.router.ZZRouteTableInitializer;

import java.util.Map;

public class AddressRouteTable implements ZZRouteTableInitializer {

  /**
   * Route URIs must match what callers open, character for character. Putting a key that already
   * exists replaces the earlier screen.
   */
  @Override public void initRouterTable(Map<String, Class<? extends Activity>> routeTable) {
    routeTable.put("activity://biz_address/list", AddressListActivity.class);
    routeTable.put("activity://biz_address/add_modify", AddressAddActivity.class);
  }
}
