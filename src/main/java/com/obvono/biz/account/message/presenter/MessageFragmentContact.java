/*
 * Contract for a refreshable message list whose presenter takes a list type and clears all
 * messages, reporting success to the view.
 */
package com.obvono.biz.account.message.presenter;

import com.obvono.biz.account.message.Message;
import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;

public interface MessageFragmentContact {
    interface Presenter extends ZZRefreshContact.Presenter<View> {
        void clearAllMsg();
        void setType(int type);
    }

    interface View extends ZZRefreshContact.View<Message> {
        void onClearSucc();
    }
}
