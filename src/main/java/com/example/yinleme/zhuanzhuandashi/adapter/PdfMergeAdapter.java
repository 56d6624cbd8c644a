/*
 * Binds a caller-owned list of FileBean into merge tiles and reports user actions outward. Taps on
 * a file tile go through onClick to the optional OnItemClickListener, with the tapped tile's tag
 * as the FileBean. Delete taps go out as a PdfMergeEvent on the default EventBus, carrying the
 * tile's position. Taps on the add tile go out the same way, carrying -1. The adapter keeps the
 * list it was given, so the caller must keep a trailing entry in it for the add tile and notify
 * the adapter after any change.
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
import com.example.yinleme.zhuanzhuandashi.bean.FileBean;
import com.example.yinleme.zhuanzhuandashi.event.PdfMergeEvent;
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager;
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Merge file grid. The last list entry is drawn as the add tile, with ImageToPdfAdapter's
 * AddViewHolder and TYPE_ADD so that the merge screens' drag callbacks know it. Both view types
 * inflate item_pdf_merge, whose root RelativeLayout carries the FileBean as its tag.
 */
public class PdfMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    List<FileBean> mlist;
    private Context context;
    private String fileType;

    private OnItemClickListener mItemClickListener;

    public PdfMergeAdapter(Context context, List<FileBean> mlist, String fileType) {
        this.mlist = mlist;
        this.context = context;
        this.fileType = fileType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_merge, parent, false);
        // Add tiles get no adapter click listener here. Their click is set at bind time to post
        // the -1 event instead of calling the item listener.
        if (viewType == ImageToPdfAdapter.TYPE_ADD) {
            return new ImageToPdfAdapter.AddViewHolder(view);
        } else {
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both holder types share item_pdf_merge, so the same five views are looked up, then
        // filled for a file tile or blanked for the add tile.
        ImageView image = holder.itemView.findViewById(R.id.item_pdf_merge_image);
        ImageView del = holder.itemView.findViewById(R.id.item_pdf_merge_del);
        TextView name = holder.itemView.findViewById(R.id.item_pdf_merge_name);
        TextView size = holder.itemView.findViewById(R.id.item_pdf_merge_size);
        TextView pos = holder.itemView.findViewById(R.id.item_pdf_merge_pos);
        if (holder instanceof ViewHolder) {
            FileBean bean = mlist.get(position);
            // The icon depends only on fileType, not on the bean, so every file tile in one
            // adapter shows the same icon.
            ImageLoadUtils.loadImage(FilesImageManager.getInstance().getFileImage(context, fileType, 1), image, R.drawable.weizhi);
            name.setText(bean.getFile().getName());
            size.setText(MyUtils.FormetFileSize(bean.getFile().length()));
            // Two-digit index: position 0 shows "01", position 9 shows "10".
            pos.setText(((position + 1) > 9 ? (position + 1) + "" : "0" + (position + 1)));
            ((View) del.getParent()).setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the event carries the index
                    // from the last bind. Rows must be rebound after the list changes for this
                    // index to match the list.
                    EventBus.getDefault().post(new PdfMergeEvent(position));
                }
            });
        } else {
            // The add tile uses the file layout, so its delete area is hidden and its text fields
            // are emptied.
            ImageLoadUtils.loadImage(R.drawable.add_image, image, R.drawable.image_default);
            ((View) del.getParent()).setVisibility(View.GONE);
            name.setText("");
            size.setText("");
            pos.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1: the add tile, not an index.
                    EventBus.getDefault().post(new PdfMergeEvent(-1));
                }
            });
        }
        // onClick and the drag-to-delete drop read this tag as the FileBean.
        holder.itemView.setTag(mlist.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts the add tile too, since it is the list's last entry rather than an extra row.
        return mlist.size();
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; with none set, file-tile taps are ignored.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((FileBean) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position size() - 1 is always the add tile.
        if (position < mlist.size() - 1) {
            // With one entry, position 0 fails this test and is drawn as the add tile; an empty
            // list has no rows at all.
            return ImageToPdfAdapter.TYPE_IMAGE;
        } else {
            return ImageToPdfAdapter.TYPE_ADD;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped file's FileBean, read from the view tag set in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(FileBean entry);
    }
}
