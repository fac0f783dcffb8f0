/*
 * Runtime annotation for a type that holds a table name and an XML root node name, both empty
 * unless set.
 */
package droid.frame.utils.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的表名(name)或XML根节点名(xml)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Bean {
	String name() default "";

	String xml() default "";
}
