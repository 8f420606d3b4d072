/*
 * Exposes one long value through getMoney, with no argument.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

public interface SelectDate {
    long getMoney();
}
