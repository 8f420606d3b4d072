package cn.ralvefen.commonlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 常用的时间格式
 */
public class TimeFormats {

    /**
     * 例：2017-12-01 18:30
     */
    public static final SimpleDateFormat FORMAT_5 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
}
