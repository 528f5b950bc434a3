package org.ralreria.focal.ui;

/**
 * Renders the camera screen's capability widgets; this app shows none (see CameraCapabilities).
 */
public class WidgetRenderer {
}
