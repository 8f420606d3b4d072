/*
 * Callback that passes one AllWayBillBean entry and its list position.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

import cn.ralvefen.taizhouwawaji.mine.bean.AllWayBillBean;

public interface SureGetGiftLinstener {

    void sureGet(AllWayBillBean.DataBean data, int position);
}
