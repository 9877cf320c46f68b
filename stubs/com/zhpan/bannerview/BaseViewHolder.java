// Replacement for BannerViewPager's page holder (com.zhpan.bannerview.BaseViewHolder): one page
// view, with the views looked up in it kept by id.
package com.zhpan.bannerview;

import android.util.SparseArray;
import android.view.View;

/**
 * Plain class here, unlike the library's RecyclerView.ViewHolder subclass.
 */
public class BaseViewHolder<T> {
    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
