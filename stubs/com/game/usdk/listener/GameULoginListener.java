// Part of the game SDK's stand-in (see GameUSDK).
package com.game.usdk.listener;

import com.game.usdk.model.GameUser;

public interface GameULoginListener
{
    void loginSuccess(GameUser user);

    void loginFail(int code, String msg);
}
