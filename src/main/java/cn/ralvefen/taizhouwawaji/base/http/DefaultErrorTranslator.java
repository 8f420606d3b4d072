/*
 * Builds one display string from an error code and a server message. Four negative codes map to
 * string resources read through the stored Context; that text goes first and the raw message
 * follows it.
 */
package cn.ralvefen.taizhouwawaji.base.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorTranslator;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.taizhouwawaji.R;

/**
 * 翻译错误
 */

public class DefaultErrorTranslator implements ErrorTranslator
{
    private final Context mContext;

    public DefaultErrorTranslator(Context context)
    {
        mContext = context;
    }

    @Override
    public String translate(int code, String msg)
    {
        StringBuilder builder = new StringBuilder();

        String localMsg = null;
        // Any other code leaves localMsg null, so only msg is returned.
        switch (code)
        {
            case -235:
                //网络超时
                localMsg = ResUtil.getString(mContext, R.string.wangluochaoshi);
                break;
            case -234:
                //接口异常
                localMsg = ResUtil.getString(mContext, R.string.jiekouyichang);
                break;
            case -236:
                //网络异常
                localMsg = ResUtil.getString(mContext, R.string.jianchawangluo);
                break;
            case -233:
                //运行时异常
                localMsg = ResUtil.getString(mContext, R.string.yunxingshiyichang);
                break;
        }

        if (!TextUtils.isEmpty(localMsg))
        {
            builder.append(localMsg);
        }

        if (!TextUtils.isEmpty(msg))
        {
            // Example: -235 with "read timed out" gives the resource text, a comma, then "read
            // timed out"; code 500 with an empty msg gives "".
            if (!TextUtils.isEmpty(localMsg))
                builder.append(",");
            builder.append(msg);
        }

        return builder.toString();
    }
}
