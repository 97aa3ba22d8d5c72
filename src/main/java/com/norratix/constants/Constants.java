package com.norratix.constants;

public class Constants {
    // "0": the splash goes straight to the game; any other value goes through LogoActivity
    public static String isHealth = "1";
    // full class name of the game's main activity
    public static String NativeAdsActivityBackToMainActivity = "com.norratix.game.MainActivity";
    // true charges 0.01 instead of the product's price
    public static boolean isDebug = false;
    // placeholders: the game puts its own Meizu keys here
    public static String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    public static String MEIZU_APP_Secret = "YOUR_MEIZU_APP_SECRET";
}
