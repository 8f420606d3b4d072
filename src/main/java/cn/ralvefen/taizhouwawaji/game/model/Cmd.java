/*
 * Lists the claw machine moves; each constant carries its lowercase name as the command string.
 */
package cn.ralvefen.taizhouwawaji.game.model;

/**
 * Cmd 指令
 */
public enum Cmd {
    ROTATE,
    LEFT,
    RIGHT,
    UP,
    DOWN,
    GRAB;
    /**
     * Socket控制娃娃机指令, 为方法name的小写
     */
    private String cmd = name().toLowerCase();

    public String getCmd() {
        return cmd;
    }
}
