/*
 * Response holder for score history. Each entry has a title, a timestamp in seconds, a type that
 * marks spending, and the points as text.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:积分明细
 */
public class ScoreRecordBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String actiontitle;
        /**
         * 秒级时间戳
         */
        public long addtime;
        /**
         * "expend" 为支出，其它为收入
         */
        public String type;
        public String score;
    }
}
