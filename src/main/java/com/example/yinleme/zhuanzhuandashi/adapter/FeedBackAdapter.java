/*
 * RecyclerView adapter for up to four feedback image tiles, where the list's last entry stands for
 * an add tile rather than a picture. Image tiles load the entry's URL with rounded corners and
 * remove their entry when the close icon is tapped. The add tile posts a FeedBackEvent on EventBus
 * for whichever subscriber picks an image. Tapping an image tile itself passes its ImageToPdfBean,
 * read from the view tag, to the OnItemClickListener.
 */
package com.example.yinleme.zhuanzhuandashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.bean.ImageToPdfBean;
import com.example.yinleme.zhuanzhuandashi.event.FeedBackEvent;
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    List<ImageToPdfBean> mlist;
    private Context context;
    private boolean isGuaduan = false;
    public static int TYPE_IMAGE = 0;
    public static int TYPE_ADD = 1;

    private OnItemClickListener mItemClickListener;

    public FeedBackAdapter(Context context, List<ImageToPdfBean> mlist) {
        this.mlist = mlist;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The add tile reuses item_image_to_pdf while pictures use item_feedback_list. Only
        // picture tiles get the shared click listener.
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_to_pdf, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setOnClickListener(this);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            ImageLoadUtils.loadRoundedCornersImage(mlist.get(position).getUrl(), viewHolder.item_feed_back_image, R.drawable.image_default, 5);
            viewHolder.item_feed_back_imagex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time and then rebinds every row, so
                    // each remaining tile gets a fresh position in its listener.
                    mlist.remove(position);
                    notifyDataSetChanged();
                }
            });
        }else if(holder instanceof AddViewHolder){
            AddViewHolder viewHolder = (AddViewHolder) holder;
            ImageLoadUtils.loadRoundedCornersImage(R.drawable.add_image, viewHolder.item_imagetopdf_image, R.drawable.image_default, 5);
            viewHolder.item_imagetopdf_pos.setVisibility(View.GONE);
            // Clicking the add tile bypasses OnItemClickListener and goes through EventBus
            // instead.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new FeedBackEvent());
                }
            });
        }
        // Both tile types get their entry as the tag, including the placeholder entry behind the
        // add tile.
        holder.itemView.setTag(mlist.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the grid at four tiles. With six entries only the first four show, and because
        // getItemViewType then compares positions 0 to 3 against index 5, all four are pictures
        // and no add tile appears.
        return mlist.size() <= 4 ? mlist.size() : 4;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((ImageToPdfBean) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setGuaduan(boolean isGuaduan) {
        this.isGuaduan = isGuaduan;
    }

    public void setMlist(List<ImageToPdfBean> mlist) {
        this.mlist = mlist;
    }

    /**
     * Removes without notifying, so the caller must refresh the view afterwards.
     */
    public void delete(int positon) {
        mlist.remove(positon);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last list index is the add tile. A one-entry list gives 0 < 0 false, so its
        // single tile is the add tile.
        if (position < mlist.size() - 1) {
            return TYPE_IMAGE;
        } else {
            return TYPE_ADD;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_feed_back_image,item_feed_back_imagex;

        public ViewHolder(View itemView) {
            super(itemView);
            item_feed_back_image = itemView.findViewById(R.id.item_feed_back_image);
            item_feed_back_imagex = itemView.findViewById(R.id.item_feed_back_imagex);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView item_imagetopdf_image;
        TextView item_imagetopdf_pos;

        public AddViewHolder(View itemView) {
            super(itemView);
            item_imagetopdf_image = itemView.findViewById(R.id.item_imagetopdf_image);
            item_imagetopdf_pos = itemView.findViewById(R.id.item_imagetopdf_pos);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ImageToPdfBean entry);
    }
}
