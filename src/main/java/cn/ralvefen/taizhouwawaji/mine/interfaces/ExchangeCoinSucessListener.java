/*
 * Callback with no arguments and no return value; it carries no data.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

public interface ExchangeCoinSucessListener{
    public void exchangeCoinSucess();

}
