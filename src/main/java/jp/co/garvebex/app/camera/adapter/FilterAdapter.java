/*
 * Shows each filter's sample bitmap and name in a recycled row and marks the row at selectedIdx.
 * The sample's aspect ratio decides the background behind the image.
 */
package jp.co.garvebex.app.camera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.garvebex.app.camera.Entity.FilterInfo;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;

@SuppressLint("InflateParams")
public class FilterAdapter extends ArrayAdapter<FilterInfo> {

    public static final String EMPTY_FRAME = "EMPTY_FRAME";
    /**
     * Defaults to 0, so the first row is marked until a caller sets it. A new value shows only
     * once rows are rebound.
     */
    public int selectedIdx;

    public FilterAdapter(Context context, List<FilterInfo> arrFrame) {
        super(context, -1, arrFrame);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = View.inflate(getContext(), R.layout.item_filter, null);
            holder.imgView = (ImageView) view.findViewById(R.id.frame_item);
            holder.imgSelected = view.findViewById(R.id.img_selected);
            holder.filterName = (TextView) view.findViewById(R.id.tvFilterName);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        FilterInfo item = getItem(position);
        holder.imgView.setImageBitmap(item.sample);
        if(item.sample != null){
            // A 3:4 sample gets a transparent background and any other ratio gets black behind it.
            // With a null sample the image is cleared and the background stays as the recycled
            // view had it.
            if(Common.is3_4RatioSize(item.sample.getWidth(), item.sample.getHeight())){
                holder.imgView.setBackgroundColor(0);
            } else {
                holder.imgView.setBackgroundColor(Color.BLACK);
            }
        }
        if(position == selectedIdx){
            holder.imgSelected.setVisibility(View.VISIBLE);
        }else{
            holder.imgSelected.setVisibility(View.GONE);
        }
        holder.filterName.setText(item.filterName);
        return view;
    }

    static class Holder {
        ImageView imgView;
        View imgSelected;
        TextView filterName;
    }
}
