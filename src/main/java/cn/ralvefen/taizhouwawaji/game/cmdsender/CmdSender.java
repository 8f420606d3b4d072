/*
 * Abstract base for sending game commands. configFactors copies session values from a start-game
 * response into protected fields, and getCmdJson turns a Cmd into a JSON string that carries those
 * values plus an MD5 sign. Subclasses supply the transport through connect, checkConnect,
 * disconnect, the two state queries and sendCmd. configFactors has to run before connecting, since
 * mHost and mPort are set only there.
 */
package cn.ralvefen.taizhouwawaji.game.cmdsender;

import android.support.annotation.Nullable;

import cn.ralvefen.taizhouwawaji.game.bean.StartGameBean;
import cn.ralvefen.taizhouwawaji.game.model.Cmd;
import cn.ralvefen.taizhouwawaji.utils.Md5Util;

import com.google.gson.JsonObject;

public abstract class CmdSender {
    protected String macno;//娃娃的id
    protected String sysnum;//时间戳
    protected String move_time;
    protected String top_time;
    protected String mactype;

    protected String mHost;
    protected int mPort;

    /**
     * Fields are plain copies with no checks, so a later call replaces every value, host and port
     * included.
     */
    public void configFactors(StartGameBean.DataBean startGameBean) {
        this.macno = startGameBean.fac_id;
        this.sysnum = startGameBean.ctime;
        this.move_time = startGameBean.move_time;
        this.top_time = startGameBean.top_time;
        this.mactype = startGameBean.mactype;
        this.mHost = startGameBean.tcpIP;
        this.mPort = startGameBean.tcpPort;
    }

    public abstract void connect();

    public abstract void checkConnect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract void sendCmd(Cmd cmd, @Nullable CmdListener listener);

    /**
     * Called after a command has been written and flushed; TcpCmdSender posts it to the UI
     * handler.
     */
    public interface CmdListener {

        void onSendSuccess(Cmd cmd);
    }

    /**
     * Builds a new JSON object on each call from the current field values and the command's type.
     */
    protected String getCmdJson(Cmd cmd) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("macno", macno);
        jsonObject.addProperty("sysnum", sysnum);
        jsonObject.addProperty("type", cmd.getCmd());
        jsonObject.addProperty("move_time", move_time);
        jsonObject.addProperty("top_time", top_time);
        jsonObject.addProperty("mactype", mactype);
        // The sign is the MD5 of macno, a fixed literal and the command value joined as one
        // string, so it differs for each command type.
        String md5 = Md5Util.md5(macno + "DLCwawa" + cmd.getCmd());
        jsonObject.addProperty("sign", md5);
        return jsonObject.toString();
    }
}
