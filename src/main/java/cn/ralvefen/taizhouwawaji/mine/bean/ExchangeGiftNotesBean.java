/*
 * Holds a name, time, image URL and a list of strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换礼品记录实体类
 */

public class ExchangeGiftNotesBean {

    public String name;
    public String time;
    public List<String> data;

    public String imgUrl;

    /**
     * data starts as an empty list, so it is not null after construction.
     */
    public ExchangeGiftNotesBean() {
        data = new ArrayList<>();
    }
}
