/*
 * Lets the user type a caption and pick a font and a color for it, then hands all three to the
 * host through OnFragmentAddTextListener. Each onStart rebuilds the fixed color palette into
 * mColors and starts LoadFontAssetTask, which builds the font list off the main thread and returns
 * it to setFontData. The two adapters wrap mFonts and mColors directly, so the list and grid
 * change when those lists are filled or cleared and the adapter is then notified. The OK button
 * stays disabled until the text has a non-blank character and the current font load has finished,
 * which isLoadFontFinish tracks.
 */
package jp.co.garvebex.app.camera.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.EditImageActivity;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment
 * must implement the {@link OnFragmentAddTextListener} interface to handle
 * interaction events. Use the {@link AddTextFragment#newInstance} factory
 * method to create an instance of this fragment.
 */
public class AddTextFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher, View.OnTouchListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	/**
	 * The host activity, cast in onAttach and cleared in onDetach.
	 */
	private OnFragmentAddTextListener mListener;
	ListView lvFont;
	GridView gvColor;
	private View btOk;
	private View progressBar;
	EditText editInputText;

	FontAdapter fontAdapter;
	ColorAdapter colorAdapter;

	/**
	 * Backing list of fontAdapter. Only the first font load fills it, and later loads only refresh
	 * the typefaces of entries that have a file.
	 */
	private List<FontInfo> mFonts = new ArrayList<FontInfo>();
	/**
	 * Backing list of colorAdapter, holding ARGB ints. loadData clears and rebuilds it on every
	 * start.
	 */
	private List<Integer> mColors = new ArrayList<Integer>();

	/**
	 * Index into mColors of the color sent to onAddText and applied to the preview text.
	 */
	private int selectedColorIdx = 0;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment AddTextFragment.
	 */
	public static AddTextFragment newInstance(String param1, String param2) {
		AddTextFragment fragment = new AddTextFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public AddTextFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		// The adapters are built here over the shared lists rather than in onCreateView, so they
		// outlive a recreated view and keep their contents.
		fontAdapter = new FontAdapter(getActivity(), mFonts);
		colorAdapter = new ColorAdapter(getActivity(),
				android.R.layout.simple_list_item_1, mColors);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View vRoot = inflater.inflate(R.layout.fragment_add_text, container,
				false);
		editInputText = (EditText) vRoot.findViewById(R.id.edt_add_text);
		editInputText.addTextChangedListener(this);
		btOk = vRoot.findViewById(R.id.bt_add_text_ok);
		// Stays disabled until checkButtonOkState sees non-blank text and a finished font load.
		btOk.setEnabled(false);
		btOk.setOnClickListener(this);
		lvFont = (ListView) vRoot.findViewById(R.id.lvFont);
		gvColor = (GridView) vRoot.findViewById(R.id.gvColor);
		lvFont.setAdapter(fontAdapter);
		gvColor.setAdapter(colorAdapter);

		lvFont.setOnItemClickListener(this);
		gvColor.setOnItemClickListener(this);

		progressBar = vRoot.findViewById(R.id.progressBarLoadFont);
		vRoot.findViewById(R.id.btClose).setOnClickListener(this);
		// Consumes every touch that reaches the background and hides the keyboard, so tapping
		// outside the inputs dismisses it.
		vRoot.setOnTouchListener(this);
		return vRoot;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the palette, both selections and the font task are redone each
		// time the fragment becomes visible again.
		loadData();
	}

	private void loadData() {
		selectedColorIdx = 0;
		fontAdapter.selectedFontIdx = 0;
		mColors.clear();
		mColors.add(0xfff54337);
		mColors.add(0xffff9801);
		mColors.add(0xfff9ce1d);
		mColors.add(0xff8cc34b);
		mColors.add(0xff009788);
		mColors.add(0xff00d5ff);
		mColors.add(0xff2196f3);
		mColors.add(0xff9c28b1);
		mColors.add(0xfffe0056);
		mColors.add(0xff000000);
		mColors.add(0xff9E9E9E);
		mColors.add(0xffffffff);
		// Overrides the 0 set above and preselects the tenth entry added. setFontData applies it
		// to the text once the fonts arrive.
		selectedColorIdx = 9;
		colorAdapter.notifyDataSetChanged();
		// Keeps OK disabled until this load's setFontData sets the flag again, even if text is
		// already present.
		isLoadFontFinish = false;
		// The task's constructor shows progressBar, so this must run after onCreateView has looked
		// it up.
		new LoadFontAssetTask(this).execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentAddTextListener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btClose:
			onClickButtonClose();
			break;
		case R.id.bt_add_text_ok:
			onClickButtonAddText();
			break;
		default:
			break;
		}
	}

	private void onClickButtonClose() {
		if (mListener != null) {
			mListener.onCancelAddText();
		}
		hideKeyboard();
	}

	private void onClickButtonAddText() {
		// The button is only enabled after a font load, and that load always yields at least the
		// three system typefaces, so both getItem calls find an entry.
		mListener.onAddText(editInputText.getText().toString(),
				colorAdapter.getItem(selectedColorIdx),
				fontAdapter.getItem(fontAdapter.selectedFontIdx));
		hideKeyboard();
	}

	public void resetText() {
		if (editInputText != null) {
			// Clearing the text fires onTextChanged, which disables OK again. The null check
			// covers calls made before the view exists.
			editInputText.setText("");
		}
	}

	public static interface OnFragmentAddTextListener {
		void onCancelAddText();

		void onAddText(String inputText, int color, FontInfo font);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The font list and the color grid share this listener, so the parent's id selects the
		// branch.
		if (parent.getId() == R.id.lvFont) {
			fontAdapter.selectedFontIdx = position;
			FontInfo fontInfo = fontAdapter.getItem(position);
			Log.i("editor", "font name selected " + fontInfo.name);
			editInputText.setTypeface(fontInfo.tf);
			// Redraws rows so the highlight moves. The color branch needs no redraw because the
			// grid shows no selection.
			fontAdapter.notifyDataSetChanged();
		} else if (parent.getId() == R.id.gvColor) {
			selectedColorIdx = position;
			editInputText.setTextColor(colorAdapter.getItem(position));
		}
	}

	/**
	 * Renders each font name in its own typeface and highlights the row at selectedFontIdx, with
	 * special borders when that row is the first or last.
	 */
	static class FontAdapter extends ArrayAdapter<FontInfo> {
		LayoutInflater inflater;
		public int selectedFontIdx;
		private final ColorDrawable selectedColor;
		private final ColorDrawable normalColor;

		public FontAdapter(Context context, List<FontInfo> data) {
			// Passes -1 as the layout because getView inflates item_font itself.
			super(context, -1, data);
			inflater = LayoutInflater.from(context);
			selectedColor = new ColorDrawable(context.getResources().getColor(
					R.color.theme_name_normal_bg));
			// Transparent fill. Every row gets a background in one of the two branches, so a
			// recycled row never keeps an old highlight.
			normalColor = new ColorDrawable(0);
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_font, null);
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_font_item);
			FontInfo fontInfo = getItem(position);
			textView.setTypeface(fontInfo.tf);

			// For example, with five fonts, selecting position 0 uses the top border, position 4
			// uses the bottom border, and position 2 uses the flat selectedColor fill.
			if (position == selectedFontIdx) {
				if (selectedFontIdx == 0) {
					convertView
							.setBackgroundResource(R.drawable.border_color_top);
				} else if (selectedFontIdx == getCount() - 1) {
					convertView
							.setBackgroundResource(R.drawable.border_color_bottom);
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					convertView.setBackgroundDrawable(selectedColor);
				} else {
					convertView.setBackground(selectedColor);
				}
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					convertView.setBackgroundDrawable(normalColor);
				} else {
					convertView.setBackground(normalColor);
				}
			}
			return convertView;
		}
	}

	/**
	 * Draws each palette color as a square cell, created in code rather than inflated.
	 */
	static class ColorAdapter extends ArrayAdapter<Integer> {
		private Resources resources;

		public ColorAdapter(Context context, int resource,
				List<Integer> objects) {
			super(context, resource, objects);
			resources = getContext().getResources();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				int width = resources
						.getDimensionPixelOffset(R.dimen.color_item_width);
				// Width and height both come from color_item_width, so every cell is square.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
				convertView = new View(getContext());
				convertView.setLayoutParams(layoutParams);
			}
			Integer color = getItem(position);
			// mutate() gives this cell its own drawable state, so setColor and setStroke do not
			// change other drawables loaded from the same resource.
			GradientDrawable background = (GradientDrawable) resources
					.getDrawable(R.drawable.border_color_background).mutate();
			background.setColor(color);
			// white keeps the drawable's own border so it stays visible
			if (color != 0xffffffff) {
				// The stroke width is the display density in pixels, about 1dp. For example,
				// density 2.0 gives a 2px border in the fill color, which merges it into the fill.
				background.setStroke((int) resources.getDisplayMetrics().density, color);
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				convertView.setBackgroundDrawable(background);
			} else {
				convertView.setBackground(background);
			}
			return convertView;
		}
	}

	/**
	 * Builds the font list in the background. It holds the fragment so that onPostExecute can pass
	 * the result to setFontData.
	 */
	protected static class LoadFontAssetTask extends
			AsyncTask<Void, Void, List<FontInfo>> {

		private final AddTextFragment fragment;

		LoadFontAssetTask(AddTextFragment f) {
			this.fragment = f;
			fragment.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<FontInfo> doInBackground(Void... params) {
			List<FontInfo> data = new ArrayList<FontInfo>();
			try {
				// Runs on the worker thread and needs the fragment still attached, because
				// getActivity() is dereferenced.
				AssetManager assetManager = fragment.getActivity().getAssets();
				data.add(new FontInfo("MONOSPACE", Typeface.MONOSPACE, null));
				data.add(new FontInfo("SANS_SERIF", Typeface.SANS_SERIF, null));
				data.add(new FontInfo("SERIF", Typeface.SERIF, null));
				// On the first load every asset font is added. On later loads mFonts is kept, and
				// only its file-backed typefaces are rebuilt.
				if (fragment.mFonts.isEmpty()) {
					// Each name listed under the myfonts asset folder becomes an entry named after
					// the file, with a null file.
					String[] fileNames = assetManager.list("myfonts");
					for (String fileName : fileNames) {
						data.add(new FontInfo(fileName, Typeface.createFromAsset(assetManager, "myfonts/" + fileName), null));
					}
				} else {
					for (FontInfo font : fragment.mFonts) {
						if (font.file != null) {
							// The reloaded typefaces are written straight into the existing mFonts
							// entries. The returned data still holds only the three system faces,
							// and setFontData does not add them because mFonts is not empty.
							font.tf = Typeface.createFromFile(font.file);
						}
					}
				}
			} catch (IOException e) {
				// If listing the assets fails, the list is returned with whatever entries were
				// added before the failure.
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(List<FontInfo> result) {
			super.onPostExecute(result);
			fragment.setFontData(result);
		}

	}

	/**
	 * One selectable font: a display name, the Typeface used for preview and output, and an
	 * optional source file.
	 */
	public static class FontInfo {
		public String name;
		public Typeface tf;
		/**
		 * Null for system and asset fonts. A non-null file marks an entry whose typeface is
		 * rebuilt from that file on later loads.
		 */
		public File file;

		public FontInfo(String name, Typeface tf, File file) {
			this.name = name;
			this.tf = tf;
			this.file = file;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The OK state is recomputed on every edit.
		checkButtonOkState(s);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch, so views under the root do not receive it.
		hideKeyboard();
		return true;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the edit field's window token, so it needs both an attached activity and a created
		// view.
		imm.hideSoftInputFromWindow(editInputText.getWindowToken(), 0);
		editInputText.clearFocus();
	}

	public void checkAndReload() {
		getActivity();
	}

	/**
	 * False while a font load is running and true after setFontData. It is one of the two
	 * conditions for enabling OK.
	 */
	boolean isLoadFontFinish;

	void setFontData(List<FontInfo> data) {
		progressBar.setVisibility(View.GONE);
		// Only the first load fills mFonts. Later loads keep the existing list, and the host must
		// be an EditImageActivity because of this cast; a load that ends after detach skips it.
		if (mFonts.isEmpty()) {
			mFonts.addAll(data);
		} else if (getActivity() != null) {
			((EditImageActivity) getActivity()).refreshTextContent();
		}
		fontAdapter.notifyDataSetChanged();
		// The stored index is clamped to the current list. For example, an index of 5 with three
		// fonts falls back to 0.
		int select = fontAdapter.selectedFontIdx;
		if (select < 0 || select > mFonts.size() - 1)
			select = 0;
		// Guards the get when no fonts were loaded at all.
		if (fontAdapter.getCount() > 0) {
			editInputText.setTypeface(mFonts.get(select).tf);
		}
		int countColor = colorAdapter.getCount();
		// Re-applies the palette color chosen in loadData, or by a tap made during loading, to the
		// preview text.
		if (countColor > 0 && selectedColorIdx < countColor) {
			editInputText.setTextColor(colorAdapter.getItem(selectedColorIdx));
		}

		isLoadFontFinish = true;
		// Text may have been typed while fonts were loading, so OK is rechecked now that the flag
		// is set.
		checkButtonOkState(editInputText.getText());
	}

	private void checkButtonOkState(CharSequence s) {
		// Blank-only text counts as empty. For example, "  " trims to length 0 and leaves OK
		// disabled.
		if (s.toString().trim().length() > 0 && isLoadFontFinish) {
			btOk.setEnabled(true);
		} else {
			btOk.setEnabled(false);
		}
	}
}
