/*
 * Stand-in for the Udesk customer-service chat SDK (cn.udesk), which no registry serves: a plain
 * chat screen with no service behind it. The app sets up who the customer is; the chat opens with
 * the commodity the app hands it (name, price, link) at its top, and the messages typed into its
 * field are listed in the conversation.
 */
package cn.udesk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.udesk.activity.UdeskChatActivity;

/** The chat's set-up and its start. */
public final class UdeskChat {

    static String customerId;
    static String customerName;

    private UdeskChat() {
    }

    /** The customer who chats: the signed-in user's id and nickname (null when nobody is signed in). */
    public static void init(String id, String name) {
        customerId = id;
        customerName = name;
    }

    /** The name the customer's messages are sent under (nickname, else id), or null when the app set up nobody. */
    public static String getCustomerName() {
        if (customerName != null && !customerName.isEmpty()) {
            return customerName;
        }
        return customerId == null || customerId.isEmpty() ? null : customerId;
    }

    /** Opens the chat screen; with a commodity, its card shows at the top. */
    public static void startChat(Context context, Commodity commodity) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        intent.putExtra(UdeskChatActivity.EXTRA_COMMODITY, commodity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The goods the customer asks about. */
    public static class Commodity implements Serializable {
        public final String name;
        public final String price;
        public final String url;

        public Commodity(String name, String price, String url) {
            this.name = name;
            this.price = price;
            this.url = url;
        }
    }
}
