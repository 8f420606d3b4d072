/*
 * Callback that receives an ArrayList of MyGiftBean entries as the current selection.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

import cn.ralvefen.taizhouwawaji.mine.bean.MyGiftBean;

import java.util.ArrayList;

public interface SelectedListener {
    void selected(ArrayList<MyGiftBean> selectedList);

}
