// Part of the game SDK's stand-in (see GameUSDK).
package com.game.usdk.listener;

public interface GameUPayListener
{
    void paySuccess(String orderId);

    void payFail(int code, String msg);
}
