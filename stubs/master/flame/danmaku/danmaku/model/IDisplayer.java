/*
 * Stand-in for DanmakuFlameMaster's IDisplayer (master.flame.danmaku.danmaku.model), a renderer
 * that no registry serves. Written from the app's caller (DanmakuMgr.initConfig): the stroked
 * text style for DanmakuContext.setDanmakuStyle.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** Text with an outline of its shadow colour; the style value is the outline width. */
    int DANMAKU_STYLE_STROKEN = 1;
}
