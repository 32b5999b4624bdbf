/*
 * Stand-in for ActiveAndroid's @Table annotation (repackaged under com.external.activeandroid),
 * which cannot be had: the table name of a Model class.
 */
package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
