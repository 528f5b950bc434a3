/*
 * One no-argument dispose call for types to implement.
 */
package jp.co.garvebex.app.camera.view;

public interface IDisposable {
    void dispose();
}
