/*
 * Builds one log entry per request from the url, headers, url parameters and response body. Long
 * parameter values are cut short and JSON responses are pretty-printed. The entry is written at
 * info level when there is no throwable and at error level with its stack trace when there is one.
 */
package cn.ralvefen.commonlibrary.http.logger;

import android.util.Log;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 打印请求：url、参数和格式化后的 JSON 结果；失败的请求用 error 级别并带上异常。
 */
public class JsonRequestLogger implements RequestLogger {

    private static final int JSON_INDENT = 2;

    /**
     * When false, logRequest returns before building anything, so disabled logging costs nothing.
     */
    private final boolean mLogRequest;
    /**
     * 参数值超过这个长度时截断（token 等长值不必整段打印）
     */
    private final int mMaxValueLength;

    /**
     * A maxValueLength of zero or less turns truncation off.
     */
    public JsonRequestLogger(boolean logRequest, int maxValueLength) {
        mLogRequest = logRequest;
        mMaxValueLength = maxValueLength;
    }

    @Override
    public void logRequest(String url, HttpHeaders headers, HttpParams params, String respResult, Throwable e) {
        if (!mLogRequest) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("url=").append(url);
        if (headers != null) {
            builder.append("\nheaders=").append(headers);
        }
        // Only url parameters are printed; a key with a null value list prints as "key=" with
        // nothing after it.
        if (params != null && params.urlParamsMap != null) {
            builder.append("\nparams:");
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                builder.append("\n  ").append(entry.getKey()).append('=');
                List<String> values = entry.getValue();
                if (values != null) {
                    for (int i = 0; i < values.size(); i++) {
                        if (i > 0) {
                            // Several values for one key are joined with commas on the same line,
                            // each shortened separately.
                            builder.append(',');
                        }
                        builder.append(shorten(values.get(i)));
                    }
                }
            }
        }
        if (respResult != null) {
            builder.append("\nresponse=").append(formatJson(respResult));
        }
        if (e == null) {
            Log.i(TAG, builder.toString());
        } else {
            Log.e(TAG, builder.toString(), e);
        }
    }

    private String shorten(String value) {
        if (value == null || mMaxValueLength <= 0 || value.length() <= mMaxValueLength) {
            return value;
        }
        // With a limit of 10, a 32-character token prints its first 10 characters followed by
        // "...(32)", so the full length is still visible.
        return value.substring(0, mMaxValueLength) + "...(" + value.length() + ")";
    }

    private static String formatJson(String text) {
        // Trimming is used only to detect and parse JSON. Text that starts with neither a brace
        // nor a bracket, or that fails to parse, is returned untrimmed.
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(JSON_INDENT);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(JSON_INDENT);
            }
        } catch (JSONException ignored) {
            // 不是合法的 JSON，原样打印
        }
        return text;
    }
}
