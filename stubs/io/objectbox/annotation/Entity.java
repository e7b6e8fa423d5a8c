/*
 * Stand-in for ObjectBox's @Entity annotation (io.objectbox:objectbox-java-api). The ObjectBox
 * stand-in in io.objectbox reads nothing from it: the generated _ and Cursor classes describe each
 * entity.
 */
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose objects are kept in a Box.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Entity {
}
