/*
 * Fills a grid of categories, binding each item's type picture through Glide into the image view
 * and its type name into the title.
 */
package com.book.easydao.adapter;

import com.book.easydao.R;
import com.book.easydao.entity.ClassReturnBean;
import com.book.easydao.weight.InsideImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<ClassReturnBean.DataBean, BaseViewHolder> {
    /**
     * The list becomes the adapter's data as given, and each row inflates class_item.
     */
    public ClassAdapter(List<ClassReturnBean.DataBean> list) {
        super(R.layout.class_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassReturnBean.DataBean dataBean) {

        Glide.with(getContext()).load(dataBean.getTypePicUrl()).into((InsideImageView) helper.getView(R.id.img));
        helper.setText(R.id.title, dataBean.getTypeName());
    }
}
