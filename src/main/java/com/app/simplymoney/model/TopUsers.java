package com.app.simplymoney.model;

/**
 * One row of a ranking: a username and its coin total.
 */
public class TopUsers {
    private String username;
    private int coins;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
