/*
 * Holds a piece of text together with its color and an AddTextFragment.FontInfo; the constructor
 * only assigns them.
 */
package jp.co.garvebex.app.camera.Entity;

import jp.co.garvebex.app.camera.fragment.AddTextFragment;

public class TextInfo {
    public String text;
    public int color;
    public AddTextFragment.FontInfo fontInfo;

    public TextInfo(String text, int color, AddTextFragment.FontInfo fontInfo) {
        this.text = text;
        this.color = color;
        this.fontInfo = fontInfo;
    }
}
