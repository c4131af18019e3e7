/*
 * Renders each gift row from the present_item layout. It shows one of two frames based on the
 * row's typeid and fills that frame's time and content text. The images in those frames are filled
 * later by presentActivity's MainHandler.
 */
package app.velvebex.apk.personalcenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.velvebex.apk.R;

import java.util.List;

public class presentAdapter extends ArrayAdapter<presentActivity.Recorder_present> {
	private LayoutInflater mInflater;
	private int mMaxIItemWidth;
	private int mMinItemWidth;

	public presentAdapter(Context mContext, List<presentActivity.Recorder_present> mDatas) {
		// The resource id of -1 is never used, because getView inflates present_item itself.
		super(mContext, -1, mDatas);
		mInflater = LayoutInflater.from(mContext);

	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its text and frame views cached in a ViewHolder; a recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.present_item, parent, false);
			holder = new ViewHolder();
			holder.frcement_01 = (FrameLayout) convertView.findViewById(R.id.frcement_01);
			holder.frcement_02 = (FrameLayout) convertView.findViewById(R.id.frcement_02);
			holder.textViewx1s = (TextView) convertView.findViewById(R.id.textViewx1s);
			holder.textViewx2s = (TextView) convertView.findViewById(R.id.textViewx2s);
			holder.textViewx1 = (TextView) convertView.findViewById(R.id.textViewx1);
			holder.textViewx2 = (TextView) convertView.findViewById(R.id.textViewx2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Typeid 2 uses frame 01 and every other value uses frame 02. Both visibilities are set
		// each time because a recycled row may carry the other state.
		if (getItem(position).typeid == 2) {
			holder.frcement_01.setVisibility(View.VISIBLE);
			holder.frcement_02.setVisibility(View.GONE);
			holder.textViewx1.setText(getItem(position).eaddtime);
			holder.textViewx2.setText(getItem(position).content);
		} else {
			holder.frcement_02.setVisibility(View.VISIBLE);
			holder.frcement_01.setVisibility(View.GONE);
			holder.textViewx2s.setText(getItem(position).content);
			holder.textViewx1s.setText(getItem(position).eaddtime);
		}
		return convertView;
	}

	private class ViewHolder {
		FrameLayout frcement_01;
		FrameLayout frcement_02;
		TextView textViewx2s;
		TextView textViewx1s;
		TextView textViewx1;
		TextView textViewx2;
	}
}
