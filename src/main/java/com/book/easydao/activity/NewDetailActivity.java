/*
 * Shows one motto category as a paged, pull-to-refresh list, lets the user collect or uncollect
 * rows, and copies a motto's text only after a rewarded video ad pays out. initData reads the
 * category id and fetches page 1. The refresh and load-more listeners reset or advance pageNo and
 * call getDetail, whose callbacks append to dataList, set hasNext and close the refresh
 * indicators. Tapping copy stores the text in pasteString and loads an ad. onSjmAdLoaded shows the
 * ad, and onSjmAdReward then copies the text and reports the view with finishAd. Every request
 * that gets code 401 calls clearSp, opens LoginActivity and finishes.
 */
package com.book.easydao.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.adapter.DetailAdapter;
import com.book.easydao.base.BaseActivity;
import com.book.easydao.entity.AdBean;
import com.book.easydao.entity.DetailBean;
import com.book.easydao.entity.DetailReturnBean;
import com.book.easydao.entity.LikeBean;
import com.book.easydao.entity.LikeReturnBean;
import com.book.easydao.net.HttpApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmRewardVideoAd;
import com.sjm.sjmsdk.ad.SjmRewardVideoAdListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Listens for its own reward ad, so the ad callbacks below drive the copy step.
 */
public class NewDetailActivity extends BaseActivity implements SjmRewardVideoAdListener {
    @BindView(R.id.data_rc)
    RecyclerView dataRc;
    @BindView(R.id.sml)
    SmartRefreshLayout sml;
    @BindView(R.id.back)
    ImageView back;

    private DetailAdapter adapter;
    /**
     * Created once in initView with this activity as its listener, and reused for every copy tap.
     */
    private SjmRewardVideoAd rewardVideoAD;

    /**
     * Holds every page loaded so far, and is handed to the adapter after each change; it is
     * emptied only on pull-to-refresh.
     */
    private List<DetailReturnBean.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * Holds the page last requested; getDetail's failure paths move it back one page.
     */
    private int pageNo = 1;
    /**
     * Set only from the size of the last successful page, and read by load-more to decide whether
     * to fetch again.
     */
    private boolean hasNext = true;

    /**
     * Category id sent as mottoTypeId; it stays -1 when the launching intent has no "id" extra.
     */
    private Long id = -1L;

    /**
     * Holds the text to copy between the copy tap and the ad reward callback. A second tap before
     * the reward replaces it.
     */
    private String pasteString = "";

    @Override
    protected void initView() {
        rewardVideoAD = new SjmRewardVideoAd(this, "YOUR_AD_ID", this);

        adapter = new DetailAdapter();
        dataRc.setLayoutManager(new LinearLayoutManager(this));
        dataRc.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter shows this layout whenever its list is empty, for example before the first
        // page arrives or after a category with no rows.
        adapter.setEmptyView(R.layout.empty_view);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Puts str on the system clipboard as plain text labeled "copy", then confirms with a toast.
     */
    public void paste(String str) {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
        ClipData clipData = ClipData.newPlainText("copy", str); // 创建普通字符型ClipData
        // 将ClipData内容放到系统剪贴板里。
        clip.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initListener() {
        sml.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 and an empty list, so the first response replaces the rows rather than
                // adding to them.
                pageNo = 1;
                dataList.clear();
                getDetail(id, pageNo);
            }
        });
        sml.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once a short page has set hasNext to false, load-more only stops the spinner and
                // sends no request.
                if (hasNext) {
                    pageNo++;
                    getDetail(id, pageNo);
                } else {
                    sml.finishLoadMore();
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The row as shown: a refresh empties dataList before its first page arrives.
                DetailReturnBean.DataBean.ListBean item = NewDetailActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item_paste:
                        // Builds "text--author", with a fixed fallback when the author is null.
                        // The copy itself waits for onSjmAdReward.
                        pasteString = item.getMottoText() + "--" + (item.getMottoAuthor() == null ? "无名" : item.getMottoAuthor());
                        rewardVideoAD.loadAd();
                        break;
                    case R.id.item_star:
                        // Updates the row's flag at once, before the request returns. collect and
                        // unCollect reset it and the checkbox when the server rejects the change
                        // or the network fails.
                        if (item.getIsCollect() == 1) {
                            unCollect(item, (CheckBox) adapter.getViewByPosition(position, R.id.item_star));
                            item.setIsCollect(0);
                        } else {
                            collect(item, (CheckBox) adapter.getViewByPosition(position, R.id.item_star));
                            item.setIsCollect(1);
                        }
                        adapter.setList(dataList);
                        break;
                }
            }
        });
    }

    /**
     * Posts the motto id and stored user id to the collect endpoint. On a non-zero, non-401 code
     * or a network error it unchecks the box and resets isCollect to 0, which undoes the change
     * the click listener made.
     */
    private void collect(DetailReturnBean.DataBean.ListBean item, CheckBox collectCb) {
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(item.getId());
        // Falls back to user id 0 when none is stored.
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0L));
        String likeJson = JSONObject.toJSONString(likeBean);
        // Each request overwrites the shared body field before posting.
        body = RequestBody.create(JSON, likeJson);
        OkGo.<String>post(HttpApi.COLLECT)
                .headers("tenant-id", "1")
                .headers("Authorization", "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            showToast("收藏成功");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(NewDetailActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            collectCb.setChecked(false);
                            item.setIsCollect(0);
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        collectCb.setChecked(false);
                        item.setIsCollect(0);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Same as collect, but posts to the uncollect endpoint. On failure it re-checks the box and
     * sets isCollect back to 1.
     */
    private void unCollect(DetailReturnBean.DataBean.ListBean item, CheckBox collectCb) {
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(item.getId());
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0L));
        String likeJson = JSONObject.toJSONString(likeBean);
        body = RequestBody.create(JSON, likeJson);
        OkGo.<String>post(HttpApi.UN_COLLECT)
                .headers("tenant-id", "1")
                .headers("Authorization", "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            showToast("取消收藏");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(NewDetailActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            collectCb.setChecked(true);
                            item.setIsCollect(1);
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        collectCb.setChecked(true);
                        item.setIsCollect(1);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Requests one page of 10 mottos for the category. Success appends the page to dataList and
     * refreshes the adapter. Any other code except 401, or a network error, moves pageNo back one
     * page and closes both indicators.
     */
    private void getDetail(Long mottoTypeId, int pageNo) {
        DetailBean detailBean = new DetailBean();
        detailBean.setMottoTypeId(mottoTypeId);
        detailBean.setPageNo(pageNo);
        // The page size also serves as the end-of-data test below, so the two must change
        // together.
        detailBean.setPageSize(10);
        String json = JSONObject.toJSONString(detailBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.GET_DATA_DETAIL)
                .headers("tenant-id", "1")
                .headers("Authorization", "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DetailReturnBean detailReturnBean = JSONObject.parseObject(response.body(), DetailReturnBean.class);
                        if (detailReturnBean.getCode() == 0) {
                            dataList.addAll(detailReturnBean.getData().getList());
                            adapter.setList(dataList);
                            // A page shorter than the page size means no more data. Example: 7
                            // rows returned gives hasNext false, and 10 rows gives true.
                            if (detailReturnBean.getData().getList().size() < 10) {
                                hasNext = false;
                            } else {
                                hasNext = true;
                            }
                            // Both indicators are closed, because one handler serves both refresh
                            // and load-more.
                            sml.finishLoadMore();
                            sml.finishRefresh();
                        } else if (detailReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(NewDetailActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            // Uses the page that was requested, not the field. Example: load-more
                            // raised pageNo to 3, the request failed, so pageNo returns to 2 and
                            // the next load-more asks for page 3 again.
                            NewDetailActivity.this.pageNo = pageNo - 1;
                            sml.finishLoadMore();
                            sml.finishRefresh();
                            showToast(detailReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NewDetailActivity.this.pageNo = pageNo - 1;
                        sml.finishLoadMore();
                        sml.finishRefresh();
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    @Override
    protected void initData() {
        // Must run before the first fetch, because getDetail reads the category id from this field
        // through its argument.
        id = getIntent().getLongExtra("id", -1L);
        getDetail(id, pageNo);
    }

    /**
     * Reports the rewarded ad to the server after a reward. Success only logs, and a 401 forces a
     * new login.
     */
    private void finishAd() {
        AdBean adBean = new AdBean();
        adBean.setAdId("YOUR_AD_ID");
        String json = JSONObject.toJSONString(adBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.GET_AD_RECORD)
                .headers("tenant-id", "1")
                .headers("Authorization", "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            Log.e("AAAA", "获取成功");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(NewDetailActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            showToast(likeReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_detail;
    }

    @Override
    public void onSjmAdLoaded(String s) {
        // Shows the ad as soon as it loads, so one copy tap leads straight to playback.
        rewardVideoAD.showAD(this);
    }

    @Override
    public void onSjmAdClick() {

    }

    @Override
    public void onSjmAdError(SjmAdError sjmAdError) {

    }

    @Override
    public void onSjmAdShow() {

    }

    @Override
    public void onSjmAdClose() {

    }

    @Override
    public void onSjmAdVideoCached() {

    }

    @Override
    public void onSjmAdReward(String s) {
        // The copy happens only here, after the reward, and uses the text saved at the last copy
        // tap.
        paste(pasteString);
        finishAd();
    }

    @Override
    public void onSjmAdShowError(SjmAdError sjmAdError) {

    }

    @Override
    public void onSjmAdVideoComplete() {

    }

    @Override
    public void onSjmAdExpose() {

    }

    @Override
    public void onSjmAdTradeId(String s, String s1, boolean b) {

    }

}
