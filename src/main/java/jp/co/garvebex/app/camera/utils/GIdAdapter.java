/*
 * Shows a G ID profile as a list of key/value rows. set appends one row per profile field, each
 * titled with a string resource. getView binds each row through a ViewHolder and puts the value in
 * a separate text view only for the row keyed by the G ID title. That value's font is shrunk to
 * fit 70% of the width passed to setDisplaySize, so that call must come before rows are drawn.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.AbsMypageActivity;

public class GIdAdapter extends ArrayAdapter<GIdData> {
	private static final String TAG = "GIdAdapter";
	/**
	 * Floor in pixels for the shrink loop in getView; the text may still overflow at this size.
	 */
	private static final float MIN_TEXT_SIZE = 24f;

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private int mDisplayWidth = 0;

	public GIdAdapter(Context context) {
		super(context, 0);
		this.mContext = context;
	    mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Adds four rows in fixed order; a second call appends four more rather than replacing them.
	 */
	public void set(GIdDataFull data) {
		this.add(new GIdData(mContext.getResources().getString(R.string.activity_abs_mypage_gid_info_title_gid), data.getGId()));
		this.add(new GIdData(mContext.getResources().getString(R.string.activity_abs_mypage_gid_info_title_jender), data.getJender()));
		this.add(new GIdData(mContext.getResources().getString(R.string.activity_abs_mypage_gid_info_title_birthday), data.getBirthdayStr()));
		this.add(new GIdData(mContext.getResources().getString(R.string.activity_abs_mypage_gid_info_title_state), data.getState()));
	}

	public void setDisplaySize(int width) {
		mDisplayWidth = width;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		GIdData data = getItem(position);

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_view_item_gid, null);

			holder = new ViewHolder();
			holder.textViewGIdKey = (TextView) convertView.findViewById(R.id.textView_gid_key);
			holder.textViewGIdVal  = (TextView) convertView.findViewById(R.id.textView_gid_val);
			holder.textViewGIdMail  = (TextView) convertView.findViewById(R.id.textView_gid_val_mail);

			int color = Color.parseColor(AbsMypageActivity.colorSetGray);
			holder.textViewGIdVal.setTextColor(color);
			holder.textViewGIdMail.setTextColor(color);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textViewGIdKey.setText(data.getKey());
		
		// The G ID row is found by comparing its key to the same localized title used in set. Both
		// text views are written in each branch because a recycled row may still hold the other
		// branch's text.
		if(mContext.getResources().getString(R.string.activity_abs_mypage_gid_info_title_gid).equals(data.getKey())) {
			holder.textViewGIdVal.setText("");
			holder.textViewGIdMail.setText(data.getVal());
			
			// 画面幅の70%を超える場合、フォントサイズを調整
			Paint paint = new Paint();
			float displayWidth = (float) (mDisplayWidth * 0.7);
			// Starts from the view's current size, which on a recycled row is the size left by its
			// previous bind. Example: a width of 1080 gives a 756px limit, and a 48px string
			// measuring 900px loses 1px per pass until it fits or reaches 24px. With a width of 0,
			// any text drops to 24px.
			float textSize = holder.textViewGIdMail.getTextSize();
			paint.setTextSize(textSize);
			float currentWidth = paint.measureText(holder.textViewGIdMail.getText().toString());
			while(currentWidth > displayWidth) {
				if(MIN_TEXT_SIZE>=textSize) {
					textSize = MIN_TEXT_SIZE;
					break;
				}
				textSize -= 1f;
				paint.setTextSize(textSize);
				currentWidth = paint.measureText(holder.textViewGIdMail.getText().toString());
			}
			// ピクセル単位で指定
			holder.textViewGIdMail.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			holder.textViewGIdMail.setText(data.getVal());

		} else {
			holder.textViewGIdMail.setText("");
			holder.textViewGIdVal.setText(data.getVal());
		}

		return convertView;
	}

	@Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position is type 0, so any recycled row can take any item and the ViewHolder cast
        // always finds its tag.
        return 0;
    }


	static class ViewHolder {
		TextView textViewGIdKey;
		TextView textViewGIdVal;
		TextView textViewGIdMail;
	}
}
