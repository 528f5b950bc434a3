/*
 * Shows a flat list of stamp names as a grid of rows with three images each, filling the list
 * column by column within blocks of NUMS_OF_ITEM_PER_ROW rows. getCount and getView use the same
 * block arithmetic: getCount gives the number of rows, and getView maps a row back to three list
 * indices. Each image view carries its stamp name as a tag, which onClick passes to the owning
 * StampFragment. Image URIs and new-badge keys are both built from the fragment's themeDto, so
 * that field must be set before rows are drawn.
 */
package jp.co.garvebex.app.camera.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import jp.co.garvebex.a_sdk.api.http.GetFileApi;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.ThemeDAO;
import jp.co.garvebex.app.camera.fragment.StampFragment;
import jp.co.garvebex.app.camera.utils.Common;

public class StampAdapter extends AbsContentAdapter implements View.OnClickListener {

	/**
	 * Rows per block, and also the index step between the three cells of one row.
	 */
	public static final int NUMS_OF_ITEM_PER_ROW = 6;

	/**
	 * Cells per row, matching the three image views in Holder.
	 */
	private static final int NUMS_OF_STATUS = 3;

	private final StampFragment stampFragment;
	private Context mContext;

	public StampAdapter(StampFragment fragment, final List<String> arrFrame) {
		super(fragment.getActivity(), arrFrame);
		stampFragment = fragment;
		mContext = fragment.getContext();
	}

	@Override
	public int getCount() {
		int size = super.getCount();
		int numberOfRow = 0;

		// Rows come in blocks of NUMS_OF_ITEM_PER_ROW, each block holding
		// NUMS_OF_ITEM_PER_ROW * NUMS_OF_STATUS items; a partial block is rounded up.
		if (size % (NUMS_OF_ITEM_PER_ROW * NUMS_OF_STATUS) == 0) {

			// With full blocks, size / 3 equals (size / 18) * 6, so 36 stamps give 12 rows and an
			// empty list gives 0.
			numberOfRow = size / NUMS_OF_STATUS;

		} else {

			// Adding 0.5 before rounding turns any fractional block count into the next whole one:
			// 20 stamps give 20/18 + 0.5 = 1.61, which rounds to 2 blocks, so 12 rows with
			// trailing empty cells.
			int check = Math.round((float) size / (NUMS_OF_ITEM_PER_ROW * NUMS_OF_STATUS) + 0.5F);

			numberOfRow = check * (NUMS_OF_ITEM_PER_ROW);

		}

		return numberOfRow;
	}

	/**
	 * Same arithmetic as getCount, applied to a given item count instead of the list size; 19
	 * gives 12.
	 */
	public int getHPosition(int position) {

		int size = position;

		int numberOfRow = 0;

		if (size % (NUMS_OF_ITEM_PER_ROW * NUMS_OF_STATUS) == 0) {

			numberOfRow = size / NUMS_OF_STATUS;

		} else {

			int check = Math.round((float) size / (NUMS_OF_ITEM_PER_ROW * NUMS_OF_STATUS) + 0.5F);

			numberOfRow = check * (NUMS_OF_ITEM_PER_ROW);

		}

		return numberOfRow;
	}

	@Override
	public String getItem(final int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;
		Holder holder;
		// Recycled rows reuse the Holder kept in the view's tag, so click listeners are attached
		// only once, on first inflation.
		if (convertView == null) {
			holder = new Holder();
			v = mInflater.inflate(R.layout.view_stamp_item, null);
			holder.imgView1 = (ImageView) v.findViewById(R.id.stamp_item1);
			holder.imgView2 = (ImageView) v.findViewById(R.id.stamp_item2);
			holder.imgView3 = (ImageView) v.findViewById(R.id.stamp_item3);
			holder.ivIconNew1 = (ImageView) v.findViewById(R.id.new_icon1);
			holder.ivIconNew2 = (ImageView) v.findViewById(R.id.new_icon2);
			holder.ivIconNew3 = (ImageView) v.findViewById(R.id.new_icon3);

			holder.imgView1.setOnClickListener(this);
			holder.imgView2.setOnClickListener(this);
			holder.imgView3.setOnClickListener(this);

			v.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Items run down the columns: the three cells of a row are
		// NUMS_OF_ITEM_PER_ROW items apart within their block.
		int numberOfColumn = (position / NUMS_OF_ITEM_PER_ROW) * NUMS_OF_ITEM_PER_ROW * NUMS_OF_STATUS;
		// Row 7 lies in block 1, which starts at 18, so its cells show items 19, 25 and 31.
		int positionItem1 = position % NUMS_OF_ITEM_PER_ROW + numberOfColumn;
		if (positionItem1 < super.getCount()) {
			String listItem1 = getItem(positionItem1);
			holder.imgView1.setTag(listItem1);
			holder.ivIconNew1.setTag(listItem1);
			Log.i("LamTT", position + "/listItem:" + listItem1);
			String urTheme = getUrTheme(listItem1);
			ImageLoader.getInstance().displayImage(urTheme, holder.imgView1, options);
			holder.ivIconNew1.setImageResource(R.drawable.icon_new);
			setShowHideIconNew(holder.ivIconNew1, listItem1);
		} else {
			// Cells past the end of the list have their image and tags cleared, so a recycled row
			// shows no stale stamp and onClick ignores the null tag.
			holder.imgView1.setImageDrawable(null);
			holder.imgView1.setTag(null);
			holder.ivIconNew1.setImageDrawable(null);
			holder.ivIconNew1.setTag(null);
		}

		int positionItem2 = positionItem1 + NUMS_OF_ITEM_PER_ROW;
		if (positionItem2 < super.getCount()) {
			String listItem2 = getItem(positionItem2);
			String urTheme = getUrTheme(listItem2);
			ImageLoader.getInstance().displayImage(urTheme, holder.imgView2, options);
			holder.imgView2.setTag(listItem2);
			holder.ivIconNew2.setImageResource(R.drawable.icon_new);
			holder.ivIconNew2.setTag(listItem2);
			setShowHideIconNew(holder.ivIconNew2, listItem2);
		} else {
			holder.imgView2.setImageDrawable(null);
			holder.imgView2.setTag(null);
			holder.ivIconNew2.setImageDrawable(null);
			holder.ivIconNew2.setTag(null);
		}

		int positionItem3 = positionItem2 + NUMS_OF_ITEM_PER_ROW;
		if (positionItem3 < super.getCount()) {
			String listItem3 = getItem(positionItem3);
			String urTheme = getUrTheme(listItem3);
			ImageLoader.getInstance().displayImage(urTheme, holder.imgView3, options);
			holder.imgView3.setTag(listItem3);
			holder.ivIconNew3.setTag(listItem3);
			holder.ivIconNew3.setImageResource(R.drawable.icon_new);
			setShowHideIconNew(holder.ivIconNew3, listItem3);
		} else {
			holder.imgView3.setImageDrawable(null);
			holder.imgView3.setTag(null);
			holder.ivIconNew3.setImageDrawable(null);
			holder.ivIconNew3.setTag(null);
		}

		return v;
	}

	/**
	 * The default theme reads stamps from bundled assets; any other theme reads them from a folder
	 * under GetFileApi.getDataPath named after its zip file without ".zip".
	 */
	private String getUrTheme(String nameTheme) {
		String url = "";
		if (stampFragment.themeDto.subject.equals(ConfigApp.THEME_NAME_DEFAULT)) {
			url = "assets://mytheme/stamp" + File.separator + nameTheme;
		} else {
			String filename = stampFragment.themeDto.filename.replace(".zip", "");
			url = "file:///" + GetFileApi.getDataPath(getContext()) + File.separator + filename + File.separator
					+ filename + ConfigApp.URL_THEME_STAMP + File.separator + nameTheme;
		}
		return url;
	}

	static class Holder {
		ImageView imgView1;
		ImageView imgView2;
		ImageView imgView3;
		ImageView ivIconNew1;
		ImageView ivIconNew2;
		ImageView ivIconNew3;
	}

	@Override
	public void onClick(View v) {
		String name = (String) v.getTag();
		if (name != null) {
			stampFragment.onItemClick(name);
		}
	}

	/**
	 * The badge shows only when a date is stored for the stamp and Common.isIn3Days accepts it.
	 */
	private void setShowHideIconNew(ImageView icIcon, String keyCheckSave) {

		String filename = stampFragment.themeDto.filename.replace(".zip", "");
		// The key repeats the end of the path built in getUrTheme, but without the data-path
		// prefix.
		keyCheckSave = filename + ConfigApp.URL_THEME_STAMP + File.separator + keyCheckSave;

		String dateDownload = ThemeDAO.getDateSave(mContext, keyCheckSave);
		if (dateDownload.isEmpty())
			icIcon.setVisibility(View.GONE);
		else {
			if (Common.isIn3Days(dateDownload))
				icIcon.setVisibility(View.VISIBLE);
			else
				icIcon.setVisibility(View.GONE);

		}
	}
}
