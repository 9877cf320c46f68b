// Replacement for BannerViewPager's adapter (com.zhpan.bannerview.BaseBannerAdapter): inflates a
// page layout and binds one item of the list to it.
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    /** The layout inflated for each page. */
    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);
}
