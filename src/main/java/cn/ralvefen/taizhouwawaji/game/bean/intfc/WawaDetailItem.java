/*
 * Read-only accessors for an item's cover string and its integer price.
 */
package cn.ralvefen.taizhouwawaji.game.bean.intfc;

public interface WawaDetailItem {

    String getCover();

    int getPrice();
}
