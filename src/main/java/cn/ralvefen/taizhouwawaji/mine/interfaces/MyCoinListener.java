/*
 * Two click callbacks, one for a charge entry and one for a presenter entry, each with the list
 * position.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

import cn.ralvefen.taizhouwawaji.mine.bean.ChargeMoneyBean;

public interface MyCoinListener {
    void moneyclick(ChargeMoneyBean.DataBean.ChargeBean charge, int position);
    void presentclick(ChargeMoneyBean.DataBean.PresenterBean presenter, int position);
}
