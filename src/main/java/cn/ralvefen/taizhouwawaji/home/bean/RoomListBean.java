/*
 * Response holder for a list of rooms. Each DataBean adapts its fields to RoomItem: gifticon is
 * the cover, room_id the id, wait_nums the queue and room_no the room number. The setters write
 * straight back into those fields, so updates are seen by every holder of the same object.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import cn.ralvefen.taizhouwawaji.home.bean.intfc.RoomItem;

import java.util.List;

public class RoomListBean {

    public int code;
    public String msg;
    public List<DataBean> data;


    public static class DataBean implements RoomItem {

        public String wawa_type_id; // 娃娃分类id
        public String giftname;
        public String label;
        public String gifticon;
        public String room_id;
        public int status; //房间状态
        public String room_no;    // 房间号
        public int wait_nums; //排队人数
        /**
         * collect_status : 0未收藏  1已收藏
         */

        public int collect_status;

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public String getCover() {
            return gifticon;
        }

        @Override
        public String getId() {
            return room_id;
        }

        @Override
        public int getQueue() {
            return wait_nums;
        }

        @Override
        public void setQueue(int queue) {
            wait_nums = queue;
        }

        /**
         * Returns 0 for every room, independent of room_no, which is exposed through getRoomNo
         * instead.
         */
        @Override public int getNo() {
            return 0;
        }

        @Override
        public void setStatus(@Status int status) {
            this.status = status;
        }

        /**
         * Any nonzero collect_status reads as favorite; setFavorite stores only 0 or 1.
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

        @Override public String getRoomNo() {
            return room_no;
        }
    }
}
