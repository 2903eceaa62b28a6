// Part of the game SDK's stand-in (see GameUSDK): the signed-in user.
package com.game.usdk.model;

public class GameUser
{
    private final String uid;
    private final String uname;
    private final String token;

    public GameUser(final String uid, final String uname, final String token) {
        this.uid = uid;
        this.uname = uname;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }
}
