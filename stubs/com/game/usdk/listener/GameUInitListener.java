// Part of the game SDK's stand-in (see GameUSDK).
package com.game.usdk.listener;

public interface GameUInitListener
{
    void initSuccess();

    void initFail(int code, String msg);
}
