/*
 * Response holder for the receiving-address list. code and msg describe the reply, and data holds
 * one DataBean per address. Each DataBean can be written to a Parcel and rebuilt through CREATOR,
 * which reads the fields back in the same order that writeToParcel wrote them.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Describe:收货地址列表
 */
public class AddListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * 一条收货地址。Parcelable，可放进 Intent 在地址页面之间传递。
     */
    public static class DataBean implements Parcelable {

        public String addr_id;
        public String username;
        public String mobile;
        public String addr;
        public String addr_info;
        /**
         * 列表里是否选中，只在本地使用
         */
        public boolean isCheck;

        public DataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing one side
         * without the other shifts every later field.
         */
        protected DataBean(Parcel in) {
            addr_id = in.readString();
            username = in.readString();
            mobile = in.readString();
            addr = in.readString();
            addr_info = in.readString();
            // The boolean travels as a single byte: 1 is written for true and 0 for false, and any
            // non-zero byte reads back as true.
            isCheck = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addr_id);
            dest.writeString(username);
            dest.writeString(mobile);
            dest.writeString(addr);
            dest.writeString(addr_info);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
