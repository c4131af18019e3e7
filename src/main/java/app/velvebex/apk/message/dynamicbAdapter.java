/*
 * Binds a list of dynamicbActivity.Recorder_dyb records to list rows, inflating dynamicb_item only
 * when no recycled row is given and caching its child views in a ViewHolder stored as the row's
 * tag. Each row shows the record's content_time, and its layout is switched on typeid: typeid 2
 * shows the image view, a fixed title and an answer line, while any other value shows the record's
 * content text and a different fixed title.
 */
package app.velvebex.apk.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.velvebex.apk.R;

import java.util.List;

public class dynamicbAdapter extends ArrayAdapter<dynamicbActivity.Recorder_dyb> {
    private LayoutInflater mInflater;
    //定义控件的宽度
    private int mMaxIItemWidth;
    private int mMinItemWidth;

    public dynamicbAdapter(Context context, List<dynamicbActivity.Recorder_dyb> datas) {
        // Passes -1 as the layout resource because getView inflates its own layout and never falls
        // back to ArrayAdapter's default row creation.
        super(context, -1, datas);
        mInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children looked up once; later binds of that row read the holder back from the tag and
        // skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dynamicb_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.dynamic_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.dynamic_item_time);
            holder.list_item_com = (ImageView) convertView.findViewById(R.id.list_item_com);
            holder.list_item_name = (TextView) convertView.findViewById(R.id.list_item_name);
            holder.answer = (TextView) convertView.findViewById(R.id.dynamic_item_answer);
            holder.quantity = (TextView) convertView.findViewById(R.id.dynamic_item_quantity);
            holder.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set every visibility they touch, because a recycled row keeps the other
        // branch's state; for example, a row last used for a typeid 2 item would otherwise still
        // show its answer line.
        if(getItem(position).typeid == 2){
            holder.list_item_com.setVisibility(View.VISIBLE);
            holder.list_item_name.setVisibility(View.GONE);
            holder.name.setText("你猜我画瓶");
            holder.answer.setText("答案:" + getItem(position).answer);
            holder.answer.setVisibility(View.VISIBLE);
        }else{
            holder.list_item_name.setVisibility(View.VISIBLE);
            holder.list_item_com.setVisibility(View.GONE);
            holder.list_item_name.setText(getItem(position).content);
            holder.name.setText("普通瓶");
            holder.answer.setVisibility(View.GONE);
        }
        holder.time.setText(getItem(position).content_time);
        return convertView;
    }
    /**
     * Holds the child views of one row; only the fields assigned on inflation are filled, and the
     * others stay null.
     */
    private class ViewHolder {
        TextView name;
        TextView time;
        LinearLayout list_item;
        ImageView list_item_com;
        TextView list_item_name;
        TextView answer;
        TextView quantity;
        TextView content;
        View length;
    }
}
