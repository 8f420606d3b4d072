// Stand-in for OkGo's com.lzy.okgo.request.PostRequest: a form POST (multipart when a file is
// among the params) executed synchronously over okhttp3. The target address follows
// OkGo.resolveUrl (the "wawaji.server" setting).
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the params as a form, or as multipart once any file is among them, in one synchronous
 * call.
 */
public class PostRequest<T> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String mUrl;
    private HttpHeaders mHeaders;
    private HttpParams mParams;

    public PostRequest(String url) {
        mUrl = url;
    }

    /** Null means no extra headers. */
    public PostRequest<T> headers(HttpHeaders headers) {
        // Replaces any headers given before, where OkGo's own request merges each call's headers
        // into those it already holds.
        mHeaders = headers;
        return this;
    }

    /** Null means an empty form. */
    public PostRequest<T> params(HttpParams params) {
        // Likewise replaces earlier params, where the library merges them.
        mParams = params;
        return this;
    }

    public Response execute() throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(OkGo.resolveUrl(mUrl))
                .post(buildBody());
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute();
    }

    private RequestBody buildBody() {
        if (mParams != null && !mParams.fileParamsMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> field : mParams.urlParamsMap.entrySet()) {
                for (String value : field.getValue()) {
                    multipart.addFormDataPart(field.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> part : mParams.fileParamsMap.entrySet()) {
                for (File file : part.getValue()) {
                    multipart.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (mParams != null) {
            for (Map.Entry<String, List<String>> field : mParams.urlParamsMap.entrySet()) {
                for (String value : field.getValue()) {
                    form.add(field.getKey(), value);
                }
            }
        }
        return form.build();
    }
}
