/*
 * Contract for home list items: cover, name, price, machine amount and a favorite flag that can be
 * read and set. It also defines five status constants and a Status annotation with source
 * retention, so the allowed values are checked only by tooling at compile time.
 */
package cn.ralvefen.taizhouwawaji.home.bean.intfc;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HomeItem {
    /** 新机 {@link #STATUS_ARRAY} 用 */
    public static final int STATUS_ADD = 1;
    /** 上线 {@link #STATUS_ARRAY} 用 */
    public static final int STATUS_ONLINE = 0;
    /** 维护 {@link #STATUS_ARRAY} 用 */
    public static final int STATUS_MAINTENANCE = 2;

    /** 游戏中 */
    public static final int STATUS_GAMING = 3;
    /** 下线 */
    public static final int STATUS_OFFLINE = 4;

    /**
     * Holds only add, online and maintenance, in that order, leaving out gaming and offline; as an
     * interface field it is implicitly public, static and final.
     */
    static final int[] STATUS_ARRAY = new int[]{STATUS_ADD, STATUS_ONLINE, STATUS_MAINTENANCE};

    @IntDef(value = {
            STATUS_ADD,
            STATUS_ONLINE,
            STATUS_GAMING,
            STATUS_MAINTENANCE,
            STATUS_OFFLINE,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }

    String getCover();

    String getName();

    int getPrice();

    int getMachineAmount();

    boolean isFavorite();

    void setFavorite(boolean favorite);
}
