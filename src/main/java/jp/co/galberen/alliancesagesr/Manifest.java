/*
 * Exposes one permission name as a compile-time string constant, nested under permission.
 */
package jp.co.galberen.alliancesagesr;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.studiosage.permission.C2D_MESSAGE";
    }
}
