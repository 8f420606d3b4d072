/*
 * TextView used as an empty-list placeholder, centred, with a fallback text when the layout
 * supplies none.
 */
package cn.ralvefen.commonlibrary.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表没有数据时显示的提示；文字可在布局里用 android:text 设置，默认“暂无数据”。
 * 由 EmptyRecyclerView 按列表是否为空切换显示。
 */
public class EmptyView extends TextView {

    private static final String DEFAULT_TEXT = "暂无数据";

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        // Defaults to the platform textViewStyle so it looks like a plain TextView when no style
        // is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Checked after super has applied the XML attributes, so any android:text from the layout
        // wins over the default.
        if (TextUtils.isEmpty(getText())) {
            setText(DEFAULT_TEXT);
        }
    }
}
