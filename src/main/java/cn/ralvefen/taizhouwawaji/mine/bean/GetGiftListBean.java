/*
 * Response holder for the gifts that can be exchanged. convert_num and quantity arrive as strings,
 * so callers must parse them before doing arithmetic.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:可兑换礼品列表
 */
public class GetGiftListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String name;
        public String img;
        /**
         * 兑换一个礼品需要的娃娃个数
         */
        public String convert_num;
        /**
         * 库存
         */
        public String quantity;
    }
}
