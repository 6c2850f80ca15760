/*
 * Shows the user's saved quotes. It posts a page request with the bearer token, fills a
 * gallery-style banner with the returned list, and copies a tapped quote with its author to the
 * clipboard. A response code of 0 fills the banner, 401 clears stored data and sends the user to
 * login, and any other code shows the server's message. A network failure shows a generic toast
 * instead.
 */
package com.book.easydao.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.adapter.ABBannerAdapter;
import com.book.easydao.base.BaseActivity;
import com.book.easydao.entity.CollectBean;
import com.book.easydao.entity.DetailReturnBean;
import com.book.easydao.net.HttpApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;

import okhttp3.RequestBody;

public class CollectActivity extends BaseActivity {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.title)
    TextView title;

    private ABBannerAdapter adapter;
    private Long id = -1L;

    /**
     * Holds the most recently copied quote text.
     */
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
        // Uses the same layout as DetailActivity, and the binding requires both banner and title
        // to exist in it.
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        title.setText("我的收藏");
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        getDetail();


    }

    //获取详情
    private void getDetail() {
        CollectBean item = new CollectBean();
        item.setPageNo(1);
        // No motto id is set. The request asks for the first page of 20 saved items.
        item.setMottoId(null);
        item.setPageSize(20);
        String s = JSONObject.toJSONString(item);
        // The JSON text goes into the inherited body field as a request body with the inherited
        // JSON media type.
        body = RequestBody.create(JSON, s);
        // Each request sends tenant-id 1 and "Bearer " followed by the saved token; with no token,
        // only "Bearer " is sent.
        OkGo.<String>post(HttpApi.GET_PERSONAL_DETAIL)
                .headers("tenant-id", "1")
                .headers("Authorization", "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        DetailReturnBean detailReturnBean = JSONObject.parseObject(response.body(), DetailReturnBean.class);
                        if (detailReturnBean.getCode() == 0) {
                            adapter = new ABBannerAdapter(detailReturnBean.getData().getList(), CollectActivity.this, CollectActivity.this);
                            // The banner follows this activity's lifecycle once registered, and it
                            // gets a fresh adapter on every successful load.
                            banner.addBannerLifecycleObserver(CollectActivity.this)
                                    .setAdapter(adapter)
                                    .setBannerGalleryEffect(20, 17);
                            adapter.setPasteListener(new ABBannerAdapter.PasteListener() {
                                @Override
                                public void onClick(int pos) {
                                    // The listener reads the same list the adapter was given, so
                                    // pos indexes it directly. For example, text "Carpe diem" with
                                    // a null author becomes "Carpe diem--无名".
                                    pasteString = detailReturnBean.getData().getList().get(pos).getMottoText() + "--" + (detailReturnBean.getData().getList().get(pos).getMottoAuthor() == null ? "无名" : detailReturnBean.getData().getList().get(pos).getMottoAuthor());
                                    paste(pasteString);
                                }
                            });
                        } else if (detailReturnBean.getCode() == 401) {
                            // An expired login shows a toast, clears stored data through
                            // clearSp(), opens LoginActivity and finishes this screen.
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(CollectActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            showToast(detailReturnBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures keep the default handling and then show a
                        // generic toast.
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
