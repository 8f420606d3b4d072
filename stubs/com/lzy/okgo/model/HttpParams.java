// Stand-in for OkGo's com.lzy.okgo.model.HttpParams: the form fields and file parts of a request.
// A put replaces an earlier value of the same key unless its isReplace flag is given as false.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    /** Text fields, in the order they were put. */
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /** File parts; any file makes the request multipart. */
    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null || replaces(isReplace)) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    private static boolean replaces(boolean... isReplace) {
        return isReplace == null || isReplace.length == 0 || isReplace[0];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String key : urlParamsMap.keySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append('=').append(urlParamsMap.get(key));
        }
        for (String key : fileParamsMap.keySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append("=file:").append(fileParamsMap.get(key));
        }
        return sb.toString();
    }
}
