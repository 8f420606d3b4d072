/*
 * Two count-step callbacks. CanSendDialog implements them, ignores both arguments and steps its
 * count by one.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

import android.widget.ImageView;

public interface ChangeCoinListener {
    void subtract(int needcoin, ImageView subtract);
    void add(int needcoin, ImageView add);
}
