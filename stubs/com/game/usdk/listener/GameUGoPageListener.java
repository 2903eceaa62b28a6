// Part of the game SDK's stand-in (see GameUSDK).
package com.game.usdk.listener;

public interface GameUGoPageListener
{
    void performSuccess(int code);

    void performFail(int code, String msg);
}
