/*
 * Binds quote items for a list: background image, type name, quote text and a star checkbox that
 * reflects isCollect. The star and paste views are registered as child-click targets, so the host
 * handles those taps.
 */
package com.book.easydao.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.book.easydao.R;
import com.book.easydao.entity.DetailReturnBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class DetailAdapter extends BaseQuickAdapter<DetailReturnBean.DataBean.ListBean, BaseViewHolder> {

    public DetailAdapter() {
        super(R.layout.detail_item);
        // Registering these ids routes taps on the star and paste views to the adapter's
        // child-click listener instead of the item click.
        addChildClickViewIds(R.id.item_star, R.id.item_paste);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailReturnBean.DataBean.ListBean dataBean) {

        ImageView imageView = helper.findView(R.id.bg);
        Glide.with(getContext()).load(dataBean.getBgPic()).into(imageView);
        helper.setText(R.id.class_text, dataBean.getTypeName());

        CheckBox checkBox = helper.getView(R.id.item_star);
        // Only shows the stored state; this adapter does not save a toggle.
        checkBox.setChecked(dataBean.getIsCollect() == 1);
        TextView content = helper.findView(R.id.content);
        content.setText(dataBean.getMottoText());

    }

}
