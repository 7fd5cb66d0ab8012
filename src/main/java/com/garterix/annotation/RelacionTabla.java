/*
 * Runtime annotation for methods or fields that pairs a campo with a campoRelacionado, both
 * required; CampoRelacionado holds several of them.
 */
package com.garterix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RelacionTabla {
    public String campo();
    public String campoRelacionado();
}
