// Part of the game SDK's stand-in (see GameUSDK).
package com.game.usdk.listener;

public interface GameUExitListener
{
    void exitSuccess();
}
