/*
 * Carries a cover and an int price, which the WawaDetailItem getters return unchanged.
 */
package cn.ralvefen.taizhouwawaji.game.bean;

import cn.ralvefen.taizhouwawaji.game.bean.intfc.WawaDetailItem;

/**
 * 娃娃详情实体
 */
public class WawaDetailBean implements WawaDetailItem {

    public String cover;
    public int price;

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public String getCover() {
        return cover;
    }
}
