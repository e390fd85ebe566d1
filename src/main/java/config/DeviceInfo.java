package config;

/**
 * 屏幕密度与分辨率, recorded by WelcomeActivity at start.
 */
public class DeviceInfo {
    public static int densityDpi;
    public static int screenWidth;
    public static int screenHeight;
}
