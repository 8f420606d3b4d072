/*
 * Describes the player in a game, built either from a room-info snapshot or from a received text
 * message. Both from methods return null when their main input is null. Two players are equal when
 * id and gameId both match, so the same user in a later game counts as a different player, while
 * name and avatar play no part.
 */
package cn.ralvefen.taizhouwawaji.game.model;

import cn.ralvefen.taizhouwawaji.game.bean.RoomInfoBean;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;

/**
 * 游戏玩家
 */
public class GamePlayer {
    public String id;
    public String gameId;
    /**
     * 昵称
     */
    public String name;
    public String avatar;

    public GamePlayer() {
    }

    public GamePlayer(String id, String gameId, String name, String avatar) {
        this.id = id;
        this.gameId = gameId;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * nowGame is read only when nowUser is non-null, so any call with a non-null nowUser needs a
     * non-null nowGame.
     */
    public static GamePlayer from(RoomInfoBean.Info.NowUser nowUser, RoomInfoBean.Info.NowGame nowGame) {
        GamePlayer gamePlayer = null;

        if (nowUser != null) {
            gamePlayer = new GamePlayer(nowUser.id, nowGame.id, nowUser.user_nicename, nowUser.avatar);
        }

        return gamePlayer;
    }

    public static GamePlayer from(TextMsg textMsg) {
        GamePlayer gamePlayer = null;

        if (textMsg != null) {
            gamePlayer = new GamePlayer(textMsg.user_id, textMsg.game_id, textMsg.name, textMsg.avatar);
        }

        return gamePlayer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GamePlayer that = (GamePlayer) o;

        return id.equals(that.id) && gameId.equals(that.gameId);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal players hash alike: 31 *
        // id.hashCode() + gameId.hashCode().
        int result = id.hashCode();
        result = 31 * result + gameId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "GamePlayer{" +
                "id='" + id + '\'' +
                ", gameId='" + gameId + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
