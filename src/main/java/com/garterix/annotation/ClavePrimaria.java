/*
 * Runtime annotation for fields that carries an optional generador name as a string.
 */
package com.garterix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ClavePrimaria {
    public String generador() default "";
}
