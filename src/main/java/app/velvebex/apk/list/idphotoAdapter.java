/*
 * Binds idphotoActivity.Recorder_idp records to grid cells sized for a two-column layout. The
 * constructor reads the display width once. getView inflates idphoto_item for each new cell, sets
 * the cell's size from that width and caches its child views in a ViewHolder stored as the view's
 * tag. It then fills the two text fields from the record at that position. No image is loaded in
 * this class; the record's filePath is only set as the image view's tag.
 */
package app.velvebex.apk.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.control.RoundImageView;

import java.util.List;

public class idphotoAdapter extends ArrayAdapter<idphotoActivity.Recorder_idp> {
    private LayoutInflater mInflater;
    private int mMinItemWidth;              //每个item的最小宽度
    private int mMaxIItemWidth;             //每个item的最大宽度
    int width = 200;
    public idphotoAdapter(Context mContext, List<idphotoActivity.Recorder_idp> mDatas) {
        // The -1 resource id is never inflated by the superclass here, because getView below
        // builds every cell itself.
        super(mContext, -1, mDatas);
        mInflater = LayoutInflater.from(mContext);
        // 获得屏幕宽度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels at construction time; cell sizes are always derived from this stored
        // value, not re-read per cell.
        width = wm.getDefaultDisplay().getWidth();

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.idphoto_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.list_redstar_text);
            holder.list_item_com = (RoundImageView) convertView.findViewById(R.id.list_item_img);
            holder.list_item_name = (TextView) convertView.findViewById(R.id.list_item_text);

            // 两列显示，宽高比为 200:300
            int csop = (width - 48) / 2;
            // Example: a 1080 px display gives csop = (1080 - 48) / 2 = 516 and a height of 516 *
            // 300 / 200 = 774; integer division drops any remainder.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(csop, (csop * 300) / 200);
            convertView.setLayoutParams(param);
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries its holder and its size, so only the data binding
            // below runs again.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.list_item_name.setText(getItem(position).name);
        // typeid is turned into text by concatenation, because setText with a bare int would treat
        // it as a string resource id.
        holder.name.setText(""+getItem(position).typeid);
        holder.list_item_com.setTag(getItem(position).filePath);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout list_item;
        TextView time;
        TextView content;
        TextView answer;
        TextView quantity;
        FrameLayout subject_ll;
        View length;
        TextView name;
        RoundImageView list_item_com;
        TextView list_item_name;
    }



}
