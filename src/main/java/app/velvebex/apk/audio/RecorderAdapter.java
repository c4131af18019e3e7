/*
 * Binds a list of AudioActivity.Recorder items into chat-style rows. The constructor derives a
 * minimum and maximum bar width from the screen width. getItemViewType and getView both choose
 * between a left layout (receive == 1) and a right layout, so a recycled row always carries the
 * layout its item needs. getView caches subviews in a ViewHolder tag, then switches on the item's
 * index: 5 to 10 show the gift row, 3 a duration bar, 2 a clickable thumbnail, and any other value
 * the text bubble. Each branch sets the visibility of the content, bubble, thumbnail, bar, seconds
 * and gift views, since a recycled row may still show another kind. Every row's avatar opens
 * userdetailsActivity for the item's admin.
 */
package app.velvebex.apk.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.velvebex.apk.R;
import app.velvebex.apk.control.RoundImageView;
import app.velvebex.apk.photo.photoActivity;
import app.velvebex.apk.userdetails.userdetailsActivity;

import java.util.List;

/**
 * @Title: RecorderAdapter.java
 */

public class RecorderAdapter extends ArrayAdapter<AudioActivity.Recorder> {
    /**
     * Holds 15% of the screen width; the duration bar starts at this width for a zero-length item.
     */
    private int mMinItemWidth; //录音条的最小宽度
    /**
     * Holds 70% of the screen width; the bar grows by one sixtieth of it per unit of time.
     */
    private int mMaxIItemWidth; //录音线的最大宽度
    private LayoutInflater mInflater; //布局填充

    public RecorderAdapter(@NonNull Context context, List<AudioActivity.Recorder> datas) {
        // Resource -1 is passed because getView inflates its own layouts and never uses the
        // ArrayAdapter default view.
        super(context, -1, datas);
        mInflater = LayoutInflater.from(context);
        //获取当前窗口的宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // On a 1080-pixel-wide screen this gives 756, and the next line gives 162.
        mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
    }

    // Received and sent items use different layouts, so recycled views must match the item's side
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for receive == 1 and 0 otherwise, the same test getView uses to pick the
        // layout; values must stay below getViewTypeCount.
        return getItem(position).getReceive() == 1 ? 1 : 0;
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        getCount();
        ViewHolder viewHolder;

        // Inflation and holder setup happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            // Chosen once at inflation; the view type above ensures a recycled row came from an
            // item on the same side.
            if (getItem(position).getReceive() == 1) {
                convertView = mInflater.inflate(R.layout.item_recorder_l, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.item_recorder, parent, false);
            }
            viewHolder = new ViewHolder();
            viewHolder.seconds = (TextView) convertView.findViewById(R.id.id_recorder_time);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.id_thumbnail);
            // Same view as id_recorder_length below, kept as a plain View so its layout params can
            // be resized.
            viewHolder.length = convertView.findViewById(R.id.id_recorder_length);
            viewHolder.content_time = (TextView) convertView.findViewById(R.id.id_recorder_content_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.id_recorder_content);
            viewHolder.id_recorder_length = (LinearLayout) convertView.findViewById(R.id.id_recorder_length);
            viewHolder.id_recorder_gift = (LinearLayout) convertView.findViewById(R.id.id_recorder_gift);
            viewHolder.id_recorder_content_bg = (LinearLayout) convertView.findViewById(R.id.id_recorder_content_bg);
            viewHolder.id_iconl = (RoundImageView) convertView.findViewById(R.id.id_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The chain is tested from 10 downward, and any index not listed here falls through to the
        // text branch at the end.
        if (getItem(position).index == 10) {
            viewHolder.id_recorder_gift.setVisibility(View.VISIBLE);
            // The gift views are looked up on every bind rather than at holder creation, and then
            // kept in the holder.
            viewHolder.id_text_gift = (TextView) convertView.findViewById(R.id.id_text_gift);
            viewHolder.id_gift = (ImageView) convertView.findViewById(R.id.id_gift);
            // Branches 10 down to 6 differ only in the drawable decoded here; index 5 sets no
            // image on id_gift.
            Bitmap bm3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.report_1);
            viewHolder.id_gift.setImageBitmap(bm3);
            viewHolder.id_text_gift.setText(getItem(position).content);
            viewHolder.content_time.setText(getItem(position).content_time);

            viewHolder.content.setVisibility(View.GONE);
            viewHolder.id_recorder_content_bg.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.id_recorder_length.setVisibility(View.GONE);
            viewHolder.seconds.setVisibility(View.GONE);


        } else if (getItem(position).index == 9) {
            viewHolder.id_recorder_gift.setVisibility(View.VISIBLE);
            viewHolder.id_text_gift = (TextView) convertView.findViewById(R.id.id_text_gift);
            viewHolder.id_gift = (ImageView) convertView.findViewById(R.id.id_gift);
            Bitmap bm3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.black_1);
            viewHolder.id_gift.setImageBitmap(bm3);
            viewHolder.id_text_gift.setText(getItem(position).content);
            viewHolder.content_time.setText(getItem(position).content_time);

            viewHolder.content.setVisibility(View.GONE);
            viewHolder.id_recorder_content_bg.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.id_recorder_length.setVisibility(View.GONE);
            viewHolder.seconds.setVisibility(View.GONE);


        } else if (getItem(position).index == 8) {
            viewHolder.id_recorder_gift.setVisibility(View.VISIBLE);
            viewHolder.id_text_gift = (TextView) convertView.findViewById(R.id.id_text_gift);
            viewHolder.id_gift = (ImageView) convertView.findViewById(R.id.id_gift);
            Bitmap bm3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.harem_1);
            viewHolder.id_gift.setImageBitmap(bm3);
            viewHolder.id_text_gift.setText(getItem(position).content);
            // Only this branch also tags the gift text with the item's content.
            viewHolder.id_text_gift.setTag(getItem(position).content);
            viewHolder.content_time.setText(getItem(position).content_time);

            viewHolder.content.setVisibility(View.GONE);
            viewHolder.id_recorder_content_bg.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.id_recorder_length.setVisibility(View.GONE);
            viewHolder.seconds.setVisibility(View.GONE);


        } else if (getItem(position).index == 7) {
            viewHolder.id_recorder_gift.setVisibility(View.VISIBLE);
            viewHolder.id_text_gift = (TextView) convertView.findViewById(R.id.id_text_gift);
            viewHolder.id_gift = (ImageView) convertView.findViewById(R.id.id_gift);
            Bitmap bm3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.phone_1);
            viewHolder.id_gift.setImageBitmap(bm3);
            viewHolder.id_text_gift.setText(getItem(position).content);
            viewHolder.content_time.setText(getItem(position).content_time);

            viewHolder.content.setVisibility(View.GONE);
            viewHolder.id_recorder_content_bg.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.id_recorder_length.setVisibility(View.GONE);
            viewHolder.seconds.setVisibility(View.GONE);


        } else if (getItem(position).index == 6) {
            viewHolder.id_recorder_gift.setVisibility(View.VISIBLE);
            viewHolder.id_text_gift = (TextView) convertView.findViewById(R.id.id_text_gift);
            viewHolder.id_gift = (ImageView) convertView.findViewById(R.id.id_gift);
            Bitmap bm3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pair_list_1);
            viewHolder.id_gift.setImageBitmap(bm3);
            //得出list集合中自定义对象中的属性值
            viewHolder.id_text_gift.setText(getItem(position).content);
            viewHolder.content_time.setText(getItem(position).content_time);

            viewHolder.content.setVisibility(View.GONE);
            viewHolder.id_recorder_content_bg.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.id_recorder_length.setVisibility(View.GONE);
            viewHolder.seconds.setVisibility(View.GONE);


        } else if (getItem(position).index == 5) {
            viewHolder.id_recorder_gift.setVisibility(View.VISIBLE);
            viewHolder.id_text_gift = (TextView) convertView.findViewById(R.id.id_text_gift);
            viewHolder.id_gift = (ImageView) convertView.findViewById(R.id.id_gift);

            //得出list集合中自定义对象中的属性值
            viewHolder.id_text_gift.setText(getItem(position).content);
            viewHolder.content_time.setText(getItem(position).content_time);

            viewHolder.content.setVisibility(View.GONE);
            viewHolder.id_recorder_content_bg.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.id_recorder_length.setVisibility(View.GONE);
            viewHolder.seconds.setVisibility(View.GONE);


        } else if (getItem(position).index == 3) {
            // Voice item: the bar and seconds label are shown, while the text bubble, thumbnail
            // and gift row are hidden.
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.id_recorder_content_bg.setVisibility(View.GONE);
            viewHolder.id_recorder_length.setVisibility(View.VISIBLE);
            viewHolder.content_time.setText(getItem(position).content_time);
            viewHolder.seconds.setVisibility(View.VISIBLE);
            // Rounds to a whole number, so a time of 4.6 shows as 5".
            viewHolder.seconds.setText(Math.round(getItem(position).time) + "\"");

            ViewGroup.LayoutParams lp = viewHolder.length.getLayoutParams();
            // Width grows linearly from the minimum: on a 1080-pixel screen with time 10, 162 +
            // (756 / 60f) * 10 = 288 pixels. The params object is changed in place.
            lp.width = (int) (mMinItemWidth + (mMaxIItemWidth / 60f) * getItem(position).time);
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.id_recorder_gift.setVisibility(View.GONE);

            // An empty content_time hides the time label; a null value would throw here.
            if (getItem(position).content_time.equals("")) {
                viewHolder.content_time.setVisibility(View.GONE);
            } else {
                viewHolder.content_time.setVisibility(View.VISIBLE);
            }
        } else if (getItem(position).index == 2) {
            // Image item: only the thumbnail and the time stay visible, though the text view still
            // receives the content.
            viewHolder.content.setText(getItem(position).content);
            viewHolder.content_time.setText(getItem(position).content_time);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.id_recorder_content_bg.setVisibility(View.GONE);
            viewHolder.id_recorder_length.setVisibility(View.GONE);
            viewHolder.seconds.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                // Captured when the listener is created; each bind installs a new listener, so a
                // recycled thumbnail opens the current item's file.
                String photothumbnail = getItem(position).filePath;

                @Override
                public void onClick(View v) {
                    // Opens photoActivity with the item's file path as the "photothumbnail" extra.
                    Intent intent = new Intent(getContext(), photoActivity.class);
                    intent.putExtra("photothumbnail", photothumbnail);
                    getContext().startActivity(intent);
                }
            });
            viewHolder.id_recorder_gift.setVisibility(View.GONE);
        } else {
            // The text branch shows contenthtml, not content.
            viewHolder.content.setText(getItem(position).contenthtml);
            viewHolder.content_time.setText(getItem(position).content_time);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.id_recorder_content_bg.setVisibility(View.VISIBLE);
            viewHolder.id_recorder_length.setVisibility(View.GONE);
            viewHolder.seconds.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.id_recorder_gift.setVisibility(View.GONE);
        }

        // Runs for every index after the branches, so the content view's tag always holds the
        // current item's receive value.
        viewHolder.content.setTag(getItem(position).receive);

        // Replaced on every bind so the avatar always opens the profile of the row's current item.
        viewHolder.id_iconl.setOnClickListener(new View.OnClickListener() {
            int receive = getItem(position).receive;
            // Copied at bind time; the intent sends it as a string along with a fixed "cwtid" of
            // "5".
            int admin = getItem(position).admin;

            @Override
            public void onClick(View view) {
                Log.e("内容", "点击:" + admin);
                Intent intent = new Intent(getContext(), userdetailsActivity.class);
                intent.putExtra("wadminused", (admin) + "");
                intent.putExtra("cwtid", "5");
                getContext().startActivity(intent);

            }
        });

        return convertView;
    }


    /**
     * Caches lookups done once per inflated row, so later binds skip findViewById for these
     * fields.
     */
    private class ViewHolder {
        TextView seconds; //表示时长的TextView
        ImageView thumbnail;//表示缩略图的ImageView
        /**
         * The bar whose width getView sets for index 3.
         */
        View length; //表示音谱或者条带的view
        TextView content_time;
        RoundImageView id_iconl;  //头像
        TextView content; //对话框
        LinearLayout id_recorder_content_bg; //对话框背景
        LinearLayout id_recorder_length;//音谱
        LinearLayout id_recorder_gift;
        TextView id_text_gift; //精灵礼物   obj.content
        ImageView id_gift;  //精灵礼物

    }

}
