/*
 * Declares the hook that records one finished request: its URL, headers, params, response text and
 * any error.
 */
package cn.ralvefen.commonlibrary.http.logger;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

public interface RequestLogger {

    String TAG = "RequestLogger";

    void logRequest(String url, HttpHeaders headers, HttpParams params, String respResult, Throwable e);
}
