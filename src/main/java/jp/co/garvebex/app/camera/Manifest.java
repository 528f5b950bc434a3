/*
 * Holds the C2D_MESSAGE permission name string, prefixed with the app package.
 */
package jp.co.garvebex.app.camera;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.garvebex.app.camera.permission.C2D_MESSAGE";
    }
}
