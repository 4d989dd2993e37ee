/*
 * Annotation kept at runtime, so reflection can read the one class reference held in its ai
 * element.
 */
package com.lansatec.dafenba.framework.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JAction {
    public Class<?> ai();
}
