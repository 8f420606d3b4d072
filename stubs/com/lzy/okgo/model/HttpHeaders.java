// Stand-in for OkGo's com.lzy.okgo.model.HttpHeaders: the request headers a PostRequest sends.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    @Override
    public String toString() {
        return headersMap.toString();
    }
}
