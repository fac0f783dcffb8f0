/*
 * Static reflection helpers match XML tag names against a class and its declared fields. They use
 * the @Bean and @Column attributes when present and plain Java names otherwise. isRootElement
 * tests a tag against the class itself, while isElement and getFieldName test it against the
 * fields. isListElement and isMapElement look a field up by its Java name, which is the form
 * getFieldName returns. No state is kept, and only fields declared on the class itself are
 * searched, not inherited ones.
 */
package droid.frame.utils.xml.parser;

import droid.frame.utils.sqlite.TUtils;
import droid.frame.utils.sqlite.annotation.Bean;
import droid.frame.utils.sqlite.annotation.Column;

import java.lang.reflect.Field;

public class TXmlUtils extends TUtils {

    /**
     * 是否是XML的根节点
     */
    public static boolean isRootElement(Class<?> clazz, String sql) {
        // An annotated class matches only on an exact bean name or xml value; an unannotated class
        // matches its simple name ignoring case, so "user" matches class User.
        Bean bean = clazz.getAnnotation(Bean.class);
        if (bean != null) {
            return (sql.equals(bean.name()) || sql.equals(bean.xml()));
        } else {
            if (clazz.getSimpleName().equalsIgnoreCase(sql)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是实体的节点
     */
    public static boolean isElement(Class<?> clazz, String sql) {
        // Returns true on the first field that matches; any exception raised during the scan is
        // printed and reported as false.
        try {
            // 遍历反射出来的字段数组
            for (Field field : clazz.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    // Blank xml or name attributes are skipped so that an unset attribute never
                    // matches, and either attribute alone is enough for a match.
                    if (!"".equals(column.xml()) && sql.equals(column.xml())) {
                        return true;
                    }
                    if (!"".equals(column.name()) && sql.equals(column.name())) {
                        return true;
                    }
                }else{
                    // A field without @Column can match only by its exact Java name.
                    if(field.getName().equals(sql)){
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据注解获取字段实际名称
     */
    public static String getFieldName(Class<?> clazz, String name) {
        // Maps a tag name to the Java field name: with field userName annotated xml="user_name",
        // "user_name" yields "userName".
        if (name == null) {
            return null;
        }
        for (Field field : clazz.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                // Unlike isElement, blank attributes are not skipped here.
                if (name.equals(column.name()) ||
                        name.equals(column.xml())) {
                    return field.getName();
                }
            }
        }
        // When no annotated field matches, the input is returned unchanged, which also covers tags
        // that already are Java field names.
        return name;
    }

    /**
     * 是否列表元素
     */
    public static boolean isListElement(Class<?> clazz, String name) {
        try {
            if (name != null) {
                // getDeclaredField throws when the field is absent; the empty catch turns that
                // into false.
                Field field = clazz.getDeclaredField(name);
                if (field != null) {
                    // Matching by simple name accepts List, ArrayList or any type whose name
                    // contains "List".
                    if (field.getType().getSimpleName().contains("List")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否映射元素
     */
    public static boolean isMapElement(Class<?> clazz, String name) {
        try {
            if (name != null) {
                Field field = clazz.getDeclaredField(name);
                if (field != null) {
                    // Same test as isListElement, so Map, HashMap and similar names count.
                    if (field.getType().getSimpleName().contains("Map")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
