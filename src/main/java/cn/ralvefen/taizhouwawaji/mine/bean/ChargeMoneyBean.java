/*
 * Response whose data groups a coin balance, a firstgive entry and two option lists, charge and
 * presenter.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class ChargeMoneyBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String coin;
        public String user_id;
        public FirstgiveBean firstgive;
        public List<ChargeBean> charge;
        public List<PresenterBean> presenter;

        public static class FirstgiveBean {

            public String money;
            public String firstgive;
        }

        public static class ChargeBean {

            public String charge_id;
            public String money;
            public String bodycoin;
            public String claw;
            /**
             * give_coin is an int here while PresenterBean.give_coin is a String, so the two lists
             * cannot share one type for that field.
             */
            public int give_coin ;
        }

        public static class PresenterBean {

            public String number;
            public String charge_id;
            public String money;
            /**
             * Spelled bodyCoin with a capital C, unlike bodycoin in ChargeBean.
             */
            public String bodyCoin;
            public String claw;
            public String img;
            public String give_coin;
            public String name;
        }
    }
}
