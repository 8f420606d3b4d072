/*
 * Holds the response to starting a game: the game record's ids, times and media fields, plus the
 * TCP host and port given as tcpIP and tcpPort, with the port as an int.
 */
package cn.ralvefen.taizhouwawaji.game.bean;

public class StartGameBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String ctime;
        public String id;
        public String room_id;
        public String success;
        public String user_id;
        public String gametime;
        public String mactype;
        public String img;
        public String name;
        public String video;
        public String usetime;
        public String fac_id;
        public String top_time;
        public String move_time;
        public String tcpIP;
        public int tcpPort;
    }
}
