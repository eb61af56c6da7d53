/*
 * Stand-in for the Udesk customer-service chat SDK (cn.udesk), which no registry serves: its chat
 * screen, with no service behind it. Layout res/layout/udesk_chat_activity.xml and
 * udesk_chat_message_item.xml, labels res/values/strings_udesk_chat.xml.
 */
package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvono.android.R;

import java.util.ArrayList;

import cn.udesk.UdeskChat;

/**
 * The chat: the commodity it was opened with (name, price, link) at the top, the conversation,
 * and a field whose text the send button adds to the conversation under the customer's name.
 */
public class UdeskChatActivity extends Activity {

    /**
     * Lists the customer's messages locally, keeps them across re-creation through the saved
     * state, and shows the commodity card when one is passed in. Sent text never leaves this
     * screen and no reply ever arrives, unlike the Udesk SDK, whose chat sends messages to a
     * customer-service agent and shows the agent's answers.
     */
    public static final String EXTRA_COMMODITY = "udesk_commodity";
    private static final String STATE_MESSAGES = "udesk_messages";

    private final ArrayList<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.udesk_chat_activity);

        Object extra = getIntent().getSerializableExtra(EXTRA_COMMODITY);
        if (extra instanceof UdeskChat.Commodity) {
            UdeskChat.Commodity commodity = (UdeskChat.Commodity) extra;
            ((TextView) findViewById(R.id.udesk_chat_commodity_name)).setText(commodity.name);
            ((TextView) findViewById(R.id.udesk_chat_commodity_price)).setText(getString(R.string.udesk_chat_price, commodity.price));
            ((TextView) findViewById(R.id.udesk_chat_commodity_link)).setText(commodity.url);
            findViewById(R.id.udesk_chat_commodity).setVisibility(View.VISIBLE);
        }

        if (savedInstanceState != null && savedInstanceState.getStringArrayList(STATE_MESSAGES) != null) {
            messages.addAll(savedInstanceState.getStringArrayList(STATE_MESSAGES));
        }
        final String sender = UdeskChat.getCustomerName() != null ? UdeskChat.getCustomerName() : getString(R.string.udesk_chat_me);
        adapter = new ArrayAdapter<String>(this, R.layout.udesk_chat_message_item, R.id.udesk_chat_message_text, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.udesk_chat_message_sender)).setText(sender);
                return row;
            }
        };
        ((ListView) findViewById(R.id.udesk_chat_messages)).setAdapter(adapter);

        input = (EditText) findViewById(R.id.udesk_chat_input);
        findViewById(R.id.udesk_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    messages.add(text);
                    adapter.notifyDataSetChanged();
                    input.setText("");
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_MESSAGES, messages);
    }
}
