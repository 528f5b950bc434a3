/*
 * Lists theme names, highlighting the row whose subject matches currentSelected and showing a new
 * badge for themes with a recent stored download date. Row colours are resolved once, in the
 * constructor.
 */
package jp.co.garvebex.app.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.ThemeDAO;
import jp.co.garvebex.app.camera.utils.Common;

public class ThemeNameAdapter extends ArrayAdapter<ThemeDto> {

	private Context mContext;
	LayoutInflater inflater;
	private int bgFocus;
	private int bgNormal;
	private int textColorFocus;
	private int textColorNormal;

	public ThemeNameAdapter(Context context, List<ThemeDto> data) {
		// getView is overridden and inflates item_list_theme itself, so the resource id passed
		// here is not used.
		super(context, -1, data);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		bgFocus = mContext.getResources().getColor(R.color.item_theme_name_focus_bg);
		bgNormal = mContext.getResources().getColor(android.R.color.transparent);
		textColorFocus = mContext.getResources().getColor(R.color.white);
		textColorNormal = mContext.getResources().getColor(R.color.text_color_normal);

	}

	static class ViewHolder {
		TextView tvThemeName;
		ImageView ivIconNew;
	}

	/**
	 * Must be set before the list is drawn, because getView reads its subject for every row.
	 */
	public ThemeDto currentSelected;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_theme, null);
			holder.tvThemeName = (TextView) convertView.findViewById(R.id.tv_theme_name);
			holder.ivIconNew = (ImageView) convertView.findViewById(R.id.ic_category_new);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ThemeDto theme = getItem(position);
		holder.tvThemeName.setText(theme.subject);
		// Rows are matched by subject, so every theme that shares the selected subject is
		// highlighted.
		if (theme.subject.equals(currentSelected.subject)) {
			convertView.setBackgroundColor(bgFocus);
			holder.tvThemeName.setTextColor(textColorFocus);

		} else {
			convertView.setBackgroundColor(bgNormal);
			holder.tvThemeName.setTextColor(textColorNormal);

		}

		// The key is the file name without ".zip", the same prefix StampAdapter uses for its stamp
		// keys.
		String keyCheckSave = "";

		if (theme.filename != null)
			keyCheckSave = theme.filename.replace(".zip", "");

		String dateDownload = ThemeDAO.getDateSave(mContext, keyCheckSave);
		if (dateDownload.isEmpty())
			holder.ivIconNew.setVisibility(View.GONE);
		else {
			if (Common.isIn3Days(dateDownload))
				holder.ivIconNew.setVisibility(View.VISIBLE);
			else
				holder.ivIconNew.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Returns the field exactly as callers last set it.
	 */
	public ThemeDto getCurrentTheme() {
		return currentSelected;
	}
}
