/*
 * Response holder for one round of the card-flip game: the points won and the user's new total,
 * both as strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:翻牌小游戏结果
 */
public class ScoreGameBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        /**
         * 本局得到的积分
         */
        public String score;
        /**
         * 游戏后我的积分
         */
        public String user_score;
    }
}
