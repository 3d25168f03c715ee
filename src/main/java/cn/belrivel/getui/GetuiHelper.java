package cn.belrivel.getui;

/**
 * The older login screens keep one for the Getui push service; the push itself arrives through
 * DemoMessageReceiver and is shown by BelrivelPush.
 */
public class GetuiHelper {
}
