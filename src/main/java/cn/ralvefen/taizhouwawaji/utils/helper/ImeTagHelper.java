/*
 * Holds one process-wide, read-only list of quick chat phrases, which update() replaces from the
 * server's get_quick answer and getTags() returns. The singleton is created lazily on the first
 * get() through a holder class. Until a fetch succeeds, getTags() returns an empty list.
 */
package cn.ralvefen.taizhouwawaji.utils.helper;

import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.bean.GetQuickBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天输入框的快捷语列表（点一下就发出的常用短句）。列表来自服务器的 get_quick 设置，
 * 首页和房间列表每次显示时更新，房间里的输入框用 getTags() 读取。
 */
public class ImeTagHelper {

    /**
     * The last list the server sent; empty until the first update succeeds. Replaced as a whole,
     * never changed in place.
     */
    private volatile List<String> mTags = Collections.emptyList();

    private ImeTagHelper() {
    }

    public static ImeTagHelper get() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static final ImeTagHelper sInstance = new ImeTagHelper();
    }

    /**
     * 从服务器更新快捷语；失败时保留原来的列表
     */
    public void update() {
        CommonProto.get().get_quick(new HttpProtocol.Callback<GetQuickBean>() {
            @Override
            public void onSuccess(GetQuickBean getQuickBean) {
                // A fresh list is built and published in one assignment, so a reader on another
                // thread sees either the old list or the complete new one.
                List<String> tags = new ArrayList<>();
                // Null data and empty strings are dropped, so a successful answer with no data
                // clears the list.
                if (getQuickBean.data != null) {
                    for (String tag : getQuickBean.data) {
                        if (!TextUtils.isEmpty(tag)) {
                            tags.add(tag);
                        }
                    }
                }
                mTags = Collections.unmodifiableList(tags);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the earlier list stays in use.
                LogPlus.w("快捷语更新失败:" + e.getMessage());
            }
        });
    }

    /**
     * @return 快捷语列表（只读）
     */
    public List<String> getTags() {
        return mTags;
    }
}
