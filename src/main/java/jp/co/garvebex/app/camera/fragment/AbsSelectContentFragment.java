/*
 * Shows two horizontal lists, one of themes and one of the selected theme's content, and reports
 * each pick or close to the host activity through OnSelectContentListener. When the view is
 * created it reads the stored theme list; if none is stored and a base URL is set, it fetches the
 * list with A_sdk.special_contents_list, and the response handler saves it and rebuilds both
 * lists. Choosing a theme that is not on the device asks for confirmation. A purchased theme is
 * then downloaded and unzipped in an AsyncTask, and any other theme is requested through
 * A_sdk.special_contents; both paths end by selecting that theme and reloading the lists.
 * Subclasses supply the content adapter and loadContentData. All steps share themeNames,
 * mFileThemeList and themeNameAdapter.currentSelected.
 */
package jp.co.garvebex.app.camera.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.a_sdk.api.http.BaseApi;
import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.BaseActivity;
import jp.co.garvebex.app.camera.activity.ThemeDAO;
import jp.co.garvebex.app.camera.adapter.AbsContentAdapter;
import jp.co.garvebex.app.camera.adapter.FrameAdapter;
import jp.co.garvebex.app.camera.adapter.StampAdapter;
import jp.co.garvebex.app.camera.adapter.ThemeNameAdapter;
import jp.co.garvebex.app.camera.utils.Common;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public abstract class AbsSelectContentFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsHListView.OnScrollListener {

	/**
	 * Duration passed to smoothScrollBy by the prev and next buttons.
	 */
	public static final int SCROLL_DURATION = 200;
	/**
	 * Theme filename without ".zip", set when a content item is clicked.
	 */
	public String selectedContentTheme;
	/**
	 * Set to the clicked content item, or to FrameAdapter.EMPTY_FRAME when loadData sees the
	 * delete-theme flag.
	 */
	public String selectedContentName;

	// Set key
	final static String ARG_PARAM1 = "param1";
	/**
	 * Both argument keys are read into mParam1 and mParam2 in onCreate.
	 */
	final static String ARG_PARAM2 = "param2";

	// Component UI
	HListView mListTheme, mListFrame;
	View btPrev, btNext;
	OnSelectContentListener mListener;

	// Declare variables
	AbsContentAdapter contentAdapter;
	ThemeNameAdapter themeNameAdapter;
	/**
	 * Folder of the theme being fetched; passed to ThemeDAO.saveDateNow once the fetch succeeds.
	 */
	String folderDownload;
	/**
	 * Themes from storage or from the server; null when nothing is stored and no fetch has filled
	 * it.
	 */
	List<ThemeDto> mFileThemeList;
	/**
	 * The same list instance backs themeNameAdapter, so loadData's clear-and-add shows up after
	 * notifyDataSetChanged.
	 */
	List<ThemeDto> themeNames = new ArrayList<ThemeDto>();
	List<String> contentNames = new ArrayList<String>();
	/**
	 * Theme whose download was confirmed; it becomes currentSelected after a successful download.
	 */
	ThemeDto mThemeSelect;
	String mParam1;
	String mParam2;
	BaseActivity mContext;
	Handler mHandler;
	/**
	 * Set on every onResume, so reload() rebuilds the lists at most once per resume.
	 */
	private boolean needReload;

	// Longer strings first; equal lengths in descending case-insensitive order
	static final Comparator<String> STRING_COMPARATOR = new Comparator<String>() {

		@Override
		public int compare(String lhs, String rhs) {
			// Example: compare("abc", "Abd") returns "Abd".compareToIgnoreCase("abc"), which is
			// positive, so "Abd" sorts first.
			if (rhs.length() == lhs.length()) {
				return rhs.compareToIgnoreCase(lhs);
			} else {
				// Example: compare("ab", "abc") gives 1, so "abc" sorts before "ab".
				return rhs.length() < lhs.length() ? -1 : 1;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, because isGotThemeError is read and written on it.
		mContext = (BaseActivity) getActivity();
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		// Created before the view exists; themeNames is still empty here and is filled later by
		// loadData.
		themeNameAdapter = new ThemeNameAdapter(getActivity(), themeNames);
		// The subclass adapter is built here and attached to mListFrame in onCreateView.
		contentAdapter = getContentAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(getViewLayoutId(), container, false);
		mListTheme = (HListView) view.findViewById(R.id.hlv_list_theme);
		mListFrame = (HListView) view.findViewById(R.id.hlv_frame);
		btPrev = view.findViewById(R.id.bt_prev);
		btNext = view.findViewById(R.id.bt_next);
		view.findViewById(R.id.bt_close).setOnClickListener(this);

		mListTheme.setAdapter(themeNameAdapter);
		mListFrame.setAdapter(contentAdapter);

		mListTheme.setOnItemClickListener(this);
		mListFrame.setOnItemClickListener(this);
		mListFrame.setOnScrollListener(this);

		btPrev.setOnClickListener(this);
		btNext.setOnClickListener(this);

		return view;
	}

	protected int getViewLayoutId() {
		return R.layout.fragment_frame;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A null result means nothing is stored yet, so getListContent may go to the network.
		mFileThemeList = Common.getThemeList(mContext);
		if (mFileThemeList != null) {
			loadData();
			loadContentData();
		} else {
			getListContent();
		}
	}

	private void getListContent() {
		// Fetch only when a base URL is set and no earlier fetch in this activity failed;
		// getFileListListener sets isGotThemeError on a network error, so later fragments skip the
		// network.
		if (!Common.getInfoPortal(mContext).optional_data_base_url.equals("") && !mContext.isGotThemeError) {
			mHandler = new Handler();
			// The result arrives in getFileListListener, which also stops the progress dialog
			// shown next.
			A_sdk.special_contents_list(mContext, mHandler, getFileListListener, null);
			Common.showProgressDialog(mContext, false);
		} else {
			loadData();
			loadContentData();
		}
	}

	protected abstract void loadContentData();

	protected abstract AbsContentAdapter getContentAdapter();

	/**
	 * Rebuilds themeNames from mFileThemeList and fixes currentSelected so it points at an entry
	 * of the new list.
	 */
	protected void loadData() {
		themeNames.clear();
		boolean isDelete = Common.getSharedPreferences(mContext, ConfigApp.KEY_IS_DELETE_THEME, false);
		ThemeDto themeDefault = new ThemeDto(ConfigApp.THEME_NAME_DEFAULT, ConfigApp.THEME_FOLDER_DEFAULT);
		mFileThemeList = Common.addDataPurchase(mContext, mFileThemeList, true);
		if (mFileThemeList != null) {
			boolean addDefault = false;
			// The default entry goes just before the first theme not on the device. Example: [A on
			// device, B not, C on device] gives [A, default, B, C].
			for (ThemeDto themeDto : mFileThemeList) {
				if (Common.isThemeExist(mContext, themeDto)) {
					themeNames.add(themeDto);
					// Replaces the selection with the matching object from the new list; skipped
					// when the delete flag is set, because the default is forced below.
					if (themeNameAdapter.currentSelected != null && themeDto.subject.equals(themeNameAdapter.currentSelected.subject) && !isDelete) {
						themeNameAdapter.currentSelected = themeDto;
					}
				} else {
					// Themes not yet on the device are listed after the default entry
					if (!addDefault) {
						themeNames.add(themeDefault);
						addDefault = true;
					}
					themeNames.add(themeDto);
					// A selected theme that is no longer on the device falls back to the default
					// entry.
					if (themeNameAdapter.currentSelected != null && themeDto.subject.equals(themeNameAdapter.currentSelected.subject)) {
						themeNameAdapter.currentSelected = themeDefault;
					}
				}
			}
			// When every theme is on the device, the default entry is appended last, so it is
			// added exactly once.
			if (!addDefault) {
				themeNames.add(themeDefault);
			}

		} else {
			themeNames.add(themeDefault);
		}

		// themeNames always holds the default entry here, so index 0 exists.
		if (themeNameAdapter.currentSelected == null) {
			themeNameAdapter.currentSelected = themeNames.get(0);
		}

		// The delete flag is used once: it is cleared, and the selection resets to the default
		// theme and the empty frame.
		if (isDelete) {
			Common.saveSharedPreferences(mContext, ConfigApp.KEY_IS_DELETE_THEME, false);
			themeNameAdapter.currentSelected = themeDefault;
			selectedContentName = FrameAdapter.EMPTY_FRAME;

		}

		themeNameAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnSelectContentListener; otherwise a ClassCastException with
			// a message is thrown.
			mListener = (OnSelectContentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that clicks after detach skip the callbacks; both click handlers check for
		// null.
		mListener = null;
	}

	public interface OnSelectContentListener {
		public void onSelectContent(String theme, String content);

		public void onSelectClose();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.hlv_list_theme) {
			final ThemeDto item = (ThemeDto) themeNameAdapter.getItem(position);
			// Tapping the theme that is already selected does nothing.
			if (!item.equals(themeNameAdapter.currentSelected)) {
				loadFrameDataForTheme(item);
			}
		}
		// A stamp row holds three stamps, each picked by its own click, so a tap on the row
		// itself picks nothing.
		if (parent.getId() == R.id.hlv_frame && !(contentAdapter instanceof StampAdapter)) {
			// Example: filename "summer.zip" gives the theme folder "summer".
			selectedContentTheme = themeNameAdapter.getCurrentTheme().filename.replace(".zip", "");
			selectedContentName = (String) contentAdapter.getItem(position);
			contentAdapter.notifyDataSetChanged();
			if (mListener != null) {
				mListener.onSelectContent(selectedContentTheme, selectedContentName);
			}
		}
	}

	/**
	 * The default theme and themes already on the device are selected at once; any other theme
	 * needs a confirmed fetch first.
	 */
	private void loadFrameDataForTheme(final ThemeDto item) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String folder = "";
				mThemeSelect = item;
				mHandler = new Handler();
				// A null filename leaves the folder as "".
				if (item.filename != null) {
					folder = item.filename.replace(".zip", "");
				}
				folderDownload = folder;
				
				// Purchased themes are fetched from item.urlTheme and unzipped locally; others go
				// through A_sdk.special_contents, answered in getFileListener.
				if(item.isPurchase){
					startDownload(item.urlTheme, folder, item.filename);
				}else{
					A_sdk.special_contents(mContext, mHandler, getFileListener, item.category, item.filename, folder, null);
				}
				// The dialog is stopped by DownloadFileAsync.onPostExecute or by getFileListener.
				Common.showProgressDialog(mContext, false);
			}
		};
		if (!Common.isThemeExist(mContext, item) && !item.subject.equals(ConfigApp.THEME_NAME_DEFAULT)) {
			String message = mContext.getString(R.string.msg_confirm_download);
			message = String.format(message, item.subject.trim());
			Common.showConfirmDialogHaiIie(mContext, listener, message);
		} else {
			themeNameAdapter.currentSelected = item;
			themeNameAdapter.notifyDataSetChanged();
			loadContentData();
		}
	}

	private BaseApi.ResponseListener getFileListListener = new BaseApi.ResponseListener() {

		@Override
		public void onResponse(int api, int what, int responseCode, int status, Object response, HashMap<String, Object> errorMap) {

			// The code stays 0 when errorMap has no status, and 0 is treated as a network error.
			int code = 0;
			if (errorMap.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
				code = Integer.parseInt(errorMap.get(BaseApi.ERROR_INFO_KEY_STATUS).toString());
			}

			// The order matters: a 200 that carries a message is shown as the no-login error
			// before the response is parsed.
			if (code == 0) {
				mContext.isGotThemeError = true;
				Common.showDialog(mContext, mContext.getString(R.string.msg_network_error), dialogErrorListener);
			} else if (code == HttpURLConnection.HTTP_OK && errorMap.get(BaseApi.ERROR_INFO_KEY_MASSAGE) != null) {
				Common.showDialog(mContext, BaseApi.ERROR_STRING_NO_LOGIN, dialogErrorListener);
			} else if(code == HttpURLConnection.HTTP_OK && response != null) {
				List<ThemeDto> list = Common.getListTheme(response.toString());
				if (list != null) {
					// If parsing gives null, the previous mFileThemeList is kept.
					mFileThemeList = Common.saveTheme(mContext, list);
				}
			} else {
				Common.showDialog(mContext, BaseApi.ERROR_STRING_ERROR, dialogErrorListener);
			}
			// Runs in every branch, so the lists are rebuilt even after an error, with at least
			// the default theme.
			loadData();
			loadContentData();
			Common.stopProgressDialog();
		}
	};

	private BaseApi.ResponseListener getFileListener = new BaseApi.ResponseListener() {

		@Override
		public void onResponse(int api, int what, int responseCode, int status, Object data, HashMap<String, Object> errorMap) {
			int code = 0;
			if (errorMap.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
				code = Integer.parseInt(errorMap.get(BaseApi.ERROR_INFO_KEY_STATUS).toString());
			}

			if (code == 0) {
				Common.showDialog(mContext, mContext.getString(R.string.msg_network_error), dialogErrorListener);
			} else if(code == HttpURLConnection.HTTP_OK && errorMap.get(BaseApi.ERROR_INFO_KEY_MASSAGE) != null) {
				Common.showDialog(mContext, BaseApi.ERROR_STRING_NO_LOGIN, dialogErrorListener);
			} else if (code == HttpURLConnection.HTTP_OK && data != null) {
				// Success path, the same steps as unzipSuccess: flag a font reload, save the list,
				// record the date for the folder, select the theme and scroll the theme list to
				// the start.
				Common.saveSharedPreferences(mContext, ConfigApp.KEY_NEED_RELOAD_FONT, true);
				mFileThemeList = Common.saveTheme(mContext, mFileThemeList);
				ThemeDAO.saveDateNow(mContext, folderDownload);
				if (mFileThemeList != null) {
					themeNameAdapter.currentSelected = mThemeSelect;
					themeNameAdapter.notifyDataSetChanged();
					mListTheme.setSelectionInt(0);

					mListTheme.smoothScrollToPosition(0);
					loadData();
					loadContentData();
				}
			} else {
				Common.showDialog(mContext, BaseApi.ERROR_STRING_ERROR, dialogErrorListener);
			}
			Common.stopProgressDialog();
		}
	};

	DialogInterface.OnClickListener dialogErrorListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog; the lists were already rebuilt by the response handler.
			dialog.dismiss();

		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_close) {
			if (mListener != null) {
				mListener.onSelectClose();
			}
		} else if (v.getId() == R.id.bt_prev) {
			onClickButtonPrev();
		} else if (v.getId() == R.id.bt_next) {
			onClickButtonNext();
		}
	}

	/**
	 * Example with list width 1000: if the last child has left 900 and width 200, remaining is 100
	 * (not over 150), so it scrolls 900 and that child reaches the left edge. If it has left 800,
	 * remaining 200 is over 150 and drops to 0, so it scrolls a full 1000.
	 */
	private void onClickButtonNext() {
		if (mListFrame.getChildCount() > 0) {
			int lastVisibleX = mListFrame.getWidth();

			View child = mListFrame.getChildAt(mListFrame.getChildCount() - 1);
			int left = child.getLeft();
			int width = child.getWidth();
			if (width != 0) {
				int remainingWidth = lastVisibleX - left;
				if (remainingWidth > 3 * width / 4) {
					remainingWidth -= width;
				}
				int deltaToScroll = lastVisibleX - remainingWidth;
				mListFrame.smoothScrollBy(deltaToScroll, SCROLL_DURATION, false);
			}
		}
	}

	/**
	 * Example with width 1000: if the first child has right 150 and width 200, 150 is not over
	 * 150, so it scrolls back 850 and that child ends at the right edge. With right 200, it
	 * scrolls back a full 1000.
	 */
	private void onClickButtonPrev() {
		if (mListFrame.getChildCount() > 0) {
			int lastVisibleX = mListFrame.getWidth();

			View child = mListFrame.getChildAt(0);
			int width = child.getWidth();
			if (width != 0) {
				int remainingWidth = child.getRight();
				if (remainingWidth > 3 * width / 4) {
					remainingWidth -= width;
				}
				int deltaToScroll = lastVisibleX - remainingWidth;
				mListFrame.smoothScrollBy(-deltaToScroll, SCROLL_DURATION, false);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Prev is hidden only when item 0 is first and at least a quarter of its width shows.
		// Example: width 200 and right 50 or more.
		if (firstVisibleItem > 0) {
			btPrev.setVisibility(View.VISIBLE);
		} else {
			if (mListFrame.getChildCount() > 0) {
				View child = mListFrame.getChildAt(0);
				int right = child.getRight();
				if (right >= child.getWidth() / 4) {
					btPrev.setVisibility(View.GONE);
				} else {
					btPrev.setVisibility(View.VISIBLE);
				}
			}
		}

		// With an empty list the button visibility is left unchanged.
		if (totalItemCount != 0) {
			if (firstVisibleItem + visibleItemCount < totalItemCount) {
				btNext.setVisibility(View.VISIBLE);
			} else {
				if (mListFrame.getChildCount() > 0) {
					int lastVisibleX = mListFrame.getWidth();
					View child = mListFrame.getChildAt(mListFrame.getChildCount() - 1);
					int left = child.getLeft();
					// Next is hidden when the last item is on screen and more than a quarter of
					// its width shows.
					if (lastVisibleX - left > child.getWidth() / 4) {
						btNext.setVisibility(View.GONE);
					} else {
						btNext.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		needReload = true;
	}

	/**
	 * Does work only once after each onResume, reloading the stored theme list before rebuilding.
	 */
	public void reload() {
		if (needReload) {
			mFileThemeList = Common.getThemeList(getActivity());
			loadData();
			loadContentData();
			needReload = false;
		}
	}

	private void startDownload(String url, String aFolderName, String aFileName) {
		new DownloadFileAsync(aFolderName, aFileName).execute(url);
	}

	/**
	 * Downloads a purchased zip in the background, returning "OK" on success and "" on any
	 * exception; onPostExecute then unzips it or shows the error dialog.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		private String folderName, fileName;

		public DownloadFileAsync(String aFolderName, String aFileName) {
			this.folderName = aFolderName;
			this.fileName = aFileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {

				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();

				// url.openStream opens a second connection; conexion is used only for the content
				// length.
				InputStream input = new BufferedInputStream(url.openStream());

				String path = mContext.getFilesDir() + "/" + folderName;
				// Both the folder name and the file name must resolve inside the app files
				// directory before anything is written.
				if (!isInsideFolder(mContext.getFilesDir(), folderName) || !isInsideFolder(new File(path), fileName)) {
					input.close();
					throw new IOException("Invalid path");
				}
				File f = new File(path);
				if (!f.isDirectory()) {
					f.mkdirs();
				}
				// FileOutputStream replaces any existing file with that name.
				OutputStream output = new FileOutputStream(path + "/" + fileName);

				byte data[] = new byte[1024];

				long total = 0;

				// Copies in 1024-byte chunks until read returns -1.
				while ((count = input.read(data)) != -1) {
					total += count;
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();

				return "OK";

			} catch (Exception e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equalsIgnoreCase("OK")) {
				unzip(fileName, folderName);
			} else {
				Common.showDialog(mContext, BaseApi.ERROR_STRING_ERROR, dialogErrorListener);
			}
			Common.stopProgressDialog();
		}
	}

	/**
	 * Every entry name is checked against the theme folder before extractAll runs, so one bad
	 * entry stops the whole extraction and nothing is unpacked. Either exception shows the same
	 * error dialog.
	 */
	public void unzip(String fileNamePath, String folderName) {
		String path = mContext.getFilesDir() + "/" + folderName + "/";
		String pathFile = path + fileNamePath;
		try {
			File base = new File(path);
			if (!isInsideFolder(mContext.getFilesDir(), folderName) || !isInsideFolder(base, fileNamePath)) {
				throw new IOException("Invalid path");
			}
			ZipFile zipFile = new ZipFile(pathFile);

			for (Object header : zipFile.getFileHeaders()) {
				if (!isInsideFolder(base, ((FileHeader) header).getFileName())) {
					throw new IOException("Invalid zip entry");
				}
			}
			zipFile.extractAll(path);
			unzipSuccess(folderName);
		} catch (ZipException e) {
			e.printStackTrace();
			Common.showDialog(mContext, BaseApi.ERROR_STRING_ERROR, dialogErrorListener);

		} catch (IOException e) {
			e.printStackTrace();
			Common.showDialog(mContext, BaseApi.ERROR_STRING_ERROR, dialogErrorListener);

		}
	}

	/**
	 * Compares canonical paths, so ".." and links are resolved. The separator suffix stops
	 * "/files/theme2" from matching base "/files/theme". Example: name "../x" resolves outside the
	 * base and returns false.
	 */
	private static boolean isInsideFolder(File base, String name) throws IOException {
		String basePath = base.getCanonicalPath();
		String target = new File(base, name).getCanonicalPath();
		return target.equals(basePath) || target.startsWith(basePath + File.separator);
	}

	/**
	 * Depends on mThemeSelect and folderDownload, which are set when the download is confirmed;
	 * then it selects that theme and rebuilds both lists.
	 */
	private void unzipSuccess(String keyName) {
		Common.saveSharedPreferences(mContext, ConfigApp.KEY_NEED_RELOAD_FONT, true);
		ThemeDAO.saveDateNow(mContext, folderDownload);
		themeNameAdapter.currentSelected = mThemeSelect;
		themeNameAdapter.notifyDataSetChanged();
		mListTheme.setSelectionInt(0);

		mListTheme.smoothScrollToPosition(0);
		loadData();
		loadContentData();
	}

}
