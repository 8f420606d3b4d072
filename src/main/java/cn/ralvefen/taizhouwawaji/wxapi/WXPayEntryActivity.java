/*
 * Receives the WeChat SDK's result intents and, for a payment response, posts a WeiXinMessageEvent
 * carrying its errCode on the default EventBus. onCreate and onNewIntent both pass the current
 * intent to the SDK, which calls back onReq or onResp. The screen closes itself on every path.
 */
package cn.ralvefen.taizhouwawaji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ralvefen.taizhouwawaji.Infomation;
import cn.ralvefen.taizhouwawaji.mine.bean.WeiXinMessageEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页：微信把支付结果发到 <包名>.wxapi.WXPayEntryActivity，
 * 这里把 errCode 以 WeiXinMessageEvent 发给 MyCoinsActivity.wxPayResult 后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created with the app's WeChat key before the first intent is handled, because
        // handle uses it.
        api = WXAPIFactory.createWXAPI(this, Infomation.WeChatAppkey);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        handle(intent);
    }

    /**
     * An intent that did not come from WeChat is not handled by the SDK, so nothing is posted.
     */
    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types close the screen without posting any event.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WeiXinMessageEvent(resp.errCode));
        }
        finish();
    }
}
