package cn.ralvefen.taizhouwawaji.record.callback;

import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;

/**
 * 申请录屏的结果
 */
public interface RequestRecordCallback {

    /**
     * @param recording       是否弹出过录屏授权
     * @param mediaProjection 授权得到的录屏对象，拒绝或不支持时为 null
     */
    void afterRequestRecord(boolean recording, @Nullable MediaProjection mediaProjection);
}
