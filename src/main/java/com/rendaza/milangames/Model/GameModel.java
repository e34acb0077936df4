package com.rendaza.milangames.Model;

/**
 * One number of a bet type on the bid form, with the points entered for it.
 */
public class GameModel {
    private final int position;
    private final String gameName;
    /**
     * The only mutable field. The form creates every number with "0".
     */
    private String gameAmount;

    public GameModel(int position, String gameName, String gameAmount) {
        this.position = position;
        this.gameName = gameName;
        this.gameAmount = gameAmount;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameAmount() {
        return gameAmount;
    }

    public void setGameAmount(String gameAmount) {
        this.gameAmount = gameAmount;
    }
}
