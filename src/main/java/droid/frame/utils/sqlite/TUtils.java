package droid.frame.utils.sqlite;

/**
 * 实体映射工具的基类(TXmlUtils 继承)
 */
public class TUtils {
}
