/*
 * Keeps the items in mObjects and shows them as data rows, followed by one footer row while a
 * footer view is set and the list is not empty. The footer content is chosen by a lazily created
 * DefaultEventDelegate, which calls setFooterView as the load-more state moves. Binding the footer
 * row tells the delegate the footer is visible. Every insert or removal compares the footer's
 * presence before and after, because the first item added or the last one removed also adds or
 * drops the footer row.
 */
package com.oblefen.gaoxiao.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Array-backed adapter: holds the items, creates rows through OnCreateViewHolder, reports row
 * clicks by data index and shows a load-more footer (more / no more / error) below the data.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * View type of the footer row. Data rows all use type 0, so OnCreateViewHolder always receives
     * 0 as viewType.
     */
    private static final int TYPE_FOOTER = -1;

    private final Context mContext;
    private final List<T> mObjects;
    private DefaultEventDelegate mEventDelegate;
    private View mFooterView;
    private OnItemClickListener mItemClickListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        getEventDelegate().setMore(inflate(res), listener);
    }

    public void setNoMore(@LayoutRes int res) {
        getEventDelegate().setNoMore(inflate(res));
    }

    public View setError(@LayoutRes int res) {
        View view = inflate(res);
        getEventDelegate().setErrorMore(view);
        return view;
    }

    public void stopMore() {
        getEventDelegate().stopLoadMore();
        notifyIfEmpty();
    }

    public void pauseMore() {
        getEventDelegate().pauseLoadMore();
        notifyIfEmpty();
    }

    public void resumeMore() {
        getEventDelegate().resumeLoadMore();
    }

    public void add(T item) {
        addItemAtIndex(mObjects.size(), item);
    }

    public void addItemAtIndex(int index, T item) {
        boolean hadFooter = hasFooter();
        mObjects.add(index, item);
        // Example: an empty list with a footer view set gains item 0 and its footer together, so
        // two rows are inserted at 0.
        notifyItemRangeInserted(index, hasFooter() && !hadFooter ? 2 : 1);
    }

    /**
     * Appends a page (null counts as empty); an empty page ends load-more.
     */
    public void addAll(Collection<? extends T> items) {
        boolean hadFooter = hasFooter();
        int start = mObjects.size();
        if (items != null) {
            mObjects.addAll(items);
        }
        int count = mObjects.size() - start;
        // Example: 3 items added to an empty list with a footer view give start 0, count 3 and
        // inserted 4, which covers data rows 0 to 2 plus the footer at 3.
        int inserted = count + (hasFooter() && !hadFooter ? 1 : 0);
        if (inserted > 0) {
            notifyItemRangeInserted(start, inserted);
        }
        if (mEventDelegate != null) {
            // The delegate receives the page size, so an empty or null page switches the footer to
            // no more through setFooterView.
            mEventDelegate.addData(count);
        }
        notifyIfEmpty();
    }

    public void remove(int position) {
        boolean hadFooter = hasFooter();
        mObjects.remove(position);
        // Removing the only item also removes the footer row, so two rows go from position 0.
        notifyItemRangeRemoved(position, hadFooter && !hasFooter() ? 2 : 1);
    }

    /**
     * Drops all items and makes load-more ready again for the next first page.
     */
    public void clear() {
        mObjects.clear();
        if (mEventDelegate != null) {
            mEventDelegate.clear();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits just past the data. Position size exists only when getItemCount added
        // the footer row.
        return position == mObjects.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            // The footer row is an empty full-width FrameLayout. The current footer view is put
            // into it at bind time, so one holder serves every footer state.
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(footer);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        // The listener is read when a row is created, so rows built before setOnItemClickListener
        // get no click handler.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // The position is read at click time, so moved rows report their current
                    // index. NO_POSITION and the footer index are ignored.
                    if (position != RecyclerView.NO_POSITION && position < mObjects.size()) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ViewGroup footer = (ViewGroup) holder.itemView;
            // A view can have only one parent, so the footer view is taken out of any older footer
            // holder before it is added here. When it already sits in this holder, nothing
            // changes.
            if (mFooterView.getParent() != footer) {
                if (mFooterView.getParent() != null) {
                    ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
                }
                footer.removeAllViews();
                footer.addView(mFooterView);
            }
            // Binding the footer is the load-more trigger. The delegate asks for a page only when
            // it is idle.
            mEventDelegate.onFooterShown();
            return;
        }
        holder.position = position;
        holder.setData(getItem(position));
    }

    /**
     * Shows the given footer below the data (none when null or when there is no data).
     */
    void setFooterView(View view) {
        boolean hadFooter = hasFooter();
        mFooterView = view;
        int position = mObjects.size();
        // The footer row is redrawn when it stays, removed when the view became null, and inserted
        // when a view now shows. With no data, none of these cases applies.
        if (hadFooter && hasFooter()) {
            notifyItemChanged(position);
        } else if (hadFooter) {
            notifyItemRemoved(position);
        } else if (hasFooter()) {
            notifyItemInserted(position);
        }
    }

    private boolean hasFooter() {
        return mFooterView != null && !mObjects.isEmpty();
    }

    /**
     * With no data a footer change moves no row; the list's owner still hears that the load
     * ended.
     */
    private void notifyIfEmpty() {
        if (mObjects.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    private DefaultEventDelegate getEventDelegate() {
        if (mEventDelegate == null) {
            mEventDelegate = new DefaultEventDelegate(this);
        }
        return mEventDelegate;
    }

    private View inflate(@LayoutRes int res) {
        // The throwaway FrameLayout gives the inflater a parent for the root's layout params,
        // without attaching the view to it.
        return LayoutInflater.from(mContext).inflate(res, new FrameLayout(mContext), false);
    }
}
