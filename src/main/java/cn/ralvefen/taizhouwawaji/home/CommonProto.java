/*
 * Builds and sends the home-screen and room HTTP requests through the inherited post method, one
 * method per server action. Every method except homeHot fills an OkGo HttpParams with an api_name
 * naming the action and the current user token, adds its own arguments, and posts with a response
 * bean class whose type matches the callback. Results reach the caller only through the callback;
 * no method returns data or keeps state, and one shared instance is reached through get().
 */
package cn.ralvefen.taizhouwawaji.home;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.http.WrapHttpProtocol;
import cn.ralvefen.taizhouwawaji.game.bean.RoomDoyenBean;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceDetailBean;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceListBean;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceWawaBean;
import cn.ralvefen.taizhouwawaji.home.bean.CansendBean;
import cn.ralvefen.taizhouwawaji.home.bean.GetKeywordBean;
import cn.ralvefen.taizhouwawaji.home.bean.GetQuickBean;
import cn.ralvefen.taizhouwawaji.home.bean.HomeHotBean;
import cn.ralvefen.taizhouwawaji.home.bean.IndexListBean;
import cn.ralvefen.taizhouwawaji.home.bean.NewNoticeBean;
import cn.ralvefen.taizhouwawaji.home.bean.RoomListBean;
import cn.ralvefen.taizhouwawaji.home.bean.ServiceSwitchBean;
import cn.ralvefen.taizhouwawaji.mine.bean.PersonServiceBean;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

/**
 * <h2>CommonProto</h2>
 * <p>游戏首页的网络协议
 */
public class CommonProto extends WrapHttpProtocol {
    /**
     * Private, so the holder's instance is the only one and callers go through get().
     */
    private CommonProto() {
    }

    /**
     * The holder class, and with it the instance, is initialised on the first call; class
     * initialisation runs once even when several threads call at the same time.
     */
    public static CommonProto get() {
        return InstanceHolder.sProtocol;
    }

    private static class InstanceHolder {
        private static final CommonProto sProtocol = new CommonProto();
    }

    /**
     * 获取首页页面数据
     */
    public void indexList(int page, int size, HttpProtocol.Callback<IndexListBean> callback) {
        // The token is read from UserHelper on every call, so a login change takes effect on the
        // next request; page and size are passed through unchecked.
        HttpParams params = new HttpParams();
        params.put("api_name", "index");
        params.put("token", UserHelper.get().getToken());

        params.put("page", page);
        params.put("size", size);

        post("https://claw.example/api/mywawa/api", params, IndexListBean.class, callback);
    }

    /**
     * 获取对应类型的房间列表
     *
     * @param wawaTypeId 首页的类型数据的id
     */
    public void roomList(String wawaTypeId, int page, int size, HttpProtocol.Callback<RoomListBean> callback) {
        // wawaTypeId picks which type's rooms are listed and is sent as wawa_type_id beside the
        // paging values.
        HttpParams params = new HttpParams();
        params.put("api_name", "room");
        params.put("wawa_type_id", wawaTypeId);
        params.put("token", UserHelper.get().getToken());

        params.put("page", page);
        params.put("size", size);

        post("https://claw.example/api/mywawa/api", params, RoomListBean.class, callback);
    }

    /**
     * 获取热门房间
     */
    public void homeHot(HttpProtocol.Callback<HomeHotBean> callback) {
        // Unlike the other requests it posts no parameters at all, not even the token, and selects
        // its action through the service query in the address rather than through api_name.
        post("https://claw.example/api/public/?service=Home.getHot", null, HomeHotBean.class, callback);
    }

    /**
     * 获取最新的公告
     */
    public void get_new_notice(HttpProtocol.Callback<NewNoticeBean> callback) {
        // Sends only the action and the token, to the notice endpoint.
        HttpParams params = new HttpParams();
        params.put("api_name", "get_new_notice");
        params.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/notice/api", params, NewNoticeBean.class, callback);
    }

    /**
     * 获取房间中的观众列表---by room_id
     */
    public void game_audience(String roomId, HttpProtocol.Callback<AudienceListBean> callback) {
        // This overload sends no page or size; the overload below posts the same api_name with
        // both.
        HttpParams params = new HttpParams();
        params.put("api_name", "game_audience");

        params.put("token", UserHelper.get().getToken());
        params.put("room_id", roomId);

        post("https://claw.example/api/mywawa/api", params, AudienceListBean.class, callback);
    }

    /**
     * 获取房间中的观众列表---分页
     */
    public void game_audience(int page, int size, String roomId, HttpProtocol.Callback<AudienceListBean> callback) {
        // Same request as the overload above, plus page and size for loading the list in pages.
        HttpParams params = new HttpParams();
        params.put("api_name", "game_audience");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", roomId);

        params.put("page", page);
        params.put("size", size);

        post("https://claw.example/api/mywawa/api", params, AudienceListBean.class, callback);
    }

    /**
     * 通过用户id获取观众的信息
     */
    public void audience_detail(String user_id, HttpProtocol.Callback<AudienceDetailBean> callback) {
        // user_id names the audience member to look up; the current user is identified separately
        // by the token.
        HttpParams params = new HttpParams();
        params.put("api_name", "audience_detail");

        params.put("token", UserHelper.get().getToken());
        params.put("user_id", user_id);

        post("https://claw.example/api/mywawa/api", params, AudienceDetailBean.class, callback);
    }

    /**
     * 观众的娃娃
     */
    public void audience_wawa(String user_id, int page, HttpProtocol.Callback<AudienceWawaBean> callback) {
        // Only page is sent here, with no size, unlike the other paged requests.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "audience_wawa");
        httpParams.put("token", UserHelper.get().getToken());
        httpParams.put("page", page);
        httpParams.put("user_id", user_id);

        post("https://claw.example/api/mywawa/api", httpParams, AudienceWawaBean.class, callback);
    }

    /**
     * 传送个人客服信息
     */
    public void sendPersonService(String room_id, String service_text_id, HttpProtocol.Callback<BaseBean> callback) {
        // Posts to the room endpoint and expects a plain BaseBean, so the callback learns only
        // whether the send succeeded.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "room_game_service");
        httpParams.put("token", UserHelper.get().getToken());
        httpParams.put("room_id", room_id);
        httpParams.put("service_text_id", service_text_id);

        post("https://claw.example/api/room/api", httpParams, BaseBean.class, callback);
    }

    /**
     * 获取个人客服信息
     */
    public void getPersonServiceList(HttpProtocol.Callback<PersonServiceBean> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "room_service_text");
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/room/api", httpParams, PersonServiceBean.class, callback);
    }

    /**
     * 赠送娃娃---可赠送列表
     */
    public void canSendList(HttpProtocol.Callback<CansendBean> callback) {
        // No arguments besides the token, so the list is for whoever the token belongs to.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "my_donation_wawa");
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/mywawa/api", httpParams, CansendBean.class, callback);
    }

    /**
     * 赠送娃娃
     */
    public void sendChild(String w_list, String to_user_id, String msg, HttpProtocol.Callback<BaseBean> callback) {
        // w_list, to_user_id and msg are passed through unchanged and unchecked.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "donation_wawa");
        httpParams.put("token", UserHelper.get().getToken());
        httpParams.put("w_list", w_list);
        httpParams.put("to_user_id", to_user_id);
        httpParams.put("msg", msg);

        post("https://claw.example/api/mywawa/api", httpParams, BaseBean.class, callback);
    }

    /**
     * 获取 get_quick 设置
     */
    public void get_quick(HttpProtocol.Callback<GetQuickBean> callback) {
        // Settings fetch from the set endpoint, sending only the action and token.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "get_quick");
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/set/api", httpParams, GetQuickBean.class, callback);
    }

    /**
     * 获取服务开关
     */
    public void get_service_switch(HttpProtocol.Callback<ServiceSwitchBean> callback) {
        // Fetched from the room endpoint rather than the set endpoint used by get_quick and
        // get_keyword.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "get_service_switch");
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/room/api", httpParams, ServiceSwitchBean.class, callback);
    }

    /**
     * 获取关键词设置
     */
    public void get_keyword(HttpProtocol.Callback<GetKeywordBean> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "get_keyword");
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/set/api", httpParams, GetKeywordBean.class, callback);
    }

    /**
     * 检查房间的最大观看人数
     */
    public void checkRoomPeopleMax(String roomId, HttpProtocol.Callback<BaseBean> callback) {
        // Sent under the before_into_room action; the answer comes back only as a BaseBean in the
        // callback.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "before_into_room");
        httpParams.put("room_id", roomId);
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/mywawa/api", httpParams, BaseBean.class, callback);
    }

    /**
     * 收藏娃娃
     */
    public void collectWawa(String wawa_type_id, HttpProtocol.Callback<BaseBean> callback) {
        // Collecting by wawa type; collectRoom below does the same for a room id.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "collectWawa");
        httpParams.put("wawa_type_id", wawa_type_id);
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/mywawa/api", httpParams, BaseBean.class, callback);
    }

    /**
     * 收藏房间
     */
    public void collectRoom(String room_id, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "collectRoom");
        httpParams.put("room_id", room_id);
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/mywawa/api", httpParams, BaseBean.class, callback);
    }

    /**
     * 取消房间的收藏和娃娃的收藏
     */
    public void cancelCollect(String id, String type, HttpProtocol.Callback<BaseBean> callback) {
        // One call serves both kinds of collection, so type tells which kind id refers to.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "collectCancel");
        httpParams.put("id", id);
        httpParams.put("type", type);
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/mywawa/api", httpParams, BaseBean.class, callback);
    }

    /**
     * 赠送时长
     *
     * @param touid    赠送给的用户uid
     * @param score    赠送的时长
     */
    public void sendScore(String touid, String score, HttpProtocol.Callback<BaseBean> callback) {
        // score travels as a string, so any number formatting happens before this call.
        HttpParams httpParams = new HttpParams();
        httpParams.put("api_name", "score_send");
        httpParams.put("touid", touid);
        httpParams.put("score", score);
        httpParams.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/score/api", httpParams, BaseBean.class, callback);
    }

    /**
     * 获取房间的排行榜
     *
     * @param room_id  房间ID
     * @param size     展示的行数
     */
    public void getRoomBillBoard(String room_id, String size, HttpProtocol.Callback<RoomDoyenBean> callback) {
        // size is a String here, unlike the int size of the list requests, and is sent as given.
        HttpParams params = new HttpParams();
        params.put("api_name", "billboard");
        params.put("room_id", room_id);
        params.put("size", size);
        params.put("token", UserHelper.get().getToken());

        post("https://claw.example/api/billboard/api", params, RoomDoyenBean.class, callback);
    }
}
