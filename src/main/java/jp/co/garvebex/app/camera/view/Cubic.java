/*
 * Cubic easing in which end is the total change, not the target: at time == duration each curve
 * gives start + end. easeInOut rescales time to 0..2 and splits the curve at 1.
 */
package jp.co.garvebex.app.camera.view;

public class Cubic implements Easing {
    public double easeOut(double time, double start, double end, double duration) {
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    public double easeIn(double time, double start, double end, double duration) {
        return end * (time /= duration) * time * time + start;
    }

    public double easeInOut(double time, double start, double end, double duration) {
        if ((time /= duration / 2) < 1) return end / 2 * time * time * time + start;
        return end / 2 * ((time -= 2) * time * time + 2) + start;
    }
}
