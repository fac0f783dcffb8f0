/*
 * Holds string constants shared across the app.
 */
package droid.frame.utils;

public class ConstantUtils {
    /**
     * 注册信息
     */
    public static final String USERINFO = "user_info";
}
