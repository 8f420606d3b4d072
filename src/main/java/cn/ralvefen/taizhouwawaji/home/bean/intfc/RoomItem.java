/*
 * Contract for a room entry: status, cover, id, queue count, number, room number and favorite
 * flag, with setters for status, queue and favorite. Its status constants have the same values as
 * HomeItem's but are declared separately.
 */
package cn.ralvefen.taizhouwawaji.home.bean.intfc;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RoomItem {

    public static final int STATUS_ONLINE = 0;
    public static final int STATUS_ADD = 1;
    public static final int STATUS_MAINTENANCE = 2;
    public static final int STATUS_GAMING = 3;
    public static final int STATUS_OFFLINE = 4;



    /**
     * Retention is SOURCE, so this range is checked only by lint at compile time and nothing
     * enforces it at runtime.
     */
    @IntDef(value = {STATUS_ADD, STATUS_GAMING, STATUS_ONLINE, STATUS_OFFLINE, STATUS_MAINTENANCE,})
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }
    boolean isFavorite();

    /** 房间状态 */
    @Status
    int getStatus();

    void setStatus(@Status int status);

    /** 封面 */
    String getCover();

    /** id */
    String getId();

    /** 排队人数 */
    int getQueue();

    /** 设置排队人数 */
    void setQueue(int queueAmount);

    int getNo();

    void setFavorite(boolean favorite);

    String getRoomNo();
}
