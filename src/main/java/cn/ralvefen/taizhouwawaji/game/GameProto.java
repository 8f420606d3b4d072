/*
 * Client for the room-game and gift HTTP calls, used through one shared instance. Every method
 * builds a fresh HttpParams whose api_name field picks the operation on one of two endpoints, room
 * or virtual gift. It attaches the current login token and, for all calls except the gift list,
 * the room id, then hands the params to the inherited post or rxPost with the bean class to parse
 * into. The rx_ methods and rxRoomHistory send the same fields as their callback counterparts but
 * return an Observable instead.
 */
package cn.ralvefen.taizhouwawaji.game;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.http.WrapHttpProtocol;
import cn.ralvefen.taizhouwawaji.game.bean.GiftListBean;
import cn.ralvefen.taizhouwawaji.game.bean.GiftNetBean;
import cn.ralvefen.taizhouwawaji.game.bean.RoomHistoryBean;
import cn.ralvefen.taizhouwawaji.game.bean.RoomInfoBean;
import cn.ralvefen.taizhouwawaji.game.bean.StartGameBean;
import cn.ralvefen.taizhouwawaji.game.model.Cmd;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

import java.io.File;

/**
 * 游戏接口
 */

public class GameProto extends WrapHttpProtocol
{
    /**
     * Private, so the holder's instance is the only one; get() causes it to be created on first
     * use.
     */
    private GameProto(){}

    public static GameProto get()
    {
        return InstanceHolder.sProtocol;
    }

    private static class InstanceHolder
    {
        private static final GameProto sProtocol = new GameProto();
    }

    /**
     * 获取房间信息
     *
     * @param roomId   房间号
     * @param callback 回调
     */
    public void room_info(String roomId, Callback<RoomInfoBean> callback)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_info");
        params.put("room_id", roomId);
        // The token is read from UserHelper on each call, so a request carries whatever token is
        // current at that moment rather than one captured earlier.
        params.put("token", UserHelper.get().getToken());

        // All room calls post to this same endpoint and differ only in their form fields; the
        // parsed RoomInfoBean or the error goes to callback.
        post("https://api.game-host.example/api/room/api", params, RoomInfoBean.class, callback);
    }

    /**
     * 方式{@link #room_info(String, Callback)}
     */
    public Observable<RoomInfoBean> rx_room_info(String roomId)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_info");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        // Same fields as room_info; the result comes through the returned Observable rather than a
        // callback.
        return rxPost("https://api.game-host.example/api/room/api", params, RoomInfoBean.class);
    }

    /**
     * 获取房间历史记录
     *
     * @param roomId   房间号
     * @param callback 回调
     */
    public void room_history(String roomId, final Callback<RoomHistoryBean> callback)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_history");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        post("https://api.game-host.example/api/room/api", params, RoomHistoryBean.class, callback);
    }

    /**
     * Observable form of room_history, sending the same four fields.
     */
    public Observable<RoomHistoryBean> rxRoomHistory(String roomId)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_history");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        return rxPost("https://api.game-host.example/api/room/api", params, RoomHistoryBean.class);
    }

    /**
     * 预约按钮
     *
     * @param roomId   房间id
     * @param callback 回调
     */
    public void roomwait_edit(String roomId, Callback<BaseBean> callback)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "roomwait_edit");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        // The request carries only the room and the token, with no booked or unbooked flag.
        post("https://api.game-host.example/api/room/api", params, BaseBean.class, callback);
    }

    /**
     * 开始游戏
     *
     * @param roomId   房间id
     * @param callback 回调
     */
    public void room_game_start(String roomId, Callback<StartGameBean> callback)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_start");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        post("https://api.game-host.example/api/room/api", params, StartGameBean.class, callback);
    }

    /**
     * 方式{@link #room_game_start(String, Callback)}
     */
    public Observable<StartGameBean> rx_room_game_start(String roomId)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_start");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        return rxPost("https://api.game-host.example/api/room/api", params, StartGameBean.class);
    }

    /**
     * 发送游戏控制指令
     *
     * @param roomId   房间id
     * @param cmd      cmd
     * @param callback 回调
     */
    public void room_game_cmd(String roomId, Cmd cmd, Callback<BaseBean> callback)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_cmd");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        // cmd must not be null, since getCmd() is called on it; its value is sent as the cmd field
        // and is not checked here.
        params.put("cmd", cmd.getCmd());

        post("https://api.game-host.example/api/room/api", params, BaseBean.class, callback);
    }

    /**
     * 方式{@link #room_game_cmd(String, Cmd, Callback)}
     */
    public Observable<BaseBean> rx_room_game_cmd(String roomId, Cmd cmd)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_cmd");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("cmd", cmd.getCmd());

        return rxPost("https://api.game-host.example/api/room/api", params, BaseBean.class);
    }

    /**
     * 上传文件
     *
     * @param roomId 房间id
     * @param gameId 游戏id
     * @param file   文件
     * @return Observable
     */
    public Observable<BaseBean> room_video_upload(String roomId, String gameId, File file)
    {
        // Logs the room id, the game id and the file (through its toString) at error level before
        // the request is built.
        LogPlus.e("上传文件,room_id=" + roomId + ",game_id=" + gameId + ",file=" + file);

        HttpParams params = new HttpParams();
        params.put("api_name", "room_video_upload");
        params.put("room_id", roomId);
        params.put("game_id", gameId);
        params.put("token", UserHelper.get().getToken());
        // The File goes into HttpParams as a file entry rather than a text field, so it is
        // uploaded alongside the form fields.
        params.put("video", file);

        // This call has no callback form; its outcome is available only through the returned
        // Observable.
        return rxPost("https://api.game-host.example/api/room/api", params, BaseBean.class);
    }

    /**
     * 退出房间
     *
     * @param roomId 房间id
     */
    public void exit_room(String roomId)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "exit_room");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        // The result is discarded: both callbacks are empty, so callers get no signal whether the
        // exit succeeded or failed.
        post("https://api.game-host.example/api/room/api", params, BaseBean.class, new Callback<BaseBean>()
        {
            @Override
            public void onSuccess(BaseBean baseBean)
            {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e)
            {

            }
        });
    }


    /**
     * 取消游戏
     *
     * @param roomId   房间id
     * @param callback 回调
     */
    public void room_game_cancel(String roomId, Callback<BaseBean> callback)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_cancel");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        // The cancel outcome is reported to callback as a plain BaseBean.
        post("https://api.game-host.example/api/room/api", params, BaseBean.class, callback);
    }


    //*****************************************************礼物接口***********************************************************//

    /**
     * 获取礼物列表
     *
     * @param callback 回调
     */
    public void getGiftList(Callback<GiftListBean> callback)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "gift_list");
        params.put("token", UserHelper.get().getToken());

        // Gift calls use the virtual-gift endpoint; this one sends no room id, so the request does
        // not tie the list to a room.
        post("https://api.game-host.example/api/virtualgift/api", params, GiftListBean.class, callback);
    }

    /**
     * 发送礼物
     *
     * @param roomId   房间号
     * @param giftId   礼物id
     * @param toUserId 需要赠送礼物到人的id
     * @param num      礼物数量
     * @param callback 回调
     */
    public void gift_send(String roomId, String giftId, String toUserId, int num, Callback<GiftNetBean> callback)
    {
        HttpParams params = new HttpParams();
        params.put("api_name", "gift_send");
        params.put("room_id", roomId);
        params.put("id", giftId);
        params.put("touid", toUserId);
        // num is sent as given; a zero or negative count is not rejected here.
        params.put("num", num);
        params.put("token", UserHelper.get().getToken());

        post("https://api.game-host.example/api/virtualgift/api", params, GiftNetBean.class, callback);
    }

}
