package com.lansatec.dafenba;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService=
                "getui.permission.GetuiService";
    }
}
