/*
 * Shows the quotes of one category as a gallery-style banner. The category id comes from the
 * launching intent and is posted as mottoTypeId, with the bearer token, in a first-page request of
 * 20 items. The returned list is kept in dataList, and a tap on an item copies its text and author
 * to the clipboard. Response code 401 sends the user to login, other non-zero codes show the
 * server message, and network failures show a generic toast.
 */
package com.book.easydao.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.adapter.ABBannerAdapter;
import com.book.easydao.base.BaseActivity;
import com.book.easydao.entity.DetailBean;
import com.book.easydao.entity.DetailReturnBean;
import com.book.easydao.net.HttpApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;

import java.util.List;

import okhttp3.RequestBody;

public class DetailActivity extends BaseActivity {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.big_background)
    ImageView bigBackground;
    private ABBannerAdapter adapter;
    private Long id = -1L;

    /**
     * Replaced on each successful load; the paste listener looks up the tapped item in this list
     * by position.
     */
    private List<DetailReturnBean.DataBean.ListBean> dataList;
    private String pasteString = "";

    /**
     * Replaces the primary clipboard with a plain-text clip labelled "copy", then confirms with a
     * toast.
     */
    public void paste(String str) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("copy", str);
        cm.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // A missing "id" extra gives -1, and that value is still sent. For example, an intent
        // carrying 7 produces a body with mottoTypeId 7, pageNo 1 and pageSize 20.
        id = getIntent().getLongExtra("id", -1);
        getDetail(id);


    }

    //获取详情
    private void getDetail(Long id) {
        DetailBean item = new DetailBean();
        item.setMottoTypeId(id);
        item.setPageNo(1);
        item.setPageSize(20);
        String s = JSONObject.toJSONString(item);
        // The JSON text goes into the inherited body field as a request body with the inherited
        // JSON media type.
        body = RequestBody.create(JSON, s);
        // Each request sends tenant-id 1 and "Bearer " followed by the saved token.
        OkGo.<String>post(HttpApi.GET_DATA_DETAIL)
                .headers("tenant-id", "1")
                .headers("Authorization", "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        DetailReturnBean detailReturnBean = JSONObject.parseObject(response.body(), DetailReturnBean.class);
                        if (detailReturnBean.getCode() == 0) {
                            dataList = detailReturnBean.getData().getList();
                            adapter = new ABBannerAdapter(dataList, DetailActivity.this, DetailActivity.this);
                            // The banner follows this activity's lifecycle, and it gets a new
                            // adapter on every successful load.
                            banner.addBannerLifecycleObserver(DetailActivity.this)
                                    .setAdapter(adapter)
                                    .setBannerGalleryEffect(20, 17);
                            adapter.setPasteListener(new ABBannerAdapter.PasteListener() {
                                @Override
                                public void onClick(int pos) {

                                    // The text and author are joined with "--", and a null author
                                    // becomes "无名". For example, text "Carpe diem" by Horace gives
                                    // "Carpe diem--Horace".
                                    pasteString = dataList.get(pos).getMottoText() + "--" + (dataList.get(pos).getMottoAuthor() == null ? "无名" : dataList.get(pos).getMottoAuthor());
                                    paste(pasteString);
                                }
                            });
                        } else if (detailReturnBean.getCode() == 401) {
                            // An expired login shows a toast, clears stored data through
                            // clearSp(), opens LoginActivity and finishes this screen.
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(DetailActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            showToast(detailReturnBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The default failure handling runs first, then a generic network toast is
                        // shown.
                        super.onError(response);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {

    }


}
