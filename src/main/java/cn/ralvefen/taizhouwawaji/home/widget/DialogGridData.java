/*
 * Immutable value that pairs an int id with its display label. Both are fixed in the constructor
 * and only read through the getters.
 */
package cn.ralvefen.taizhouwawaji.home.widget;

/**
 * 分享对话框里的一项：id 决定分享平台（1 微信，2 朋友圈，3 QQ，4 QQ空间），label 是显示的文字
 */
public class DialogGridData {

    private final int mId;
    private final String mLabel;

    public DialogGridData(int id, String label) {
        mId = id;
        mLabel = label;
    }

    public int getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }
}
