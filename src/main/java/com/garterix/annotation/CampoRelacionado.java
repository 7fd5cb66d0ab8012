/*
 * Runtime annotation for methods or fields that groups several RelacionTabla field pairs in its
 * value array.
 */
package com.garterix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CampoRelacionado {
    public RelacionTabla[] value();
}
