/*
 * Stand-in for ObjectBox's @Id annotation (io.objectbox:objectbox-java-api). The ObjectBox
 * stand-in in io.objectbox reads nothing from it: the generated _ class names the id property.
 */
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the long field that holds an entity's id; 0 means not stored yet.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Id {
}
