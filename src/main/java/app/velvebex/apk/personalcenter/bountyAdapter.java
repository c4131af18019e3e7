/*
 * Binds Recorder_bounty rows to the bounty_item layout for bountyActivity's list. Each inflated
 * row caches its child views in a ViewHolder stored as the view's tag, and recycled rows reuse
 * that holder.
 */
package app.velvebex.apk.personalcenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.personalcenter.bountyActivity.Recorder_bounty;

import java.util.List;

public class bountyAdapter extends ArrayAdapter<Recorder_bounty> {
	private LayoutInflater mInflater;
	private int mMinItemWidth; 
	private int mMaxIItemWidth;
	public bountyAdapter(Context context, List<Recorder_bounty> datas) {
		// getView is overridden and inflates bounty_item itself, so the resource id given to
		// ArrayAdapter is not used for rows.
		super(context, -1, datas);
		mInflater = LayoutInflater.from(context);
		
	}

	/*****
	 * 缓存列表项中的控件
	 * */
	private class ViewHolder {
		TextView time;
		View length;
		TextView name ;
		TextView content ;
		ImageView img;
	}

	@Override
	@NonNull
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		ViewHolder holder = null;
		
		// A null convertView means a new row, which is inflated and cached; otherwise the holder
		// comes back from the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bounty_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.bounty_item_textView1);
			holder.content = (TextView) convertView.findViewById(R.id.bounty_item_textView2);
			holder.time = (TextView) convertView.findViewById(R.id.bounty_item_textView3);
			holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		    // Only the title and content text are set per row; thumbnails are loaded into the list
		    // children by bountyActivity's message 1.
		    holder.name.setText(getItem(position).getName());
		    
		
			int schedule = getItem(position).getSchedule();
			
			holder.content.setText(getItem(position).getContent());
			
		
		return convertView;
	}

}
