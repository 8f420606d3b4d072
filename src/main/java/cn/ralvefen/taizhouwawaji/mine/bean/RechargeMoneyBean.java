/*
 * Response for a recharge request whose private fields are reached through getters and setters;
 * its nested data holds the parameters of a pay request, and toString prints the whole object
 * including that nested data.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 钻石充值返回实体类
 */

public class RechargeMoneyBean {

    private int code;
    private DataBean data;
    private String msg;
    /**
     * paystatus and params sit beside code, msg and data at top level, each with a getter and
     * setter.
     */
    private int paystatus;
    private String params;

    @Override
    public String toString() {
        // Appends data through its own toString, so a null data prints as "null" instead of
        // throwing.
        return "RechargeMoneyBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", paystatus=" + paystatus +
                ", params='" + params + '\'' +
                '}';
    }

    public int getCode() {
        return code;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String paySign;

        @Override
        public String toString() {
            return "DataBean{" +
                    "appid='" + appid + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", packageX='" + packageX + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", paySign='" + paySign + '\'' +
                    '}';
        }
    }
}
