/*
 * Runtime annotation for fields with an optional nombre and a noInsertar flag that is false by
 * default; AbstractEntity checks for it when building checksums.
 */
package com.garterix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Columna {
    public String nombre() default "";
    public boolean noInsertar() default false;
}
