/*
 * Turns each Recorder_filters row into a filtershow_item view, reusing recycled views through a
 * ViewHolder kept in the view's tag. Text fields are copied straight from the row, gender 1 or 2
 * picks the icon and background of the age label, and the thumbnail image is left for the activity
 * to load.
 */
package app.velvebex.apk.bottle;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class filtershowAdapter extends ArrayAdapter<filtershowActivity.Recorder_filters> {

    private LayoutInflater mInflater;
    /**
     * Set in the constructor from the screen width: 15% and 70%, so a 1080 px wide screen gives
     * 162 and 756.
     */
    private int mMinItemWidth;
    private int mMaxIItemWidth;

    public filtershowAdapter(@NonNull Context context, List<filtershowActivity.Recorder_filters> datas) {
        // -1 passes no layout resource; getView inflates filtershow_item itself, so the base class
        // never uses it.
        super(context, -1, datas);
        mInflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxIItemWidth = (int)(outMetrics.widthPixels * 0.7f);
        mMinItemWidth = (int)(outMetrics.widthPixels * 0.15f);
    }
 
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
		// A null convertView means a new row: inflate it and cache its child views in the tag; a
		// recycled view reuses the cached holder.
		if(convertView==null){
            convertView = mInflater.inflate(R.layout.filtershow_item, parent, false);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.list_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.list_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.list_item_content);

            holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
            
            holder.text_age = (TextView) convertView.findViewById(R.id.text_age);
            holder.text_constellation = (TextView) convertView.findViewById(R.id.text_constellation);
            holder.text_area = (TextView) convertView.findViewById(R.id.text_area);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
            
        }
        holder.name.setText(getItem(position).name);
        holder.time.setText(getItem(position).content_time);
        holder.content.setText(getItem(position).content);
        holder.text_age.setText(getItem(position).age);
        holder.text_constellation.setText(getItem(position).constellation);
        holder.text_area.setText(getItem(position).area);
        // Only 1 and 2 change the icon and background; any other value leaves those of the
        // recycled view as they were, or the layout defaults for a new one.
        int gender=getItem(position).gender;
        if(gender==1){
        	Drawable Left = getContext().getResources().getDrawable(R.drawable.member_09_1); 
   		 // setCompoundDrawables needs bounds set first, so the icon is sized to its minimum width
   		 // and height.
   		 Left.setBounds(0, 0, Left.getMinimumWidth(), Left.getMinimumHeight());
   		 holder.text_age.setCompoundDrawables(Left, null, null,null);
   		holder.text_age.setBackgroundResource(R.drawable.count_member_1);
        }  
        if(gender==2){
        	Drawable Left = getContext().getResources().getDrawable(R.drawable.member_09_2);
      		 Left.setBounds(0, 0, Left.getMinimumWidth(), Left.getMinimumHeight());
      		 holder.text_age.setCompoundDrawables(Left, null, null,null);
      		holder.text_age.setBackgroundResource(R.drawable.count_member_6);
		}
        
        return convertView;
	}
	
    /**
     * Child views found once per inflated row; img is found but not bound here, and is filled by
     * the activity's thumbnail pass.
     */
    private class ViewHolder
	{
        TextView name;
        TextView time;
        ImageView img;
        TextView content;
        TextView text_age;
        TextView text_constellation;
        TextView text_area;
        View length;
	}

}
