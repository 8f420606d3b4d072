/*
 * Holds a gift-list response: a numeric code, a message and a list of gifts, each of which also
 * serves as a GiftItem.
 */
package cn.ralvefen.taizhouwawaji.game.bean;

import cn.ralvefen.taizhouwawaji.game.gift.model.GiftItem;

import java.util.List;

public class GiftListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * Each gift maps its fields onto GiftItem: id is the gift id, pay_coin the price and img the
     * image URL. It reports SOURCE_NET and an image resource of 0, because its picture comes from
     * a URL rather than a bundled drawable.
     */
    public static class DataBean implements GiftItem {

        public String id;
        public String name;
        public String type_id;
        public String img;
        public int pay_coin;
        public String introduce;
        public String is_del;
        public String ctime;
        public String is_show;
        public String content;
        public String convert_coin;
        /**
         * Kept only on the client through setIndex. It starts at 0 and is not one of the public
         * response fields.
         */
        private int mIndex;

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
            return id;
        }

        @Override
        public int getPrice() {
            return pay_coin;
        }

        @Override
        public int getSrcType() {
            return SOURCE_NET;
        }

        @Override
        public int getImgResId() {
            return 0;
        }

        @Override
        public String getImgUrl() {
            return img;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
