/*
 * Records whether one game has finished; gameId has no setter, so only code in this package
 * assigns it.
 */
package cn.ralvefen.taizhouwawaji.game.model;

public class GameStatus {
    boolean finished;
    String gameId;

    public String getGameId() {
        return gameId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
