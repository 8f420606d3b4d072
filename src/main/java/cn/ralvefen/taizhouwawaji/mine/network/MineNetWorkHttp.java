/*
 * Builds and sends the account-side HTTP requests: balances, recharge and payment orders, prize
 * and gift exchange, shipping addresses and waybills, messages, profile edits, settings and
 * rankings. Each public request method works the same way. It creates a fresh OkGo HttpParams and
 * adds the action's keys and the caller's arguments. It then passes the URL, the params, a
 * response bean class and the caller's callback to the post method inherited from
 * WrapHttpProtocol. Most methods pick the server action with an api_name key, while the
 * public/?service= URLs name the action in their query string instead. No request state is kept
 * between calls, and the only shared object is the single instance returned by get().
 */
package cn.ralvefen.taizhouwawaji.mine.network;

import android.text.TextUtils;
import android.util.Log;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.http.WrapHttpProtocol;
import cn.ralvefen.taizhouwawaji.home.bean.PaypalBean;
import cn.ralvefen.taizhouwawaji.home.bean.WxPaybean;
import cn.ralvefen.taizhouwawaji.home.bean.ZfbPaybean;
import cn.ralvefen.taizhouwawaji.mine.bean.AddAddBean;
import cn.ralvefen.taizhouwawaji.mine.bean.AddListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.AllWayBillBean;
import cn.ralvefen.taizhouwawaji.mine.bean.AppealListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.AskPayOrderIdBean;
import cn.ralvefen.taizhouwawaji.mine.bean.BodyNumListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeDetailsBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeMoneyBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeRecordBean;
import cn.ralvefen.taizhouwawaji.mine.bean.CompanyInfoBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ConvertListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ConvertListNewBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ConvertNumBean;
import cn.ralvefen.taizhouwawaji.mine.bean.DeleteAddBean;
import cn.ralvefen.taizhouwawaji.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.taizhouwawaji.mine.bean.DoyenBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GameDetailsBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GameRecordDetailBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GameRecordListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GameRuleBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetConvertListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetFaqBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetGiftListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetHeadingBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetInfoBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GiftConvertBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GiftDetailsBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GiftDetailsNewBean;
import cn.ralvefen.taizhouwawaji.mine.bean.KnowBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MailGiftBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MarketBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MessageCenterBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MessageCentreDetailsBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MyBillBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MyChildDetailBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MyChildItemBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MyChildTopBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MyCollectionBean;
import cn.ralvefen.taizhouwawaji.mine.bean.PayBean;
import cn.ralvefen.taizhouwawaji.mine.bean.SameGfitListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ScoreGameBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ScoreRecordBean;
import cn.ralvefen.taizhouwawaji.mine.bean.SendChildBean;
import cn.ralvefen.taizhouwawaji.mine.bean.UserAgreementBean;
import cn.ralvefen.taizhouwawaji.mine.bean.UserCodeBean;
import cn.ralvefen.taizhouwawaji.mine.bean.VersionBean;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

/**
 * Extends WrapHttpProtocol to reach its post(url, params, beanClass, callback). Every method here
 * pairs the bean class it passes with a callback typed to that same class, so changing one side
 * means changing the other.
 */
public class MineNetWorkHttp extends WrapHttpProtocol {


    /**
     * Returns the one shared instance. The JVM initialises InstanceHolder only when this method
     * first reads sProtocol, so the object is created on first use, exactly once, with no explicit
     * locking.
     */
    public static MineNetWorkHttp get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * Holder class for the lazily created instance; nothing else touches it.
     */
    private static class InstanceHolder {
        private static final MineNetWorkHttp sProtocol = new MineNetWorkHttp();
    }

    /**
     * 获取充值的余额
     */
    public void getChargerMoneyList(final HttpProtocol.Callback<ChargeMoneyBean> callback) {
        // The third argument of each put is an empty boolean array, which passes no replace flag
        // and leaves OkGo's default for a repeated key. Every put in this class uses that form,
        // except the file upload. This request sends only the action name and the token.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "gold", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        // This query-string URL is shared by many methods below. The api_name value, not the path,
        // decides which action the server runs.
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, Params, ChargeMoneyBean.class, callback);
    }

    /**
     * 获取充值列表
     */
    public void getChargerRecordList(int page, int size ,final HttpProtocol.Callback<ChargeRecordBean> callback) {
        // Page and size are forwarded as given, with no range check. What a zero or negative value
        // returns is decided by the server.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recordList", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("page", page, new boolean[0]);
        Params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, Params, ChargeRecordBean.class, callback);
    }
    /**
     * 获取充值记录详情
     */
    public void getChargerRecordDetail( String o_id ,final HttpProtocol.Callback<ChargeDetailsBean> callback) {
        // o_id is sent unchanged; a null or empty id is not checked here.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recordDetails", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("o_id", o_id, new boolean[0]);

        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, Params, ChargeDetailsBean.class, callback);
    }
    /**
     * 宝贝的收支明细
     */
    public void getChildBills(int page ,int size, final HttpProtocol.Callback<MyBillBean> callback) {
        // Uses the same Record URL and the same page/size pair as getChargerRecordList. Only
        // api_name and the response bean differ.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "bodyBill", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("page", page , new boolean[0]);
        Params.put("size", size , new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, Params, MyBillBean.class, callback);
    }
    /**
     * 我的界面的上部的数据
     */
    public void getChildTop(  final HttpProtocol.Callback<MyChildTopBean> callback) {
        // Moves to the mywawa endpoint. Its get_info action is a separate request from getInfo's
        // User.getBaseInfo service and parses into a different bean.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_info", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, Params, MyChildTopBean.class, callback);
    }
    /**
     * 我的界面的下部的数据
     */
    public void getChildList( String status, int page ,int size,  final HttpProtocol.Callback<MyChildItemBean> callback) {
        // status is passed as a string filter alongside paging. Like the other list calls, nothing
        // here validates it.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "my", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("status", status, new boolean[0]);
        Params.put("page", page, new boolean[0]);
        Params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, Params, MyChildItemBean.class, callback);
    }

    /**
     * 宝贝的详情
     */
    public void getChildDetail( String wawa_id,  final HttpProtocol.Callback<MyChildDetailBean> callback) {
        // wawa_id selects one item and is forwarded without any null or empty check.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "wawa_detail", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("wawa_id", wawa_id, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, Params, MyChildDetailBean.class, callback);
    }

    /**
     * 获取二次确认码
     */
    public void getTwoNumber(final HttpProtocol.Callback<UserCodeBean> callback) {
        // Carries the token so the code returned belongs to the current session's user.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_code" , new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        String url = "https://api.claw-server.example/api/usercode/api";
        this.post(url, Params, UserCodeBean.class, callback);
    }

    /**
     * 获取二次确认码的说明
     */
    public void getTwoNumberMsg(final HttpProtocol.Callback<UserCodeBean> callback) {
        // Unlike getTwoNumber, no token is added, so this request carries only api_name. Both
        // calls parse into UserCodeBean.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_code_config", new boolean[0]);
        String url = "https://api.claw-server.example/api/usercode/api";
        this.post(url, Params, UserCodeBean.class, callback);
    }

    /**
     * 修改性别或者名字
     */
    public void getSexOrName(String SexOrName, final HttpProtocol.Callback<BaseBean> callback) {
        // The caller's string goes out as fields untouched, so the caller must already supply the
        // encoded field set that updateFields expects. Unlike getSex and getNickname, no uid is
        // added.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("fields", SexOrName, new boolean[0]);
        // The action is named by service= in the query, so no api_name key is sent.
        String url = "https://api.claw-server.example/api/public/?service=user.updateFields";
        this.post(url, Params, BaseBean.class, callback);
    }

    /**
     * 修改性别
     */
    public void getSex(int sex, final HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("uid", UserHelper.get().getId(), new boolean[0]);
        // Builds fields as a one-key JSON object. For example, sex 1 is sent as the string
        // {"sex":1}.
        JsonObject   jsonObject =  new JsonObject();
        jsonObject.addProperty("sex",sex);
        Params.put("fields", jsonObject.toString(), new boolean[0]);
        Log.e("print",new String()+jsonObject);
        String url =  "https://api.claw-server.example/api/public/?service=user.updateFields";
        this.post(url, Params, BaseBean.class, callback);
    }

    /**
     * 修改昵称
     */
    public void getNickname(String nickname, final HttpProtocol.Callback<BaseBean> callback) {
        // Sends token and uid together, as getSex does, before the JSON fields value.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("uid", UserHelper.get().getId(), new boolean[0]);
        JsonObject   jsonObject =  new JsonObject();
        // Gson escapes quotes inside the value. A nickname a"b becomes {"user_nicename":"a\"b"},
        // so the fields string stays valid JSON whatever the user typed.
        jsonObject.addProperty("user_nicename",nickname);
        Params.put("fields", jsonObject.toString(), new boolean[0]);
        String url =  "https://api.claw-server.example/api/public/?service=user.updateFields";
        this.post(url, Params, BaseBean.class, callback);
    }


    /**
     * 头像
     *
     */
    public void getHeading(File heading, final HttpProtocol.Callback<GetHeadingBean> callback) {
        // Builds the avatar upload request with token and uid in the same form as the other
        // updateFields-style calls.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("uid", UserHelper.get().getId(), new boolean[0]);
        // This is the File overload with no flag. It adds the file as a file part, which makes
        // OkGo send the whole request as a multipart body instead of a plain form.
        Params.put("file", heading);
        String url = "https://api.claw-server.example/api/public/?service=user.updateAvatar";
        this.post(url, Params, GetHeadingBean.class, callback);
    }


    /**
     * 消息中心列表
     *
     */
    public void getMyMessageList(int page,int pagesize ,final HttpProtocol.Callback<MessageCenterBean> callback)  {
        HttpParams Params = new HttpParams();
        // Unlike most list calls in this class, the page length key here is pagesize, not size.
        // The server key must match, so the two forms are not interchangeable.
        Params.put("token",UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "get_notice_list", new boolean[0]);
        Params.put("page", page, new boolean[0]);
        Params.put("pagesize", pagesize, new boolean[0]);
        String url = "https://api.claw-server.example/api/notice/api";
        this.post(url,Params, MessageCenterBean.class,callback);
    }

    /**
     * 消息详情
     *
     */
    public void getMyMessageDetail(String id, final HttpProtocol.Callback<MessageCentreDetailsBean> callback)  {
        HttpParams Params = new HttpParams();
        Params.put("token",UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "get_notice_info", new boolean[0]);
        // id is meant to be an entry from the list returned by getMyMessageList. It is sent as a
        // string without checks.
        Params.put("id", id, new boolean[0]);
        String url = "https://api.claw-server.example/api/notice/api";
        this.post(url,Params, MessageCentreDetailsBean.class,callback);
    }

    /**
     * 意见反馈
     */
    public void commentIdea(String content,
                                   String contact,
                                   String version,
                                   int appversion, String  model, final HttpProtocol.Callback<BaseBean> callback) {
        // version is a string and appversion an int. Both are sent as separate keys alongside
        // content, contact and model, and none of the five is checked for null or empty.
        HttpParams Params = new HttpParams();
        Params.put("token",UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "feedback", new boolean[0]);
        Params.put("content", content, new boolean[0]);
        Params.put("contact", contact, new boolean[0]);
        Params.put("version", version, new boolean[0]);
        Params.put("appversion", appversion, new boolean[0]);
        Params.put("model", model, new boolean[0]);
        String url = "https://api.claw-server.example/api/feedback/api";
        this.post(url, Params, BaseBean.class,callback);
    }

    /**
     * 游戏记录列表
     */
    public void getgamerecordlist(int page,int size,final HttpProtocol.Callback<GameRecordListBean> callback){
        // Game history uses page and size keys on the mywawa endpoint.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "game_history", new boolean[0]);
        Params.put("page", page, new boolean[0]);
        Params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, Params, GameRecordListBean.class, callback);
    }
    /**
     * 游戏记录详情
     */
    public void getgamerecorddetail(String hid, final HttpProtocol.Callback<GameRecordDetailBean> callback){
        // hid picks one history record. gamerecordapply sends the same key to open an appeal on
        // that record.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "game_detail", new boolean[0]);
        Params.put("hid", hid, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, Params, GameRecordDetailBean.class, callback);
    }

    /**
     * 申诉原因列表
     */
    public void getAppealList(final HttpProtocol.Callback<AppealListBean> callback){
        // Sends no arguments besides the token and the action name.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "appeal_list", new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, Params, AppealListBean.class, callback);
    }

    /**
     * 游戏记录申诉
     */
    public void gamerecordapply(String hid, String cause, final HttpProtocol.Callback<BaseBean> callback){
        // The reason string travels under the key appeal_type, not under a key named cause, so
        // renaming the parameter does not change the wire format.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "add_appeal", new boolean[0]);
        Params.put("hid", hid, new boolean[0]);
        Params.put("appeal_type", cause, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, Params, BaseBean.class, callback);
    }

    /**
     * 获取用户信息
     */
    public void getInfo(String uid, final HttpProtocol.Callback<GetInfoBean> callback){
        // uid comes from the caller, not from UserHelper, so this fetches the base info of
        // whichever user id is passed. The token still comes from the current session.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("uid",uid, new boolean[0]);
        String url = "https://api.claw-server.example/api/public/?service=User.getBaseInfo";
        this.post(url,Params,GetInfoBean.class,callback);
    }
    /**
     * 快递单列表
     * @param page 第几页
     * @param pagesize  每页多少条
     */
    public void getAllWayBillList(int page ,int pagesize ,final HttpProtocol.Callback<AllWayBillBean> callback){
        // Waybill paging uses the pagesize key, like the message list.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "waybill_list", new boolean[0]);
        Params.put("page", page, new boolean[0]);
        Params.put("pagesize", pagesize, new boolean[0]);
        String url = "https://api.claw-server.example/api/waybill/api";
        this.post(url, Params, AllWayBillBean.class, callback);
    }
    /**
     * 申请兑换的娃娃列表
     */
    public void getWawaList(String type, final HttpProtocol.Callback<DialogExchangeGiftBean> callback){
        // type is forwarded as a filter string. The response bean is the one used by the exchange
        // dialog.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "get_wawa_list", new boolean[0]);
        Params.put("type", type, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, Params, DialogExchangeGiftBean.class, callback);
    }
    /**
     * 娃娃兑换币
     * @param wawaNumber 要兑换的娃娃列表
     */
    public void exchangecoins(String wawaNumber,

                           final HttpProtocol.Callback<BaseBean> callback) {
        // The list goes out under w_list, the same key that SendWawaAdress and sendChild use. Its
        // format is whatever single string the caller built.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "set_coin", new boolean[0]);
        params.put("w_list", wawaNumber, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, params, BaseBean.class, callback);
    }
    /**
     * 获取地址列表
     *
     */
    public void getAddList(final HttpProtocol.Callback<AddListBean> callback){
        // Only token and action name are sent. The returned list supplies the addr_id values that
        // changeAddress, deleteAddress and SendWawaAdress take.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "addr_list", new boolean[0]);
        String url = "https://api.claw-server.example/api/addr/api";
        this.post(url, params,AddListBean.class, callback);
    }
    /**
     * 增加地址
     *
     */
    public void addAddress(String username,
                           String mobile,
                           String addr,
                           String addr_info,
            final HttpProtocol.Callback<AddAddBean> callback){
        // All four address fields are forwarded as given. Any empty or format check must happen
        // before this call.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "addr_add", new boolean[0]);
        params.put("username", username, new boolean[0]);
        params.put("mobile", mobile, new boolean[0]);
        params.put("addr", addr, new boolean[0]);
        params.put("addr_info", addr_info, new boolean[0]);
        String url = "https://api.claw-server.example/api/addr/api";
        this.post(url, params,AddAddBean.class, callback);
    }

    /**
     * 更改地址
     *
     */
    public void changeAddress( String addr_id,
                           String username,
                           String mobile,
                           String addr,
                           String addr_info,
                           final HttpProtocol.Callback<AddAddBean> callback){
        // Sends the same four fields as addAddress plus addr_id, which picks the entry to
        // overwrite, and parses into the same AddAddBean.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "addr_update", new boolean[0]);
        params.put("addr_id", addr_id, new boolean[0]);
        params.put("username", username, new boolean[0]);
        params.put("mobile", mobile, new boolean[0]);
        params.put("addr", addr, new boolean[0]);
        params.put("addr_info", addr_info, new boolean[0]);
        String url = "https://api.claw-server.example/api/addr/api";
        this.post(url, params,AddAddBean.class, callback);
    }

    /**
     * 删除地址
     *
     */
    public void deleteAddress(String addr_id, final HttpProtocol.Callback<DeleteAddBean> callback){
        // addr_id alone identifies the entry to remove.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "addr_del", new boolean[0]);
        params.put("addr_id", addr_id, new boolean[0]);
        String url = "https://api.claw-server.example/api/addr/api";
        this.post(url, params,DeleteAddBean.class, callback);
    }
   /**
    * 设置语言
    */
    public void setTrans(Trans trans, final HttpProtocol.Callback<BaseBean> callback) {
        // Sends the enum's string value as type, so Trans.ONE posts type "1". changeLangue posts
        // the same api_name but takes a raw string, so it can send values outside the enum.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "trans", new boolean[0]);
        params.put("type", trans.getStirng(), new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, params, BaseBean.class, callback);
    }
    /**
     * 修改语言

     */
    public void changeLangue( String trans, final HttpProtocol.Callback<BaseBean> callback) {
        // No check that trans is one of the enum's values; the string is sent as is.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "trans", new boolean[0]);
        params.put("type", trans, new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, params, BaseBean.class, callback);
    }
    /**
     * bgmusic背景音乐开启或关闭
     */
    public void setBgmusic(Trans trans, final HttpProtocol.Callback<BaseBean> callback) {
        // Same set endpoint and type encoding as setTrans; only api_name differs. Passing
        // Trans.TWO sends type "2".
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "bgmusic", new boolean[0]);
        params.put("type", trans.getStirng(), new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, params, BaseBean.class, callback);
    }

    /**
     * 音效
     */
    public void setYX(Trans trans, final HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "yx", new boolean[0]);
        params.put("type", trans.getStirng(), new boolean[0]);
        // Logs the outgoing type value before the request is posted.
        LogPlus.e("setYX trans.getStirng() = " + trans.getStirng());
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, params, BaseBean.class, callback);
    }
    /**
     * 常见问题
     */
    public void getFaq(final HttpProtocol.Callback<GetFaqBean> callback) {
        // The FAQ request sends no data beyond the token and action name.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "get_faq", new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, params, GetFaqBean.class, callback);
    }
    /**
     * 用户协议
     */

    public void getAgreement(final HttpProtocol.Callback<UserAgreementBean> callback) {
        // The agreement request also has no arguments and uses the set endpoint.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "get_user_agreement", new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, params, UserAgreementBean.class, callback);
    }

    /**
     * 可兑换次数
     */
    public void getConvertNum(final HttpProtocol.Callback<ConvertNumBean> callback) {
        // Uses the Record URL with only the token and convertNum.
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name", "convertNum", new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, ConvertNumBean.class, callback);
    }

    /**
     * 兑换礼物列表
     */

    public void getConvertList(String type,String page,String size, final HttpProtocol.Callback<ConvertListBean> callback) {
        // This overload takes type, page and size as strings. Its extra type argument and
        // different callback type keep it apart from the two-string getConvertList below.
        HttpParams params = new HttpParams();
        params.put("api_name", "giftList", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("type", type, new boolean[0]);
        params.put("page", page, new boolean[0]);
        params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, ConvertListBean.class, callback);
    }

    /**
     * 礼物邮寄
     */
    public void getConvertMailGift(String address_id,String gift_id,String remark, final HttpProtocol.Callback<MailGiftBean> callback) {
        // address_id, gift_id and remark are all strings, forwarded without checks. Note that the
        // address key here is address_id, while SendWawaAdress and exchange use addr_id.
        HttpParams params = new HttpParams();
        params.put("api_name", "mailGift", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("address_id", address_id, new boolean[0]);
        params.put("gift_id", gift_id, new boolean[0]);
        params.put("remark", remark, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, MailGiftBean.class, callback);
    }

    /**
     * 礼物兑换记录列表
     * @param page
     * @param size
     * @param callback
     */
    public void giftConverList( int page,int size ,final HttpProtocol.Callback<GetGiftListBean> callback) {
        // Unlike getConvertList, page and size are ints here. OkGo sends them as their decimal
        // strings.
        HttpParams params = new HttpParams();
        params.put("api_name", "giftConverList", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("page", page, new boolean[0]);
        params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, GetGiftListBean.class, callback);
    }

    /**
     * 兑换记录列表
     * @param page
     * @param size
     * @param callback
     */
    public void getConvertList( String page,String size ,final HttpProtocol.Callback<GetConvertListBean> callback) {
        // Two-string overload of getConvertList. It calls convertList, not giftList, and parses
        // into GetConvertListBean.
        HttpParams params = new HttpParams();
        params.put("api_name", "convertList", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("page", page, new boolean[0]);
        params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, GetConvertListBean.class, callback);
    }

    /**
     * 兑换记录列表
     * @param page
     * @param size
     * @param callback
     */
    public void getConvertListNew( String page,String size ,final HttpProtocol.Callback<ConvertListNewBean> callback) {
        // Sends the same paging keys as getConvertList, but to the record/api path with the
        // for_record action.
        HttpParams params = new HttpParams();
        params.put("api_name", "for_record", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("page", page, new boolean[0]);
        params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/api/record/api";
        this.post(url, params, ConvertListNewBean.class, callback);
    }


    /**
     * 获取我的个人积分记录
     */
    public void getIntegral(final HttpProtocol.Callback<GameRuleBean> callback) {
        // Parses into GameRuleBean, the same bean used by getGameRule, getQuery and getMaterial.
        // Any change to that bean affects all four requests.
        HttpParams params = new HttpParams();
        params.put("token",UserHelper.get().getToken(), new boolean[0]);
        params.put("api_name","get_integral", new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, params, GameRuleBean.class, callback);
    }



    /**
     *  礼物详情
     * @param gift_id
     * @param callback
     */
    public void getGiftDetails( String gift_id, final HttpProtocol.Callback<GiftDetailsBean> callback) {
        // Calls giftDetails on the Record URL. getGiftDetailsNew sends gift_details to record/api
        // instead and parses into a different bean.
        HttpParams params = new HttpParams();
        params.put("api_name", "giftDetails", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("gift_id", gift_id, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, GiftDetailsBean.class, callback);
    }
    /**
     *  礼物详情
     * @param gift_id
     * @param callback
     */
    public void getGiftDetailsNew( String gift_id, final HttpProtocol.Callback<GiftDetailsNewBean> callback) {
        // Same gift_id key as getGiftDetails, but with a different endpoint and action name.
        HttpParams params = new HttpParams();
        params.put("api_name", "gift_details", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("gift_id", gift_id, new boolean[0]);
        String url = "https://api.claw-server.example/api/record/api";
        this.post(url, params, GiftDetailsNewBean.class, callback);
    }
    /**
     * 相似礼物
     * @param gift_id
     * @param callback
     */
    public void getSameGfitList(String gift_id , String page , String size ,final HttpProtocol.Callback<SameGfitListBean> callback) {
        // gift_id, page and size are all strings here, forwarded unchanged.
        HttpParams params = new HttpParams();
        params.put("api_name", "sameGfitList", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("gift_id", gift_id, new boolean[0]);
        params.put("page", page, new boolean[0]);
        params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, SameGfitListBean.class, callback);
    }
    /**
     *  可兑换得宝贝数量
     * @param gift_id
     * @param callback
     */
    public void getBodyNum( String gift_id, final HttpProtocol.Callback<BodyNumListBean> callback) {
        // Asks for counts tied to one gift_id, with no other arguments.
        HttpParams params = new HttpParams();
        params.put("api_name", "bodyNum", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("gift_id", gift_id, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, BodyNumListBean.class, callback);
    }

    /**
     *  礼物兑换
     * @param gift_id
     * @param callback
     */
    public void giftConvert( String gift_id, String body_id, String  body_num, final HttpProtocol.Callback<GiftConvertBean> callback) {
        // Shares the api_name giftConvert with exchangeGift. This form adds body_id and body_num,
        // both strings, which the method's own comment does not list.
        HttpParams params = new HttpParams();
        params.put("api_name", "giftConvert", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("body_id", body_id, new boolean[0]);
        params.put("gift_id", gift_id, new boolean[0]);
        params.put("body_num", body_num, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params,  GiftConvertBean.class, callback);
    }

    /**
     * 发送娃娃地址 娃娃地址提交
     * @param w_list  娃娃列表
     * @param addr_id  地址id
     */
    public void SendWawaAdress( String w_list ,  String addr_id , String remark, final HttpProtocol.Callback<BaseBean> callback) {
        // Sends the chosen address, an optional remark and the w_list string. None of the three is
        // checked for empty.
        HttpParams params = new HttpParams();
        params.put("api_name", "set_mail", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("addr_id", addr_id, new boolean[0]);
        params.put("remark", remark, new boolean[0]);
        params.put("w_list", w_list, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, params, BaseBean.class, callback);
    }

    /**
     * 发送娃娃
     * @param w_list  娃娃id
     */
    public void sendChild( String w_list , final HttpProtocol.Callback<SendChildBean> callback) {
        // Sends only the w_list string to the mail action, with no address. The address goes
        // through SendWawaAdress.
        HttpParams params = new HttpParams();
        params.put("api_name", "mail", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);

        params.put("w_list", w_list, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url, params, SendChildBean.class, callback);
    }

    /**
     * 订单确认收货
     * @param waybillno  订单ID号码
     */
    public void sureGet( String waybillno , final HttpProtocol.Callback<BaseBean> callback) {
        // waybillno is forwarded as a string, and the response is parsed as a plain BaseBean.
        HttpParams params = new HttpParams();
        params.put("api_name", "confirm", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("waybillno", waybillno, new boolean[0]);

        String url = "https://api.claw-server.example/api/waybill/api";
        this.post(url, params, BaseBean.class, callback);
    }


    /**
     * 礼物兑换
     * @param gift_id 兑换的礼物
     * @param num  兑换的数量
     */
    public void exchangeGift( String gift_id ,String num , final HttpProtocol.Callback<BaseBean> callback) {
        // Uses the same api_name as giftConvert but sends gift_id and w_list, with no body_id or
        // body_num.
        HttpParams params = new HttpParams();
        params.put("api_name", "giftConvert", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("gift_id", gift_id, new boolean[0]);
        params.put("w_list", num, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params, BaseBean.class, callback);
    }

    /**
     * 微信充值
     * @param pay_id   充值项id
     */
    public void WXcharge( String pay_id ,  final HttpProtocol.Callback<WxPaybean> callback) {
        // The three recharge methods send the same api_name and coin_id. They differ only in the
        // fixed type string and the response bean; here type is "1".
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("coin_id", pay_id, new boolean[0]);
        Params.put("type", "1", new boolean[0]);

        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, Params, WxPaybean.class, callback);
    }

    /**
     * 支付宝充值
     * @param pay_id   充值项id
     */
    public void ZFBcharge( String pay_id ,  final HttpProtocol.Callback<ZfbPaybean> callback) {
        // Same request as WXcharge, except type is "2" and the reply parses into ZfbPaybean.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("coin_id", pay_id, new boolean[0]);
        Params.put("type", "2", new boolean[0]);

        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, Params, ZfbPaybean.class, callback);
    }

    /**
     * Paypal充值
     * @param pay_id   充值项id
     */
    public void paypalRecharge( String pay_id ,  final HttpProtocol.Callback<PaypalBean> callback) {
        // Same request again, with type "3" and PaypalBean as the response.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("coin_id", pay_id, new boolean[0]);
        Params.put("type", "3", new boolean[0]);

        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, Params, PaypalBean.class, callback);
    }
    /**
     * 获取公司信息
     */
    public void getCompanyInfo(final HttpProtocol.Callback<CompanyInfoBean> callback) {
        // The request has no arguments beyond the token.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_company_name", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, Params, CompanyInfoBean.class, callback);
    }

    /**
     * 我们得知
     */
    public void getKnow(final HttpProtocol.Callback<KnowBean> callback) {
        // Same shape as getCompanyInfo, with a different action and bean.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_know", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url, Params, KnowBean.class, callback);
    }

    /**
     * 支付列表
     */
    public void getPayList(final HttpProtocol.Callback<PayBean> callback) {
        // Fetches the payment type list from the Record URL. Its entries are not read here.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_paytype_list", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, Params, PayBean.class, callback);
    }

    /**
     * 上传友盟推送token,未登录或token为空时不请求
     */
    public void setUmengPushToken(String umengPushToken, final HttpProtocol.Callback<BaseBean> callback) {
        // Reads token and uid once, so the guards below and the request itself use the same
        // values.
        String userToken = UserHelper.get().getToken();
        String uid = UserHelper.get().getId();
        // Returns before any request is built if the token, uid or push token is null or empty.
        // The callback is never invoked in that case, so callers must not wait for it.
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (TextUtils.isEmpty(umengPushToken)) {
            return;
        }

        HttpParams Params = new HttpParams();
        Params.put("token", userToken, new boolean[0]);
        Params.put("uid", uid, new boolean[0]);

        // The push token is wrapped as {"androidtoken": value} and sent through the same
        // updateFields service as the profile edits.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("androidtoken", umengPushToken);

        Params.put("fields", jsonObject.toString(), new boolean[0]);
        String url = "https://api.claw-server.example/api/public/?service=user.updateFields";
        this.post(url, Params, BaseBean.class, callback);
    }
    /**
     * 获取版本信息
     */
    public void getVersion(final HttpProtocol.Callback<VersionBean> callback) {
        // No token is added, so this call can run before login. getTwoNumberMsg is the only other
        // request without one.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_version", new boolean[0]);
        String url = "https://api.claw-server.example/api/usercode/api";
        this.post(url, Params,VersionBean.class, callback);
    }

    /**
     * 排行界面
     */
    public void getRank( int page, int size, final HttpProtocol.Callback<DoyenBean> callback){
        // The billboard request pages with page and size on its own endpoint.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "billboard", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("page", page, new boolean[0]);
        Params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/api/billboard/api";
        this.post(url,Params,DoyenBean.class,callback);
    }
    /**
     * 我的收藏列表
     */
    public void getCollectionList( int type, int page, int size, final HttpProtocol.Callback<MyCollectionBean> callback){
        // type, page and size are all ints here, unlike the string-typed paging in the convert and
        // gift calls.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "collectList", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("type", type, new boolean[0]);
        Params.put("page", page, new boolean[0]);
        Params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/api/mywawa/api";
        this.post(url,Params,MyCollectionBean.class,callback);
    }
    /**
     * 积分记录
     */
    public void getScoreRecord( final HttpProtocol.Callback<ScoreRecordBean> callback){
        // Only token and action name are sent; there are no paging keys.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "score_record", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        String url = "https://api.claw-server.example/api/score/api";
        this.post(url,Params,ScoreRecordBean.class,callback);
    }

    /**
     * 商店列表
     */
    public void getShopList( int page,int size, final HttpProtocol.Callback<MarketBean> callback){
        // The shop list pages with int page and size on record/api.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "shop_list", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("page", page, new boolean[0]);
        Params.put("size", size, new boolean[0]);
        String url = "https://api.claw-server.example/api/record/api";
        this.post(url,Params,MarketBean.class,callback);
    }

    /**
     * 兑换实物
     * @param gift_id   宝贝id
     * @param addr_id   地址id
     * @param number     数量
     * @param remark     备注
     */
    public void exchange(int gift_id, int addr_id , int number, String remark, final HttpProtocol.Callback<BaseBean> callback){
        // gift_id, addr_id and number are ints, so they cannot be null; only remark can. OkGo
        // sends the ints as their decimal strings.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "exchange", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("gift_id", gift_id, new boolean[0]);
        Params.put("addr_id", addr_id, new boolean[0]);
        Params.put("number", number, new boolean[0]);
        Params.put("remark", remark, new boolean[0]);
        String url = "https://api.claw-server.example/api/record/api";
        this.post(url,Params,BaseBean.class,callback);
    }

    /**
     * 积分下娃娃列表
     */
    public void scoreGame(final HttpProtocol.Callback<ScoreGameBean> callback){
        // The score endpoint takes no arguments for this list.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "score_game", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        String url = "https://api.claw-server.example/api/score/api";
        this.post(url,Params,ScoreGameBean.class,callback);
    }

    /**
     *  游戏玩法说明
     */
    public void getGameDetails(final HttpProtocol.Callback<GameDetailsBean> callback){
        // Calls getExplain on record/api, sending nothing beyond the token.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "getExplain", new boolean[0]);
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        String url = "https://api.claw-server.example/api/record/api";
        this.post(url,Params,GameDetailsBean.class,callback);
    }
    /**
     * 积分兑换规则
     */
    public void getGameRule(final HttpProtocol.Callback<GameRuleBean> callback){
        // Calls getRule on record/api and parses into GameRuleBean, the bean shared with
        // getIntegral.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "getRule", new boolean[0]);
        String url = "https://api.claw-server.example/api/record/api";
        this.post(url,Params,GameRuleBean.class,callback);
    }

    /**
     * 有关积分
     */
    public void getQuery(final HttpProtocol.Callback<GameRuleBean> callback){
        // Same set endpoint and GameRuleBean as getIntegral, with the get_query action.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "get_query", new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url,Params,GameRuleBean.class,callback);
    }
    /**
     * material 物料列表
     */
    public void getMaterial(final HttpProtocol.Callback<GameRuleBean> callback){
        // Another set-endpoint call that parses into GameRuleBean, with the action get_material.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken(), new boolean[0]);
        Params.put("api_name", "get_material", new boolean[0]);
        String url = "https://api.claw-server.example/api/set/api";
        this.post(url,Params,GameRuleBean.class,callback);
    }

    /**
     * 获取请求支付单号
     * @param coin_id  充值区间
     */
    public void getAskPayOrderId(String coin_id,final HttpProtocol.Callback<AskPayOrderIdBean> callback){
        // Sends coin_id, the same key the recharge methods use, but with the substitute action and
        // AskPayOrderIdBean as the reply.
        HttpParams params = new HttpParams();
        params.put("api_name", "substitute", new boolean[0]);
        params.put("token", UserHelper.get().getToken(), new boolean[0]);
        params.put("coin_id", coin_id, new boolean[0]);
        String url = "https://api.claw-server.example/index.php?g=Api&m=Record&a=api";
        this.post(url, params,AskPayOrderIdBean.class, callback);
    }

    /**
     * Holds two fixed type strings, "1" and "2". setTrans, setBgmusic and setYX send the value of
     * getStirng as their type parameter.
     */
    public enum Trans {
        ONE("1"),
        TWO("2");

        /**
         * Each constant stores its string once at class initialisation.
         */
        Trans(String s) {
            stirng = s;
        }

        /**
         * Set only in the constructor and never reassigned, so each constant always returns the
         * same string.
         */
        private String stirng;

        /**
         * Returns the stored string exactly as it is sent on the wire.
         */
        public String getStirng() {
            return stirng;
        }
    }


}
