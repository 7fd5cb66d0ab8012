/*
 * Runtime annotation for types that carries a required nombre string for the annotated class.
 */
package com.garterix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Tabla {
    public String nombre();
}
