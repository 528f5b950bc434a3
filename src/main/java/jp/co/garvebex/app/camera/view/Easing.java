/*
 * Easing curves that map elapsed time within duration to a value moving from start by end.
 */
package jp.co.garvebex.app.camera.view;

public interface Easing {
    double easeOut(double time, double start, double end, double duration);

    double easeIn(double time, double start, double end, double duration);

    double easeInOut(double time, double start, double end, double duration);

}
