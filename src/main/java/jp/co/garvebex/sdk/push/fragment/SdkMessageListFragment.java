/*
 * Shows the push notices held in the local database in a list and refreshes them from the server.
 * onCreateView builds the adapter, calls initData to request the server list while the adapter is
 * still empty, then fills the list from LocalDb, capped at maxMessage rows. When the request
 * succeeds, onResponseSuccess saves the fetched notices locally, stores the send time of the last
 * one through PushSDKManager.saveGetListDate, and reloads the adapter from LocalDb. The hosting
 * activity must implement OnFragmentSdkNoticeListener; it receives the screen title and the notice
 * picked when a row is tapped.
 */
package jp.co.garvebex.sdk.push.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.PushSdkResponseHandler;
import jp.co.garvebex.sdk.push.R;
import jp.co.garvebex.sdk.push.db.LocalDb;
import jp.co.garvebex.sdk.push.model.NoticeResponseDto;
import jp.co.garvebex.sdk.push.utils.CustomSharedPreferences;
import jp.co.garvebex.sdk.push.utils.DateTimeUtils;
import jp.co.garvebex.sdk.push.utils.PushSDKLibs;
import jp.co.garvebex.sdk.push.utils.PushSDKLog;

/**
 * Implements PushSdkResponseHandler so the fragment itself can be passed as the callback for the
 * notice list request.
 */
public class SdkMessageListFragment extends Fragment implements
		View.OnClickListener, PushSdkResponseHandler<NoticeResponseDto[]> {
	private static final String TAG = "MessageList";
	/** The m activity. */
	private Activity mActivity;
	/** The m listener. */
	private OnFragmentSdkNoticeListener mListener;
	/** The list message. */
	ListView lstMessage;
	
	private NoticeAdapter noticeAdapter;
	/**
	 * Row cap for LocalDb reads; it is set in onCreateView and is zero until then.
	 */
	private int maxMessage;
	/**
	 * Creates a new instance of this fragment.
	 * 
	 * @return the fragment message list
	 */
	public static SdkMessageListFragment newInstance() {
		SdkMessageListFragment fragment = new SdkMessageListFragment();
		return fragment;
	}

	/**
	 * Requests the notice list only while the adapter exists and is empty; before the view is
	 * created the adapter is null and nothing happens. This fragment is passed as the response
	 * handler.
	 */
	public void initData() {
		if (noticeAdapter != null && noticeAdapter.getCount() <= 0) {			
			if (mListener != null) {
				mListener.setTitle(getString(R.string.sdk_message_title_text));
			}
			if (PushSDKManager.isNetworkOnline(mActivity)) {
				PushSDKManager.getListNotice(mActivity, this);
			} else {
				// Being offline goes through the same error callback as a failed request, with
				// code 0; that callback does nothing here, so the list keeps whatever LocalDb
				// provides.
				onResponseError(0,"No Network");
			}			
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sdk_fragment_message_list,
				container, false);
		lstMessage = (ListView) view.findViewById(R.id.lstMessage);	
		// The adapter is built from mActivity, so onAttach must have run first.
		noticeAdapter = new NoticeAdapter(mActivity);
		lstMessage.setAdapter(noticeAdapter);
		lstMessage.setCacheColorHint(Color.WHITE);
		// Runs while the new adapter is still empty, so every view creation starts a server fetch
		// when online; the cached rows are added only after this call.
		initData();
		LocalDb localDb = new LocalDb(mActivity);				
		// The cap is 50 rows when the preference was never set. The same cap is reused when rows
		// are reloaded after a fetch.
		maxMessage = CustomSharedPreferences.getPreferences("max_saved_message_pref", 50);
		NoticeResponseDto [] data = localDb.getListLocalMessage(maxMessage);
		// getListLocalMessage may return null; the list then stays empty until a fetch succeeds.
		if (data != null) {			
			noticeAdapter.addAllNotices(data);
			PushSDKLog.e("[CACHE DB]", "get list message count "+data.length + " (Memory "+getAvailableMemory()+")");
		}
		return view;
	}
	/**
	 * Returns the system-wide available memory in bytes from ActivityManager; it is used only in
	 * the cache log lines.
	 */
	private long getAvailableMemory(){
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
	    activityManager.getMemoryInfo(mi);
	    return mi.availMem;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for an activity that does not implement OnFragmentSdkNoticeListener;
			// mActivity is then left unset and the rethrown exception stops the attachment.
			mListener = (OnFragmentSdkNoticeListener) activity;
			mActivity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener stops row taps and title updates from reaching a detached
		// activity; mActivity is kept.
		mListener = null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * jp.co.garvebex.sdk.push.PushSdkResponseHandler#onResponseSuccess(java.lang
	 * .Object)
	 */
	@Override
	public void onResponseSuccess(final NoticeResponseDto[] data) {
		PushSDKLog.i(TAG, "Get List Notice success");
		// A response that arrives with a null array, or before any activity was attached, is
		// ignored and the current rows stay.
		if (data != null && mActivity != null) {
			// addAllNotices appends, so the adapter is cleared before reloading; otherwise cached
			// rows would appear twice. The database, not the response, supplies the displayed
			// list.
			noticeAdapter.clear();
			PushSDKLibs.saveLocalPush(mActivity, data);
			if(data.length > 0) {
				// Only the last element's send_datetime is saved; with an empty array or a null
				// date nothing is saved.
				Date lastMessageDate = data[data.length - 1].send_datetime;
				if(lastMessageDate != null) {
					// SimpleDateFormat here uses the device's default time zone and locale.
					SimpleDateFormat format = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
					String strLastMessageTime = format.format(lastMessageDate);
					PushSDKManager.saveGetListDate(strLastMessageTime);
				}
			}
			LocalDb localDb = new LocalDb(mActivity);
			// Reloads at most maxMessage rows, so the mix of old and newly saved notices is
			// trimmed by the same cap as the first load.
			noticeAdapter.addAllNotices(localDb.getListLocalMessage(maxMessage));
			noticeAdapter.notifyDataSetChanged();
			PushSDKLog.e("[CACHE DB]", "get list message count after updated "+noticeAdapter.getCount() + " (Memory "+getAvailableMemory()+")");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * jp.co.garvebex.sdk.push.PushSdkResponseHandler#onResponseError(int,
	 * java.lang.String)
	 */
	@Override
	public void onResponseError(int code, String message) {
	}

	/**
	 * The Interface OnFragmentSdkNoticeListener.
	 */
	public interface OnFragmentSdkNoticeListener {
		/**
		 * Show message list.
		 */
		public void showMessageList();

		/**
		 * Show message detail.
		 * 
		 * @param notice
		 *            the notice
		 */
		public void showMessageDetail(NoticeResponseDto notice);

		/**
		 * Sets the header.
		 * 
		 * @param layout
		 *            the new header
		 */
		public void setHeader(int layout);

		/**
		 * Sets the title.
		 * 
		 * @param title
		 *            the new title
		 */
		public void setTitle(String title);

		public void hideProgressBar();

		public void showProgressBar();
	}

	/**
	 * The Class MessageViewHolder.
	 */
	static class MessageViewHolder {
		/** The notice. */
		NoticeResponseDto notice;

		/** The tvtitle. */
		TextView tvTitle;

		/** The tv date. */
		TextView tvDate;
		
		/** The im read. */
		ImageView imRead;

		/**
		 * Instantiates a new view holder.
		 * 
		 * @param view
		 *            the view
		 */
		public MessageViewHolder(View view) {
			// Looks up the three row views once per inflated row, so recycled rows skip
			// findViewById.
			tvTitle = (TextView) view.findViewById(R.id.sdk_tvTitle);
			tvDate = (TextView) view.findViewById(R.id.sdk_tvDate);
			imRead = (ImageView) view.findViewById(R.id.ic_read);
		}

		/**
		 * Sets the notice.
		 * 
		 * @param notice
		 *            the new notice
		 */
		public void setNotice(NoticeResponseDto notice) {
			// Kept so the row's click handler can read which notice the row currently shows.
			this.notice = notice;
		}
	}

	/**
	 * The Class NoticeAdapter.
	 */
	private class NoticeAdapter extends ArrayAdapter<NoticeResponseDto> {

		/** The context. */
		private Context context;

		/**
		 * Instantiates a new notice adapter.
		 * 
		 * @param context
		 *            the context
		 */
		public NoticeAdapter(Context context) {
			// Passes the row layout to ArrayAdapter, but getView inflates rows itself, so
			// ArrayAdapter's default text binding is never used.
			super(context, R.layout.sdk_notice_list_item);
			this.context = context;
		}

		/**
		 * Adds the all notices.
		 * 
		 * @param data
		 *            the data
		 */
		public void addAllNotices(NoticeResponseDto[] data) {
			// Appends after any existing items; a null array is a no-op and sends no change
			// notification.
			if (data != null) {
				for (NoticeResponseDto n : data) {
					this.add(n);
				}
				this.notifyDataSetChanged();
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.BaseAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MessageViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.sdk_notice_list_item, parent, false);

				holder = new MessageViewHolder(convertView);
				convertView.setTag(holder);
				// The click listener is attached only when a row is first inflated; it reads the
				// holder from the tag at click time, so a recycled row opens the notice it is
				// bound to now.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null && v.getTag() != null) {
							MessageViewHolder mvh = (MessageViewHolder) v
									.getTag();
							mListener.showMessageDetail(mvh.notice);
							// After one detail is opened the listener reference is cleared, so
							// further taps do nothing until onAttach assigns it again.
							mListener = null;
						}
					}
				});				
			} else {
				holder = (MessageViewHolder) convertView.getTag();
			}
			holder.setNotice(this.getItem(position));
			holder.tvTitle.setText(this.getItem(position).title);
			holder.tvDate.setText(DateTimeUtils.dateToString(this.getItem(position).send_datetime, "yyyy/MM/dd"));
			// The plain typeface is set on every bind so that a recycled row left bold by an
			// unread notice is reset before the unread check.
			holder.tvTitle.setTypeface(Typeface.MONOSPACE);
			holder.tvDate.setTypeface(Typeface.MONOSPACE);
			
			String keyNoticeID = String.valueOf(this.getItem(position).id);
			// The read flag is a preference keyed by the notice id, e.g. id 42 reads key "42"; a
			// missing key counts as unread (true).
			boolean isUnRead = CustomSharedPreferences.getPreferences(keyNoticeID, true);
			if(isUnRead){
				holder.imRead.setVisibility(View.VISIBLE);
				holder.tvTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
				holder.tvDate.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			}else{
				holder.imRead.setVisibility(View.GONE);
			}			
			return convertView;
		}
	}

	@Override
	public void onResume() {		
		// Rebinding the visible rows on resume makes getView read each notice's unread preference
		// again, so a notice marked read elsewhere loses its bold text and icon.
		if(noticeAdapter != null){
			noticeAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

}
