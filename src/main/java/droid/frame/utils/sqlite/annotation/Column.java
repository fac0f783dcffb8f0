/*
 * Runtime annotation for a field that holds a column name and an XML node name, both empty unless
 * set.
 */
package droid.frame.utils.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列名(name)或XML节点名(xml)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name() default "";

	String xml() default "";
}
