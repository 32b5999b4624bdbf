/*
 * Stand-in for ActiveAndroid's @Column annotation (repackaged under com.external.activeandroid),
 * which cannot be had: the column name of a Model field.
 */
package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
}
