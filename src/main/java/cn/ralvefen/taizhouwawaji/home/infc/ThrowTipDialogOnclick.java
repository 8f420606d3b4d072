/*
 * Two no-argument callbacks for a dialog's recharge and confirm buttons.
 */
package cn.ralvefen.taizhouwawaji.home.infc;

/**
 * Describe:游戏中的充值和确定
 */
public interface ThrowTipDialogOnclick {

    void charge();

    void sure();
}
