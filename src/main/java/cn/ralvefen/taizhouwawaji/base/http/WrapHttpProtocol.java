/*
 * Protocols extending this share two overrides. Errors are translated by a new
 * DefaultErrorTranslator built on the application context. A token error sends the user back to
 * login with a token-error message.
 */
package cn.ralvefen.taizhouwawaji.base.http;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.exception.ErrorTranslator;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.App;
import cn.ralvefen.taizhouwawaji.utils.helper.LoginHelper;

/**
 * 统一错误翻译，Token无效时去登录
 */

public class WrapHttpProtocol extends HttpProtocol
{

    @Override
    protected ErrorTranslator getDefaultErrorTranslator()
    {
        return new DefaultErrorTranslator(App.getInstance());
    }

    @Override
    protected void onTokenError(ErrorMsgException error)
    {
        LoginHelper.goLoginAgain(App.getInstance(), R.string.token_error_login);
    }
}
