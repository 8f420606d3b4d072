/*
 * Static helpers for common RecyclerView setup.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 的常用设置
 */
public class RecyclerViewUtil {

    /**
     * 按布局方向加系统默认的分割线
     */
    public static void setDefaultDivider(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        // The divider's direction is taken from the layout manager passed in, so a vertical list
        // gets horizontal lines between its rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
    }
}
