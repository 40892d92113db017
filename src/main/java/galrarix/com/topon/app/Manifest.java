/*
 * Holds the app's custom permission name as a string constant.
 */
package galrarix.com.topon.app;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String TT_PANGOLIN="galrarix.com.topon.app.openadsdk.permission.TT_PANGOLIN";
    }
}
