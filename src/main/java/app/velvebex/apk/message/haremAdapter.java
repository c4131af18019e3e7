/*
 * Binds haremActivity.Recorder_ha records to list rows, reusing inflated harem_item views through
 * a ViewHolder kept in each row's tag. Each row shows name, content_time and contenthtml, plus a
 * status badge whose background depends on whether status equals one fixed label and which is
 * hidden when status is empty. Tapping the badge writes that record's admin into the static
 * haremActivity.statusno and then sends a message with what set to 5 to haremActivity.mainHandler,
 * so the field is already set before the message is queued.
 */
package app.velvebex.apk.message;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.velvebex.apk.R;

import java.util.List;

public class haremAdapter extends ArrayAdapter<haremActivity.Recorder_ha> {
    private LayoutInflater mInflater;
    //定义控件的宽度
    private int mMaxIItemWidth;
    private int mMinItemWidth;

    public haremAdapter(@NonNull Context context, List<haremActivity.Recorder_ha> datas) {
        super(context, -1, datas);
        mInflater = LayoutInflater.from(context);
        // Derives the item width bounds from the screen width: on a display 1080 pixels wide,
        // mMaxIItemWidth is (int)(1080 * 0.7) = 756 and mMinItemWidth is (int)(1080 * 0.15) = 162.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.harem_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.list_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.list_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.list_item_content);
            holder.text_status = (TextView) convertView.findViewById(R.id.text_status);
            holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // status must not be null, since equals is called on it; the one matching label gets the
        // count_member_2 background, and any other value, including an empty one, gets
        // count_member_5.
        if(getItem(position).status.equals("皇后")){
            holder.text_status.setBackgroundResource(R.drawable.count_member_2);
        }else{
            holder.text_status.setBackgroundResource(R.drawable.count_member_5);
        }

        // Visibility is set in both cases because a recycled row may carry a badge hidden while it
        // showed a record with an empty status.
        if (getItem(position).status.equals("")) {
            holder.text_status.setVisibility(View.GONE);
        } else {
            // recycled rows may have been hidden before
            holder.text_status.setVisibility(View.VISIBLE);
        }
        // admin is copied into a final local so the anonymous listener can capture it; a new
        // listener is set on every bind, so a recycled badge acts on its current record rather
        // than a previous one.
        final String  admin = getItem(position).admin;
        holder.text_status.setText(getItem(position).status);
        holder.text_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haremActivity.statusno = admin ;
                // obtainMessage takes a Message from the pool with its target already set to
                // mainHandler.
                Message msg1 = haremActivity.mainHandler.obtainMessage();
                msg1.what = 5;
                haremActivity.mainHandler.sendMessage(msg1);
            }
        });
        holder.name.setText(getItem(position).name);
        holder.time.setText(getItem(position).content_time);
        holder.content.setText(getItem(position).contenthtml);

        return convertView;
    }

    /**
     * Caches the child views found on inflation so each later bind of a recycled row needs no
     * lookups.
     */
    private class ViewHolder {
        TextView name;
        TextView time;
        TextView content;
        TextView text_status;
        ImageView img;
        View length;
    }
}
