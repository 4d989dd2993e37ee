/*
 * Same push service permission string constant, exposed from another package.
 */
package com.fourmob.datetimepicker;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
