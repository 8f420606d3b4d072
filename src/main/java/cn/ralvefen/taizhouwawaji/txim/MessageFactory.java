package cn.ralvefen.taizhouwawaji.txim;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * IM 消息与 {@link TextMsg} 之间的转换。群聊里的业务消息都是一个文本元素，内容是 TextMsg 的 JSON。
 */
public class MessageFactory {

    private static final Gson sGson = new Gson();

    private MessageFactory() {
    }

    /**
     * 解析文本元素
     *
     * @param elem 消息元素
     * @return 不是文本元素，或文本不是 TextMsg 的 JSON 时返回 null
     */
    @Nullable
    public static TextMsg unzipText(TIMElem elem) {
        if (!(elem instanceof TIMTextElem)) {
            return null;
        }
        String text = ((TIMTextElem) elem).getText();
        if (TextUtils.isEmpty(text) || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            return sGson.fromJson(text, TextMsg.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 生成一条只含一个文本元素的消息
     *
     * @param textMsg 业务消息
     * @return textMsg 为 null 时返回 null
     */
    @Nullable
    public static TIMMessage makeTextMessage(TextMsg textMsg) {
        if (textMsg == null) {
            return null;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(sGson.toJson(textMsg));

        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return message;
    }
}
