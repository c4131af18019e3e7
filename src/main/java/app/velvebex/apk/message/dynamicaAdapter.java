/*
 * Binds a list of dynamicaActivity.Recorder_dya records to rows inflated from dynamica_item.
 * getView reuses recycled rows through a ViewHolder kept in each row's tag. It then picks a layout
 * by typeid: type 2 shows the image and an answer line, and any other type shows the text content
 * instead.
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

public class dynamicaAdapter extends ArrayAdapter<dynamicaActivity.Recorder_dya> {
    private LayoutInflater mInflater;
    private int mMaxIItemWidth,mMinItemWidth;

    public dynamicaAdapter(Context context, List<dynamicaActivity.Recorder_dya> datas) {
        // Passes -1 as the layout resource because getView inflates its own row layout.
        super(context,-1, datas);
        mInflater = LayoutInflater.from(context);
    }
    //获取每一个Item的内容
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row. The row is inflated with attachToRoot
        // false so it takes the parent's layout params without being added to it.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.dynamica_item,parent,false);
            holder  = new ViewHolder();
            holder.name = convertView.findViewById(R.id.dynamic_item_name);
            holder.time = convertView.findViewById(R.id.dynamic_item_time);
            holder.list_item_com = convertView.findViewById(R.id.list_item_com);
            holder.list_item_name = convertView.findViewById(R.id.list_item_name);
            holder.answer = convertView.findViewById(R.id.dynamic_item_answer);
            holder.quantity = convertView.findViewById(R.id.dynamic_item_quantity);
            holder.list_item = convertView.findViewById(R.id.list_item);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the visibility of every view it toggles because rows are recycled. A
        // row first bound as type 2 and then reused for type 1 would otherwise keep showing its
        // answer.
        if (getItem(position).typeid == 2){
            holder.list_item_com.setVisibility(View.VISIBLE);
            holder.list_item_name.setVisibility(View.GONE);
            holder.name.setText("你猜我画瓶");
            holder.answer.setText("答案:"+getItem(position).answer);
            holder.answer.setVisibility(View.VISIBLE);
        }else {
            holder.list_item_name.setVisibility(View.VISIBLE);
            holder.list_item_com.setVisibility(View.GONE);
            holder.list_item_name.setText(getItem(position).content);
            holder.name.setText("普通瓶");
            holder.answer.setVisibility(View.GONE);
        }
        // Time is set for every type, so reused rows never keep a stale timestamp.
        holder.time.setText(getItem(position).content_time);
        return convertView;
    }
    /**
     * Holds a row's subviews, found once when the row is inflated.
     */
    private class ViewHolder{
        TextView name;
        TextView time;
        TextView quantity;
        TextView content;
        TextView answer;
        ImageView list_item_com;
        TextView list_item_name;
        View length;
        LinearLayout list_item;
    }
}
