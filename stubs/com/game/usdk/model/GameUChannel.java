// Part of the game SDK's stand-in (see GameUSDK): the game's channel, filled from the game's gameu.properties.
package com.game.usdk.model;

public class GameUChannel
{
    public String c_game_id;
    public String pt_code;
    public String third_platform;
    public String plat_form;
    public String browser;
    public String referer_type;
    public String referer;
    public String referer_param;
    public String ad_param;
    public String ad_type;
    public String bid;
    public String lid;
    public String pt_type;
}
