package jp.co.garvebex.sdk.push.utils;

/**
 * The side from which the notice list slides in.
 */
public enum PresentDirectionMode {
    PresentDirectionMode_Left,
    PresentDirectionMode_Right,
    PresentDirectionMode_Top,
    PresentDirectionMode_Bottom
}
