/*
 * Turns each announcement row into a present_item view, showing one of two frames depending on
 * typeid and filling that frame's time and content text. Rows are recycled through a ViewHolder
 * kept in the view tag. Images are not set here, because the activity's handler fills them into
 * the visible rows.
 */
package app.velvebex.apk.message;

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

/**
 * 公告ListViewAdapter
 */
public class announcementAdapter extends ArrayAdapter<announcementActivity.Recorder_announcement> {

    // 布局填充器
    private LayoutInflater mInflater;

    private int mMinItemWidth;
    private int mMaxIItemWidth;


    public announcementAdapter(Context context, List<announcementActivity.Recorder_announcement> datas) {
        // The resource id -1 is never inflated, because getView is overridden and inflates
        // present_item itself.
        super(context, -1, datas);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public @NonNull View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without attaching it to the parent, and its text and frame views
        // are cached in the tag for later recycling.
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

        // Each branch sets both frames' visibility because a recycled view may last have shown the
        // other type. For example, typeid 2 shows frcement_01 with textViewx1 and textViewx2.
        if(getItem(position).typeid==2){
            holder.frcement_01.setVisibility(View.VISIBLE);
            holder.frcement_02.setVisibility(View.GONE);
            holder.textViewx1.setText(getItem(position).eaddtime);
            holder.textViewx2.setText(getItem(position).content);
        }else{
            holder.frcement_02.setVisibility(View.VISIBLE);
            holder.frcement_01.setVisibility(View.GONE);
            holder.textViewx2s.setText(getItem(position).content);
            holder.textViewx1s.setText(getItem(position).eaddtime);
        }
        return convertView;
    }

    /**
     * Caches the row's lookups so a recycled view skips findViewById.
     */
    private class ViewHolder {
        TextView textViewx1;
        TextView textViewx2;
        TextView textViewx1s;
        TextView textViewx2s;
        FrameLayout frcement_01;
        FrameLayout frcement_02;
    }

}
