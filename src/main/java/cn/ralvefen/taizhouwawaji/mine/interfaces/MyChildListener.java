/*
 * Item click callback. WaitSendFragment uses it to open the detail screen for the item.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

import cn.ralvefen.taizhouwawaji.mine.bean.MyChildItemBean;

public interface MyChildListener {
    void MyChildItemClick(MyChildItemBean.DataBean data, int position);
}
