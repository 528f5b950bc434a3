/*
 * ArrayAdapter over Pair<String, String> items that lets the base class inflate and recycle rows,
 * then overwrites each row's text, in both the closed and drop-down views, with the pair's second
 * element.
 */
package jp.co.garvebex.app.camera.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * キーと値の組を、値を表示して選ばせるアダプタ(getItem は組を返す)
 */
public class KeyValuePairAdapter extends ArrayAdapter<Pair<String, String>> {

	public KeyValuePairAdapter(Context context, int resource, List<Pair<String, String>> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showValue(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return showValue(super.getDropDownView(position, convertView, parent), position);
	}

	/**
	 * The cast requires the resource layout's root to be a TextView; the base class first writes
	 * the Pair's toString, which is replaced here.
	 */
	private View showValue(View view, int position) {
		((TextView) view).setText(getItem(position).second);
		return view;
	}
}
