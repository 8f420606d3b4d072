/*
 * Click callback that passes the data of one charge record.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

import cn.ralvefen.taizhouwawaji.mine.bean.ChargeRecordBean;

public interface ChargeRecordListener {
    void ChargeRecordItemClick(ChargeRecordBean.DataBean data);
}
