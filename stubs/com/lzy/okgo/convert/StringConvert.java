// Stand-in for OkGo's com.lzy.okgo.convert.StringConvert: turns an okhttp3 response into its body text.
package com.lzy.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StringConvert {

    /** The body as text, or null when the response has no body. The caller closes the response. */
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return body.string();
    }
}
