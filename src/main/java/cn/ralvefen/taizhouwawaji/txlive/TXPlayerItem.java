/*
 * Play item for the current player's stream. Its showRoot hands visibility to the video view's own
 * showRoot instead of setting the view's visibility directly.
 */
package cn.ralvefen.taizhouwawaji.txlive;

import cn.ralvefen.liteavsdk.widget.LiveVideoView;

/**
 * 播放当前玩家的直播（玩家推上来的声音）。
 * 它的画面放在玩家小窗里，小窗随它一起显示和隐藏。
 */
public class TXPlayerItem extends TXPlayItem {

    public TXPlayerItem(LiveVideoView videoView, int index) {
        super(videoView, index);
    }

    @Override
    public void showRoot(boolean show) {
        mVideoView.showRoot(show);
    }
}
