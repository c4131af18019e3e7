/*
 * Turns a list of messageActivity.Recorder items into message_item rows, reusing recycled rows and
 * their cached TextViews through a ViewHolder kept as the view's tag.
 */
package app.velvebex.apk.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.velvebex.apk.R;

import java.util.List;

/**
 * Draws one message_item row per Recorder: name, time, the rich content and the unread count
 * from Recorder.chat ("0" hides it). Avatars are loaded by the activity with Picasso.
 */
public class messageAdapter extends ArrayAdapter<messageActivity.Recorder> {

	private LayoutInflater mInflater;

	public messageAdapter(@NonNull Context context, List<messageActivity.Recorder> datas) {
		// The resource id -1 is never used, because getView inflates message_item itself.
		super(context, -1, datas);
		mInflater = LayoutInflater.from(context);
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views looked up once; a recycled row gets its holder
		// back from the tag and skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.list_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.list_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.list_item_content);
			holder.chat = (TextView) convertView.findViewById(R.id.itme_message_chat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		messageActivity.Recorder recorder = getItem(position);
		holder.name.setText(recorder.getName());
		holder.time.setText(recorder.getContent_Time());
		// The formatted content is shown whenever it is non-null; otherwise the plain text is
		// used.
		if (recorder.getContenthtml() != null) {
			holder.content.setText(recorder.getContenthtml());
		} else {
			holder.content.setText(recorder.getContent());
		}
		String chat = recorder.getChat();
		// Both branches set the visibility because a recycled row keeps its previous state: a row
		// that showed "3" and is reused for "0" would otherwise still show the badge.
		if (chat == null || chat.equals("") || chat.equals("0")) {
			holder.chat.setVisibility(View.GONE);
		} else {
			holder.chat.setVisibility(View.VISIBLE);
			holder.chat.setText(chat);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
		TextView chat;
	}
}
