/*
 * Response carrying a list of waybill entries, each with address, contact, time and courier text
 * fields plus a list of goods lines.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class AllWayBillBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * Fields are public, so the getters and setters below are a second access path, and they cover
     * only status, waybill_id and goods.
     */
    public static class DataBean {
        public String status;

        public String addr;
        public String addr_info;
        public String ctime;
        public String fhtime;
        public String kdname;
        public String kdno;
        public String phone;
        public String remark;
        public String shtime;
        public String uname;
        public String waybillno;
        public String waybill_id;
        public List<GoodsBean> goods;

        public String getWaybill_id() {
            return waybill_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setWaybill_id(String waybill_id) {
            this.waybill_id = waybill_id;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * One goods line: a name and an integer count num.
         */
        public static class GoodsBean {

            public String name;
            public int num;
        }
    }
}
