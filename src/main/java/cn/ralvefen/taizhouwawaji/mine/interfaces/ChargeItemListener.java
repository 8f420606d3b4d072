/*
 * Click callback for one payment item that passes its data, its row holder and its position.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.PayBean;

public interface ChargeItemListener {
    void itemClick(PayBean.DataBean data, BaseRecyclerAdapter.CommonHolder holder, int position);
}
