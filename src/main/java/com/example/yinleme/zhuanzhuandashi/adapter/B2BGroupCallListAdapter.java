/*
 * RecyclerView adapter that inflates one row per GroupCallBean. On each bind it shows the
 * item_group_call_tonghuazhong view only on the last row, and only while isGuaduan is false. Each
 * row carries its adapter position as a tag, so a click reaches the registered OnItemClickListener
 * with that index. setMlist, setGuaduan and setType only change state, so the caller must request
 * a refresh before the rows reflect them.
 */
package com.example.yinleme.zhuanzhuandashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.bean.GroupCallBean;

import java.util.List;

public class B2BGroupCallListAdapter extends RecyclerView.Adapter<B2BGroupCallListAdapter.ViewHolder> implements View.OnClickListener {

    List<GroupCallBean>  mlist;
    private Context context;
    private boolean isGuaduan = false;
    private OnItemClickListener mItemClickListener;

    public B2BGroupCallListAdapter(Context context, List<GroupCallBean>  mlist) {
        this.mlist = mlist;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses R.layout.activity_test, and the ViewHolder looks up its text views there;
        // any id the layout lacks leaves that field null.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_test, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself listens for clicks on every row and reads back the position stored by
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With five rows only position 4 shows the indicator. After setGuaduan(true) and a rebind,
        // every row hides it.
        if (position == mlist.size() - 1 && !isGuaduan) {
            holder.item_group_call_tonghuazhong.setVisibility(View.VISIBLE);
        } else {
            holder.item_group_call_tonghuazhong.setVisibility(View.GONE);
        }
        // Stored as an Integer so onClick can unbox it. The tag is refreshed on every bind, so a
        // recycled view reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((int) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView item_group_call_number, item_group_call_name, item_group_call_phone, item_group_call_btn, item_group_call_yizhuanru, item_group_call_genjin, item_group_call_time, item_group_call_tonghuazhong;

        public ViewHolder(View itemView) {
            super(itemView);
            item_group_call_number = itemView.findViewById(R.id.item_group_call_number);
            item_group_call_name = itemView.findViewById(R.id.item_group_call_name);
            item_group_call_phone = itemView.findViewById(R.id.item_group_call_phone);
            item_group_call_btn = itemView.findViewById(R.id.item_group_call_btn);
            item_group_call_yizhuanru = itemView.findViewById(R.id.item_group_call_yizhuanru);
            item_group_call_genjin = itemView.findViewById(R.id.item_group_call_genjin);
            item_group_call_time = itemView.findViewById(R.id.item_group_call_time);
            item_group_call_tonghuazhong = itemView.findViewById(R.id.item_group_call_tonghuazhong);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int positon);
    }

    public void setGuaduan(boolean guaduan) {
        isGuaduan = guaduan;
    }

    public void setMlist(List<GroupCallBean> mlist) {
        this.mlist = mlist;
    }

    /**
     * Changes the bean in place without notifying; posi must be a valid index or List.get throws.
     */
    public void setType(int posi, int type) {
        mlist.get(posi).setType(type);
    }
}
