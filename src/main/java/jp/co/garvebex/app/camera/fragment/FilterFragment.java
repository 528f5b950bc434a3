/*
 * Shows a horizontal strip of filter previews for the bitmap passed to newInstance, and reports
 * the tapped entry's PointFilter to the host through OnSelectFilterListener. Each time the view is
 * created, loadContentData clears contentNames and starts LoadFilterTask. That task builds the
 * fixed filter list, renders a sample bitmap for each entry from the source pixels off the main
 * thread, and hands the list to setFilterData. The adapter wraps contentNames directly, so
 * appending to it and notifying updates the strip. The prev and next buttons page the strip by
 * about one visible width, and onScroll shows or hides them depending on how much of the edge
 * items is visible.
 */
package jp.co.garvebex.app.camera.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.GammaFilter;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.HSBAdjustFilter;
import com.jabistudio.androidjhlabs.filter.MyMilkteaFilter;
import com.jabistudio.androidjhlabs.filter.PointFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.garvebex.app.camera.Entity.FilterInfo;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.adapter.FilterAdapter;
import jp.co.garvebex.app.camera.utils.Common;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment
 * must implement the {@link OnSelectFilterListener} interface to handle
 * interaction events. Use the {@link FilterFragment#newInstance} factory method
 * to create an instance of this fragment.
 */
public class FilterFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, AbsHListView.OnScrollListener {
	static final String ARG_PARAM1 = "param1";

	/**
	 * Source bitmap read from the arguments. When it is null, the task builds the entries without
	 * sample images.
	 */
	Bitmap mParam1;

	OnSelectFilterListener mListener;
	/**
	 * Backing list of contentAdapter. loadContentData clears it and setFilterData appends to it.
	 */
	List<FilterInfo> contentNames = new ArrayList<FilterInfo>();
	HListView mListFrame;
	private FilterAdapter contentAdapter;
	View btPrev, btNext;

	public static FilterFragment newInstance(Bitmap bitmap) {
		FilterFragment fragment = new FilterFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, bitmap);
		fragment.setArguments(args);
		return fragment;
	}

	protected FilterAdapter getContentAdapter() {
		// Builds the adapter over contentNames. It is called once from onCreate, so the same
		// adapter serves any recreated view.
		return new FilterAdapter(getActivity(), contentNames);
	}

	public FilterFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getParcelable(ARG_PARAM1);
		}
		contentAdapter = getContentAdapter();
	}

	protected void loadContentData() {
		contentNames.clear();
		new LoadFilterTask(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_filter, container,
				false);
		mListFrame = (HListView) rootView.findViewById(R.id.hlv_frame);
		btPrev = rootView.findViewById(R.id.bt_prev);
		btNext = rootView.findViewById(R.id.bt_next);
		mListFrame.setAdapter(contentAdapter);
		mListFrame.setOnItemClickListener(this);
		mListFrame.setOnScrollListener(this);
		btPrev.setOnClickListener(this);
		btNext.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each view creation reloads the list, so the samples are rendered again after the view is
		// rebuilt.
		loadContentData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnSelectFilterListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public static interface OnSelectFilterListener {
		void onSelectFilter(PointFilter filter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FilterInfo filterInfo = contentAdapter.getItem(position);
		// selectedIdx drives the adapter's highlight. The first entry has no filter, so the host
		// receives null when it is chosen.
		contentAdapter.selectedIdx = position;
		contentAdapter.notifyDataSetChanged();
		if (mListener != null)
			mListener.onSelectFilter(filterInfo.filter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_prev) {
			onClickButtonPrev();
		} else if (v.getId() == R.id.bt_next) {
			onClickButtonNext();
		}
	}

	private void onClickButtonNext() {
		// Scrolls so the last partly visible item lands at the left edge. For example, a width of
		// 1000 and a last item at left 900 that is 200 wide give moveRight 100, which is not above
		// 150, so the strip scrolls by 900.
		if (mListFrame.getChildCount() > 0) {
			int containerWidth = mListFrame.getWidth();
			View lastView = mListFrame.getChildAt(mListFrame.getChildCount()-1);
			int leftLastView = lastView.getLeft();
			int lastViewWidth = lastView.getWidth();
			if (lastViewWidth != 0) {
				int moveRight = containerWidth - leftLastView;
				// If more than three quarters of the last item is already visible, it is treated
				// as seen and skipped. For example, left 700 and width 200 give 300, which becomes
				// 100, so the strip scrolls by 900 and the following item starts at the left edge.
				if (moveRight > lastViewWidth * 3 / 4)
					moveRight = moveRight - lastViewWidth;
				int moveLeft = containerWidth - moveRight;
				mListFrame.smoothScrollBy(moveLeft, SCROLL_DURATION);
			}
		}
	}

	public final static int SCROLL_DURATION = 200;

	private void onClickButtonPrev() {
		if (mListFrame.getChildCount() > 0) {
			int containerWidth = mListFrame.getWidth();
			View firstView = mListFrame.getChildAt(0);
			int firstViewWidth = firstView.getWidth();
			if (firstViewWidth != 0) {
				// Mirrors the next button. For example, a first item with right edge 150 and width
				// 200 stays at 150 because it is not above 150, so the strip scrolls back by 850
				// and that item ends with its right edge at the container's right edge.
				int moveLeft = firstView.getRight();
				if (moveLeft > firstViewWidth * 3 / 4)
					moveLeft = moveLeft - firstViewWidth;
				int moveRight = containerWidth - moveLeft;
				mListFrame.smoothScrollBy(-moveRight, SCROLL_DURATION);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Prev shows when the first adapter item is off screen, or when less than a quarter of its
		// width is still visible.
		if (firstVisibleItem > 0) {
			btPrev.setVisibility(View.VISIBLE);
		} else if (mListFrame.getChildCount() > 0) {
			View firstView = mListFrame.getChildAt(0);
			// For example, a first view 200 wide whose right edge is at 60 is at least 50, so prev
			// hides. A right edge at 40 shows it.
			if (firstView.getRight() >= firstView.getWidth() / 4) {
				btPrev.setVisibility(View.GONE);
			} else {
				btPrev.setVisibility(View.VISIBLE);
			}
		}
		// With no items, the next button keeps its current visibility.
		if (totalItemCount == 0)
		{
			return;
		}
		if (firstVisibleItem + visibleItemCount < totalItemCount) {
			btNext.setVisibility(View.VISIBLE);
		} else if (mListFrame.getChildCount() > 0) {
			int containerWidth = mListFrame.getWidth();
			View lastView = mListFrame.getChildAt(mListFrame.getChildCount() - 1);
			// Next hides only when the last item is on screen and more than a quarter of its width
			// is inside the container.
			if (containerWidth-lastView.getLeft() > lastView.getWidth() / 4) {
				btNext.setVisibility(View.GONE);
			} else {
				btNext.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds every filter entry and renders its preview off the main thread, then passes the list
	 * back to the fragment.
	 */
	protected static class LoadFilterTask extends
			AsyncTask<Void, Void, List<FilterInfo>> {

		private final FilterFragment fragment;
		private Bitmap originBitmap;

		LoadFilterTask(FilterFragment f) {
			this.fragment = f;
			// The bitmap and the display metrics are read here, on the main thread, before the
			// background work starts.
			originBitmap = fragment.mParam1;
			gloomRadius = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 150f,
					fragment.getResources().getDisplayMetrics());
		}

		float gloomRadius;

		@Override
		protected List<FilterInfo> doInBackground(Void... params) {
			List<FilterInfo> data = new ArrayList<FilterInfo>();
			// The first entry has no filter. It previews the unchanged source, and selecting it
			// sends null to the host.
			FilterInfo item = new FilterInfo();
			item.filterName = "オリジナル";
			data.add(item);
			item = new FilterInfo();
			item.filterName = "グルーム";
			GaussianFilter gloomFilter = new GaussianFilter(3);
			gloomFilter.setRadius(3);
			item.filter = gloomFilter;
			data.add(item);
			item = new FilterInfo();
			item.filterName = "ミルクティ";
			MyMilkteaFilter milkteaFilter = new MyMilkteaFilter(3);
			milkteaFilter.setRadius(3);
			item.filter = milkteaFilter;
			data.add(item);

			item = new FilterInfo();
			item.filterName = "マット";
			HSBAdjustFilter matteFilter = new HSBAdjustFilter(-15, -0.3f, 0.1f);
			item.filter = matteFilter;
			data.add(item);

			item = new FilterInfo();
			item.filterName = "モノクロ";
			GrayscaleFilter bwFilter = new GrayscaleFilter();
			item.filter = bwFilter;
			data.add(item);

			item = new FilterInfo();
			item.filterName = "クラシック";
			ContrastFilter classicFilter = new ContrastFilter();
			classicFilter.setBrightness(1.08f);
			classicFilter.setContrast(1.24f);
			item.filter = classicFilter;
			data.add(item);

			item = new FilterInfo();
			item.filterName = "ロマンス";
			GammaFilter romanceFilter = new GammaFilter(2f);
			item.filter = romanceFilter;
			data.add(item);
			item = new FilterInfo();
			item.filterName = "ロマンス2";
			GammaFilter romanceFilter2 = new GammaFilter(1.6f);
			item.filter = romanceFilter2;
			data.add(item);
			item = new FilterInfo();
			item.filterName = "ロマンス3";
			GammaFilter romanceFilter3 = new GammaFilter(3f);
			item.filter = romanceFilter3;
			data.add(item);
			item = new FilterInfo();
			item.filterName = "ブライト";
			GammaFilter brightFilter = new GammaFilter(1.42f);
			item.filter = brightFilter;
			data.add(item);
			// Samples are rendered only when a source bitmap exists. Otherwise the entries carry
			// names and filters only.
			if (originBitmap != null) {
				int[] originalPixel = AndroidUtils
						.bitmapToIntArray(originBitmap);
				int width = originBitmap.getWidth();
				int height = originBitmap.getHeight();
				int[] filteredPixels;
				for (FilterInfo info : data) {
					if (info.filter == null) {
						// Entries with no filter reuse the source bitmap itself rather than a
						// copy.
						info.sample = originBitmap;
					} else {
						filteredPixels = info.filter.filter(originalPixel, width, height);
						// The milk tea entry gets an extra pass through Common.milkteaFilter,
						// which produces its sample.
						if (info.filter instanceof MyMilkteaFilter) {
							info.sample = Common.milkteaFilter(filteredPixels, width,
									height);
						} else {
							// Builds an ARGB_8888 bitmap from the filtered pixels with a row
							// stride equal to the width.
							info.sample = Bitmap.createBitmap(filteredPixels, 0, width,
									width, height, Bitmap.Config.ARGB_8888);
						}
					}
				}
			}
			return data;
		}

		@Override
		protected void onPostExecute(List<FilterInfo> result) {
			super.onPostExecute(result);
			fragment.setFilterData(result);
		}

	}

	private void setFilterData(List<FilterInfo> data) {
		// Appends rather than replaces, so it relies on loadContentData having cleared the list
		// before the task started.
		contentNames.addAll(data);
		contentAdapter.notifyDataSetChanged();
		// Returns the strip to its start, so the freshly loaded list is shown from the first
		// entry.
		mListFrame.smoothScrollToPosition(0);
	}
}
