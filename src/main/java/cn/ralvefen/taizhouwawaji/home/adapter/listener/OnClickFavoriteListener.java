/*
 * Callback taking the list position and the item whose favorite control was clicked.
 */
package cn.ralvefen.taizhouwawaji.home.adapter.listener;

public interface OnClickFavoriteListener<T> {

    void onClickFavorite(int position, T t);
}
