/*
 * Supplies rows for a list of Recorder_scallop items, inflating present_item for each new row and
 * reusing recycled rows as they are. No item data is written into the row, so every row shows the
 * layout exactly as inflated.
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

public class scallopAdapter extends ArrayAdapter<scallopActivity.Recorder_scallop> {

    private LayoutInflater mInflater;
    private int mMinItemWidth;
    private int mMaxIItemWidth;


    public scallopAdapter(Context mContext, List<scallopActivity.Recorder_scallop> mDatas) {
        // getView inflates present_item itself, so the resource id passed here is not used for
        // rows.
        super(mContext, -1, mDatas);
        //第二个参数也能是-1
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes the layout parameters from the list without
            // attaching the row, because the list adds the row itself.
            convertView = mInflater.inflate(R.layout.present_item, parent,false);
            holder = new ViewHolder();
            // The holder is stored as the tag, and recycled rows read it back in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * 内部类
     *
     */
    private class ViewHolder {
        TextView textViewx1;
        TextView textViewx1s;
        TextView textViewx2;
        TextView textViewx2s;
        FrameLayout frcement_01;
        FrameLayout frcement_02;
    }
}
