/*
 * Turns each Recorder_recommended into a recommended_item row that shows only its name and
 * content. A ViewHolder kept in the row's tag caches the view lookups, so a recycled row skips
 * findViewById.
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

import java.util.List;

public class recommendedAdapter extends ArrayAdapter<recommendedActivity.Recorder_recommended> {

    private LayoutInflater mInflater;
    private int mMinItemWidth;
    private int mMaxIItemWidth;


    public recommendedAdapter(Context mContext, List<recommendedActivity.Recorder_recommended> mDatas) {
        // getView inflates its own layout, so the base class never inflates from this resource id
        // when the adapter backs a ListView.
        super(mContext, -1, mDatas);
        //第二个参数也能是-1
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recommended_item, parent,false);
            holder = new ViewHolder();
            //设置holder属性
            holder.name = (TextView) convertView.findViewById(R.id.bounty_item_textView1);
            holder.content = (TextView) convertView.findViewById(R.id.bounty_item_textView2);
            holder.time = (TextView) convertView.findViewById(R.id.bounty_item_textView3);
            holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
            //把holder保存起来
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 加载数值，赋值
        holder.name.setText(getItem(position).name);

        int schedule = getItem(position).schedule;
        holder.content.setText(getItem(position).content);

        return convertView;
    }

    /**
     * 内部类
     *
     */
    private class ViewHolder {
        TextView name;
        TextView content;
        TextView time;
        ImageView img;
        View length;
    }
}
