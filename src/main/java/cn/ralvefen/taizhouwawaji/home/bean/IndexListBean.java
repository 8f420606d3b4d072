/*
 * Response holder for a list of home items, each of which also travels between Android components
 * as a Parcel. DataBean exposes its fields through HomeItem: gifticon is the cover, giftname the
 * name, spendcoin the price and room_num the machine amount. collect_status backs the favorite
 * flag. Parcel writing and reading must follow the same field order, or values shift into the
 * wrong fields.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ralvefen.taizhouwawaji.home.bean.intfc.HomeItem;

import java.util.List;

public class IndexListBean {

    public int code;
    public String msg;
    public List<DataBean> data;


    /**
     * Implements HomeItem by direct field mapping, and Parcelable so whole items can be put into
     * an Intent or Bundle and rebuilt on the other side.
     */
    public static class DataBean implements HomeItem, Parcelable {
        /**
         * collect_status : 0未收藏  1已收藏
         */

        public String wawa_type_id;
        public String giftname;
        public int spendcoin;
        public String gifticon;
        public String label;
        public int room_num;
        public int collect_status;

        @Override
        public String getCover() {
            return gifticon;
        }

        @Override
        public String getName() {
            return giftname;
        }

        @Override
        public int getPrice() {
            return spendcoin;
        }

        @Override
        public int getMachineAmount() {
            return room_num;
        }

        /**
         * Any nonzero value counts as favorite, so a server value of 2 also reads true, while
         * setFavorite only ever stores 0 or 1.
         */
        @Override
        public boolean isFavorite() {
            return collect_status != 0;
        }

        @Override
        public void setFavorite(boolean collect) {
            if (collect) {
                collect_status = 1;
            } else {
                collect_status = 0;
            }
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings and ints are written, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order: wawa_type_id, giftname, spendcoin, gifticon, label, room_num,
            // collect_status. Adding a field means adding it at the same position in both methods.
            dest.writeString(this.wawa_type_id);
            dest.writeString(this.giftname);
            dest.writeInt(this.spendcoin);
            dest.writeString(this.gifticon);
            dest.writeString(this.label);
            dest.writeInt(this.room_num);
            dest.writeInt(this.collect_status);
        }

        /**
         * Explicit no-arg constructor keeps plain construction available once the Parcel
         * constructor is declared, since Java then adds no default one.
         */
        public DataBean() {
        }

        /**
         * Reads strictly in write order: two strings, an int, two strings, two ints. Reading out
         * of step would, for example, put gifticon's bytes where spendcoin is expected.
         */
        protected DataBean(Parcel in) {
            this.wawa_type_id = in.readString();
            this.giftname = in.readString();
            this.spendcoin = in.readInt();
            this.gifticon = in.readString();
            this.label = in.readString();
            this.room_num = in.readInt();
            this.collect_status = in.readInt();
        }

        /**
         * Android looks up this static CREATOR to rebuild items from a Parcel; newArray supplies
         * typed arrays of the requested size.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
