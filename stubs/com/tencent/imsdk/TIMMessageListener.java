// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): receives new messages on the main
// thread; returning true keeps them from the listeners registered after this one.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
