/*
 * Lists nine test entries that open the account pages through the router, with the intent extras
 * the bind and switch pages read. Tapping a row builds a route request from the parallel routes
 * and labels arrays at that position. The row's label then decides which "account_type_str" and
 * "account_action_type_str" extras are attached before navigating.
 */
package com.obvono.biz.account.bind;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvono.biz.account.R;
import com.obvono.lib.bus.router.Router;
import com.obvono.lib.bus.router.request.RouteRequest;

/**
 * The bind test activity
 */
public class BindTestActivity extends AppCompatActivity {
  /**
   * Entries pair by index with labels. Rows 0 to 2 open the bind routes, and rows 3 to 8 all open
   * the profile route, which the extras alone tell apart.
   */
  private final String[] routes = new String[]{"activity://biz_account/bind", "activity://biz_account/bind_wechat", "activity://biz_account/bind", "activity://biz_account/myprofile", "activity://biz_account/myprofile", "activity://biz_account/myprofile", "activity://biz_account/myprofile", "activity://biz_account/myprofile", "activity://biz_account/myprofile"};
  private final String[] labels = new String[]{"绑定手机", "绑定微信", "绑定邮箱", "更换手机", "更换邮箱", "更换微信", "解绑手机", "解绑邮箱", "解绑微信"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ListView listView = new ListView(this);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String activity = routes[position];
        String title = labels[position];
        RouteRequest request = (RouteRequest) Router.build(activity);

        // Labels are unique, so matching the title picks the same case as the position. For
        // example, position 7 sends "email" and "unbind", and position 1 sends no extras.
        if (title.equals(labels[0])) {
          request.withString("account_type_str", "phone");
        } else if (title.equals(labels[1])) {
          // binding WeChat opens its own page without extras
        } else if (title.equals(labels[2])) {
          request.withString("account_type_str", "email");
        } else if (title.equals(labels[3])) {
          request.withString("account_type_str", "phone");
          request.withString("account_action_type_str", "replace");
        } else if (title.equals(labels[4])) {
          request.withString("account_type_str", "email");
          request.withString("account_action_type_str", "replace");
        } else if (title.equals(labels[5])) {
          request.withString("account_type_str", "wechat");
          request.withString("account_action_type_str", "replace");
        } else if (title.equals(labels[6])) {
          request.withString("account_type_str", "phone");
          request.withString("account_action_type_str", "unbind");
        } else if (title.equals(labels[7])) {
          request.withString("account_type_str", "email");
          request.withString("account_action_type_str", "unbind");
        } else if (title.equals(labels[8])) {
          request.withString("account_type_str", "wechat");
          request.withString("account_action_type_str", "unbind");
        }
        request.navigate();
      }
    });

    // The row layout comes from this module's resources, while the text view id is the platform's
    // text1.
    listView.setAdapter(new ArrayAdapter<>(this, R.layout.simple_list_item_1, android.R.id.text1, labels));
    setContentView(listView);
  }
}
