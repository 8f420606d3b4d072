/*
 * Holds one gift whose picture is a bundled resource, implementing GiftItem with the id, price,
 * image resource and name fixed at construction. getSrcType always reports SOURCE_LOCAL and
 * getImgUrl returns an empty string, so the picture comes from getImgResId. Only the index can
 * change after construction.
 */
package cn.ralvefen.taizhouwawaji.game.gift.model;

/**
 * 礼物
 */
public class LocalGift implements GiftItem {
    /**
     * 用于区分不同类型的礼物
     */
    String giftId;
    /**
     * 礼物价格
     */
    int price;
    /**
     * 礼物图片的资源id
     */
    int imgResId;
    /**
     * 礼物名
     */
    String name;
    /**
     * Position set later through setIndex, not by the constructor; until then it holds the int
     * default of 0.
     */
    private int mIndex;

    public LocalGift(String giftId, int price, int imgResId, String name) {
        this.giftId = giftId;
        this.price = price;
        this.imgResId = imgResId;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public String getGiftId() {
        return giftId;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getSrcType() {
        return SOURCE_LOCAL;
    }

    @Override
    public int getImgResId() {
        return imgResId;
    }

    @Override
    public String getImgUrl() {
        return "";
    }

    @Override
    public String toString() {
        return "LocalGift{" +
                "giftId='" + giftId + '\'' +
                ", price=" + price +
                ", imgResId=" + imgResId +
                ", name='" + name + '\'' +
                ", mIndex=" + mIndex +
                '}';
    }
}
