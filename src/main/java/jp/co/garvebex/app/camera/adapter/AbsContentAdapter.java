/*
 * Base list adapter for string items that gives subclasses one LayoutInflater and one
 * image-loading option set. Subclasses must override getView because the resource id passed to
 * ArrayAdapter is -1.
 */
package jp.co.garvebex.app.camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import jp.co.garvebex.app.camera.R;

public class AbsContentAdapter extends ArrayAdapter<String> {
    LayoutInflater mInflater;
    DisplayImageOptions options;

    public AbsContentAdapter(Context context, List<String> objects) {
        super(context, -1, objects);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A placeholder drawable while loading, memory and disk caching, and RGB_565 at two bytes
        // per pixel, half of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.frame_loading).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
