/*
 * Binds each quote item as a banner page, showing a background image, the quote text, the author
 * with a fallback, a collect checkbox and a paste area. A click on the paste area is passed to the
 * PasteListener with the page position. Toggling the checkbox posts a JSON body with the quote id
 * and the stored userId to the collect or uncollect endpoint. Each request carries the tenant and
 * bearer-token headers. The reply either confirms the new checkbox state by updating the item's
 * isCollect, reverts the checkbox, or on 401 wipes stored preferences, opens login and finishes
 * the given activity.
 */
package com.book.easydao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.entity.DetailReturnBean;
import com.book.easydao.entity.LikeBean;
import com.book.easydao.entity.LikeReturnBean;
import com.book.easydao.net.HttpApi;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ABBannerAdapter extends BannerAdapter<DetailReturnBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Last request body built; collect and unCollect each overwrite it just before posting, so it
     * holds only the latest request.
     */
    public RequestBody body;
    /**
     * Content type for every request body built here, JSON in UTF-8.
     */
    public MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    public static String AUTHORIZATION = "Authorization";
    public static String TENANT_ID = "tenant-id";

    private Context mContext;
    private Activity activity;
    /**
     * Called directly on a paste click, so it must be set before any page is clicked.
     */
    private PasteListener pasteListener;

    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    public interface PasteListener {
        void onClick(int position);
    }

    /**
     * The context is used for inflating, Glide, toasts and starting login, while activity is only
     * needed to finish it when the session has expired.
     */
    public ABBannerAdapter(List<DetailReturnBean.DataBean.ListBean> datas, Context context, Activity activity) {
        super(datas);
        this.mContext = context;
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner attaches the page view itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.banner_item, parent, false));
    }

    @Override
    public void onBindView(BaseViewHolder holder, DetailReturnBean.DataBean.ListBean data, int position, int size) {
        //图片加载
        ImageView imageView = holder.findView(R.id.head_img);
        Glide.with(mContext).load(data.getBgPic()).into(imageView);

        //内容
        TextView content = holder.findView(R.id.content);
        content.setText(data.getMottoText());

        //作者
        TextView author = holder.findView(R.id.motto_author);
        // A null author shows the placeholder "无名"; an author "Li" is shown as "--Li".
        author.setText("--" + (data.getMottoAuthor() == null ? "无名" : data.getMottoAuthor()));

        //收藏及取消收藏
        CheckBox collectCb = holder.findView(R.id.collect_cb);

        // Only isCollect 1 checks the box. The listener is set again on each bind because holders
        // are reused across items.
        collectCb.setChecked(data.getIsCollect() == 1);
        collectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked is the state the user wants.
                // Checked means collect, unchecked means uncollect.
                if (collectCb.isChecked()) {
                    collect(data, collectCb);
                } else {
                    unCollect(data, collectCb);
                }
            }
        });

        //仿写
        RelativeLayout paste = holder.findView(R.id.paste);
        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, which is the banner's own page
                // position.
                pasteListener.onClick(position);
            }
        });

    }

    //提示
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    //清空SP
    public void clearSp() {
        // Removes every stored key, including the token and userId read by the requests below.
        SPUtils.getInstance().clear();
    }

    //收藏
    private void collect(DetailReturnBean.DataBean.ListBean data, CheckBox collectCb) {
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(data.getId());
        // Without a stored userId the request goes out with 0.
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0L));
        String s = JSONObject.toJSONString(likeBean);
        body = RequestBody.create(JSON, s);

        OkGo.<String>post(HttpApi.COLLECT)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed without a null check on the result before its code is
                        // read.
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        // Code 0 keeps the box checked and marks the item, so a rebind keeps it.
                        // Code 401 clears the stored session, opens login and finishes the
                        // activity. Any other code unchecks the box again.
                        if (likeReturnBean.getCode() == 0) {
                            data.setIsCollect(1);
                            showToast("收藏成功");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            activity.finish();
                        } else {
                            collectCb.setChecked(false);
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure reverts the optimistic check so the box matches the
                        // server state.
                        collectCb.setChecked(false);

                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    //取消收藏
    private void unCollect(DetailReturnBean.DataBean.ListBean data, CheckBox collectCb) {
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(data.getId());
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0L));
        String s = JSONObject.toJSONString(likeBean);
        body = RequestBody.create(JSON, s);
        OkGo.<String>post(HttpApi.UN_COLLECT)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            data.setIsCollect(0);
                            showToast("取消收藏");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            activity.finish();
                        } else {
                            // Any code other than 0 or 401 restores the checked state because the
                            // uncollect did not happen.
                            collectCb.setChecked(true);
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        collectCb.setChecked(true);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }


}
