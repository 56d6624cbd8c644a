/*
 * RecyclerView adapter for the ordered pages of an image-to-PDF list, where every entry but the
 * last is a picture and the last entry backs an add tile. Picture tiles show the file at the
 * entry's path with a two-digit page number and a delete icon. Deleting and adding are not done
 * here; they are posted as ImageToPadEvent on EventBus, "del" with the position and "add" with -1.
 * The adapter changes no data on these taps, and tapping a picture tile hands its FileInForBean to
 * the OnItemClickListener.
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
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean;
import com.example.yinleme.zhuanzhuandashi.event.ImageToPadEvent;
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageToPdfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    List<FileInForBean> mlist;
    private Context context;
    private boolean isGuaduan = false;
    public static int TYPE_IMAGE = 0;
    public static int TYPE_ADD = 1;

    private OnItemClickListener mItemClickListener;

    public ImageToPdfAdapter(Context context, List<FileInForBean> mlist) {
        this.mlist = mlist;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate item_image_to_pdf and differ only in holder class and binding.
        // Keeping them as separate view types stops a recycled add tile from reappearing as a
        // picture with its number hidden.
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_to_pdf, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_to_pdf, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setOnClickListener(this);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            ImageLoadUtils.loadRoundedCornersImage(mlist.get(position).getPath(), viewHolder.item_imagetopdf_image, R.drawable.image_default, 5);
            // Position 0 shows "01", position 8 shows "09" and position 9 shows "10"; only
            // single-digit page numbers get the leading zero.
            viewHolder.item_imagetopdf_pos.setText(((position + 1) > 9 ? (position + 1) + "" : "0" + (position + 1)));
            viewHolder.item_imagetopdf_del.setVisibility(View.VISIBLE);
            viewHolder.item_imagetopdf_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the position captured at this bind, which is only current if the list
                    // is rebound after each change.
                    EventBus.getDefault().post(new ImageToPadEvent("del",position));
                }
            });
        }else if(holder instanceof AddViewHolder){
            AddViewHolder viewHolder = (AddViewHolder) holder;
            ImageLoadUtils.loadRoundedCornersImage(R.drawable.add_image, viewHolder.item_imagetopdf_image, R.drawable.image_default, 5);
            // Hidden because the add tile has no page number. The picture holder never hides it,
            // which works because the two view types never share a view.
            viewHolder.item_imagetopdf_pos.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ImageToPadEvent("add",-1));
                }
            });
        }
        // Tags every tile with its entry, including the last one backing the add tile.
        holder.itemView.setTag(mlist.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts every entry, the add tile's placeholder included, so n pictures need n + 1
        // entries.
        return mlist.size()  ;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((FileInForBean) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setGuaduan(boolean isGuaduan) {
        this.isGuaduan = isGuaduan;
    }

    public void setMlist(List<FileInForBean> mlist) {
        this.mlist = mlist;
    }

    /**
     * Removes without notifying, so the caller must refresh to rebind positions and page numbers.
     */
    public void delete(int position) {
        mlist.remove(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Index size - 1 is always the add tile. With three entries, positions 0 and 1 are
        // pictures 01 and 02 and position 2 is the add tile.
        if (position < mlist.size() - 1) {
            return TYPE_IMAGE;
        } else {
            return TYPE_ADD;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_imagetopdf_image,item_imagetopdf_del;
        TextView item_imagetopdf_pos;

        public ViewHolder(View itemView) {
            super(itemView);
            item_imagetopdf_image = itemView.findViewById(R.id.item_imagetopdf_image);
            item_imagetopdf_pos = itemView.findViewById(R.id.item_imagetopdf_pos);
            item_imagetopdf_del = itemView.findViewById(R.id.item_imagetopdf_del);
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
        void onItemClick(FileInForBean entry);
    }
}
