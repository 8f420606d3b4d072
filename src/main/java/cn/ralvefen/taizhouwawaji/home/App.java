/*
 * Application subclass that publishes itself and a main-thread Handler through static getters. Its
 * onCreate then sets up resource access, default error text, the HTTP client, TLS login, the IM
 * user configuration and stall detection, in that order. The getters return null until onCreate
 * has run.
 */
package cn.ralvefen.taizhouwawaji.home;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.taizhouwawaji.base.http.DefaultErrorTranslator;
import cn.ralvefen.taizhouwawaji.txim.manager.TXLoginMgr;

import com.github.moduth.blockcanary.BlockCanary;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;

/**
 * 应用入口：全局实例和主线程 Handler，以及各 SDK 的初始化
 */
public class App extends Application {

    private static App sInstance;
    private static Handler sUiHandler;

    public static App getInstance() {
        return sInstance;
    }

    /**
     * 主线程的 Handler
     */
    public static Handler getUiHandler() {
        return sUiHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run by the setup steps below can already reach the instance.
        sInstance = this;
        // One Handler on the main looper is shared by all callers of getUiHandler.
        sUiHandler = new Handler(Looper.getMainLooper());

        // 不带 Context 的资源读取，以及没有单独设置翻译器的错误（如运行时异常）的提示文字
        ResUtil.init(this);
        ErrorMsgException.setDefaultTranslator(new DefaultErrorTranslator(this));

        // 网络请求
        OkGo.getInstance().init(this);

        // 腾讯 TLS 账号登录，之后才能登录 IM
        TXLoginMgr.getInstance().initTLS(this);
        // IM 用户配置：消息监听、撤回监听、已读回执
        TIMUserConfig userConfig = MessageEvent.getInstance().init(new TIMUserConfig());
        TIMManager.getInstance().setUserConfig(userConfig);

        // 主线程卡顿检测
        BlockCanary.install(this, new AppBlockCanaryContext()).start();
    }
}
