package cn.ralvefen.taizhouwawaji.game.gift.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 礼物
 */
public interface GiftItem {
    /**
     * 礼物来源=本地
     */
    int SOURCE_LOCAL = 0;
    /**
     * 礼物来源=网络
     */
    int SOURCE_NET = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    int getIndex();

    void setIndex(int index);

    String getGiftId();

    /**
     * 礼物价格
     */
    int getPrice();

    /**
     * 礼物名
     */
    String getName();

    /**
     * 礼物来源, 本地, 网络
     * {@link GiftItem#SOURCE_LOCAL} or {@link GiftItem#SOURCE_NET}
     */
    @Source
    int getSrcType();

    /**
     * 礼物在资源文件的id
     */
    int getImgResId();

    /**
     * 礼物图片的网址
     */
    String getImgUrl();
}
