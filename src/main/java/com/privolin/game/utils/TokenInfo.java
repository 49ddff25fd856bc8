/*
 * Holds a uid, a token and a channel type, set once in the constructor. With no getters, the
 * fields are read only by their names.
 */
package com.privolin.game.utils;

/**
 * The account that QuickSdk.getAccessToken hands to the game, serialised by Gson under these
 * field names.
 */
public class TokenInfo {
    private String uid;
    private String token;
    private String channelType;

    public TokenInfo(String uid, String token, String channelType) {
        this.uid = uid;
        this.token = token;
        this.channelType = channelType;
    }
}
