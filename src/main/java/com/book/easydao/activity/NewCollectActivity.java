/*
 * Lists the user's collected items in a paged RecyclerView with pull-to-refresh and load-more, and
 * lets each row be copied or uncollected. Pages of 10 are fetched into one growing list; pageNo
 * and hasNext track where the next load-more starts. The copy button doesn't copy at once: it
 * stores the text, loads a reward video ad, and only the ad's reward callback copies the text and
 * reports the view to the server. The star toggles an item's collected flag locally at once and
 * sends collect or uncollect; a failure in either callback sets the flag and box back.
 */
package com.book.easydao.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.book.easydao.entity.CollectBean;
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

public class NewCollectActivity extends BaseActivity implements SjmRewardVideoAdListener  {
    /**
     * Created in initView with this activity as its listener, so the ad callbacks below drive the
     * copy flow.
     */
    private SjmRewardVideoAd rewardVideoAD;
    private DetailAdapter adapter;
    /**
     * Holds every page loaded since the last refresh; the adapter is handed this same list after
     * each change.
     */
    private List<DetailReturnBean.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * The page most recently requested; stepped back by one when a request fails so the next
     * load-more asks for it again.
     */
    private int pageNo = 1;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.data_rc)
    RecyclerView dataRc;
    @BindView(R.id.sml)
    SmartRefreshLayout sml;
    @BindView(R.id.title)
    TextView title;

    /**
     * Goes false once a page comes back with fewer than 10 rows, the page size sent in getDetail.
     */
    private boolean hasNext = true;
    /**
     * Text captured when the copy button is tapped and copied to the clipboard only when the ad
     * grants its reward; a later tap before the reward overwrites it.
     */
    private String pasteString = "";


    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_detail;
    }

    @Override
    protected void initView() {
        title.setText("我的收藏");
        rewardVideoAD = new SjmRewardVideoAd(this, "YOUR_REWARD_VIDEO_AD_ID", this);
        adapter = new DetailAdapter();
        dataRc.setLayoutManager(new LinearLayoutManager(this));
        dataRc.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown by the adapter when the list has no rows, for example before the first page
        // arrives or when nothing is collected.
        adapter.setEmptyView(R.layout.empty_view);
    }

    /**
     * Requests one page of collected items. Code 0 appends the page to dataList, re-sets the
     * adapter and updates hasNext. A page of 10 rows keeps hasNext true, so a final page of
     * exactly 10 still leads to one more request, which returns fewer rows and ends paging. Code
     * 401 clears stored preferences and goes to login. Other codes and network errors step pageNo
     * back by one and show a message.
     */
    private void getDetail(int pageNUm) {
        CollectBean collectBean = new CollectBean();
        collectBean.setPageNo(pageNUm);
        // A null mottoId asks for the user's whole collection list rather than a single item.
        collectBean.setMottoId(null);
        collectBean.setPageSize(10);
        String json = JSONObject.toJSONString(collectBean);
        // Reuses the shared body field; each request in this class overwrites it just before
        // posting.
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.GET_PERSONAL_DETAIL)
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
                            if (detailReturnBean.getData().getList().size() < 10) {
                                hasNext = false;
                            } else {
                                hasNext = true;
                            }
                            // Both finish calls run because this method serves both the refresh
                            // and the load-more gestures, and either spinner may be active.
                            sml.finishLoadMore();
                            sml.finishRefresh();
                        } else if (detailReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(NewCollectActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            // Rollback example: page 3 fails, pageNo becomes 2, and the next
                            // load-more increments it back to 3. A failed refresh of page 1 leaves
                            // pageNo at 0, so the next load-more asks for page 1.
                            pageNo = pageNUm - 1;
                            sml.finishLoadMore();
                            sml.finishRefresh();
                            showToast(detailReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pageNo = pageNUm - 1;
                        sml.finishLoadMore();
                        sml.finishRefresh();
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Puts str on the clipboard as plain text labelled "copy" and shows a "copied" toast.
     */
    public void paste(String str) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("copy", str);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports the watched reward ad to the server by its ad id. Code 0 only logs; 401 sends the
     * user to login; other codes and network errors only show a toast.
     */
    private void finishAd() {
        AdBean adBean = new AdBean();
        adBean.setAdId("YOUR_REWARD_VIDEO_AD_ID");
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
                            startActivity(new Intent(NewCollectActivity.this, LoginActivity.class));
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
    protected void initListener() {
        sml.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and empties the list before requesting, so the first page replaces
                // the old rows instead of adding to them.
                pageNo = 1;
                dataList.clear();
                getDetail(pageNo);
            }
        });
        sml.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When no more pages remain, the spinner is stopped without a request and pageNo
                // is left unchanged.
                if (hasNext) {
                    pageNo++;
                    getDetail(pageNo);
                } else {
                    sml.finishLoadMore();
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The row as shown: a refresh empties dataList before its first page arrives.
                DetailReturnBean.DataBean.ListBean item = NewCollectActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item_paste://复制
                        // Builds "text--author", with the default name 无名 when the author is null;
                        // for example, text "A" by no author gives "A--无名".
                        pasteString = item.getMottoText() + "--" + (item.getMottoAuthor() == null ? "无名" : item.getMottoAuthor());
                        // Copying waits for the ad; onSjmAdLoaded shows it and onSjmAdReward does
                        // the copy.
                        rewardVideoAD.loadAd();
                        break;
                    case R.id.item_star://收藏
                        // isCollect 1 means collected. The local flag flips at once, without
                        // waiting for the server. A failed request puts the flag and the CheckBox
                        // back.
                        if (item.getIsCollect() == 1) {
                            // The request is sent before the flag flips, but its callback arrives
                            // later, so a failure's restore lands after this flip.
                            unCollect(item, (CheckBox) adapter.getViewByPosition(position, R.id.item_star));
                            item.setIsCollect(0);
                        } else {
                            collect(item, (CheckBox) adapter.getViewByPosition(position, R.id.item_star));
                            item.setIsCollect(1);
                        }
                        // Re-sets the same list so the row redraws with its new flag.
                        adapter.setList(dataList);
                        break;
                }
            }
        });
    }

    /**
     * userId falls back to 0 when none is stored. A non-zero, non-401 code or a network error
     * unchecks the box and clears the item's flag again.
     */
    private void collect(DetailReturnBean.DataBean.ListBean item, CheckBox collectCb) {
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(item.getMottoId());
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0));
        String json = JSONObject.toJSONString(likeBean);
        body = RequestBody.create(JSON, json);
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
                            startActivity(new Intent(NewCollectActivity.this, LoginActivity.class));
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
     * Mirrors collect. On a failing code or a network error the box and the flag are set again.
     */
    private void unCollect(DetailReturnBean.DataBean.ListBean item, CheckBox collectCb) {
        LikeBean likeBean = new LikeBean();
        likeBean.setMottoId(item.getMottoId());
        likeBean.setUserId(SPUtils.getInstance().getLong("userId", 0));
        String json = JSONObject.toJSONString(likeBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.UN_COLLECT)
                .headers("tenant-id", "1")
                .headers("Authorization", "Bearer " + SPUtils.getInstance().getString("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LikeReturnBean likeReturnBean = JSONObject.parseObject(response.body(), LikeReturnBean.class);
                        if (likeReturnBean.getCode() == 0) {
                            // Success keeps the item in the list with its flag cleared; it
                            // disappears only after the next refresh.
                            showToast("取消收藏");
                        } else if (likeReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(NewCollectActivity.this, LoginActivity.class));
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

    @Override
    protected void initData() {
        // Loads the first page when the screen opens; pageNo is 1 here.
        getDetail(pageNo);
    }

    /**
     * Views on this screen use their own listeners, so this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSjmAdLoaded(String adId) {
        // Shows the ad as soon as it loads, so every copy tap plays an ad.
        rewardVideoAD.showAD(this);
    }

    /**
     * The error, close and other empty callbacks do nothing, so an ad that fails or is closed
     * without a reward copies nothing.
     */
    @Override
    public void onSjmAdError(SjmAdError error) {

    }

    @Override
    public void onSjmAdShow() {

    }

    @Override
    public void onSjmAdShowError(SjmAdError error) {

    }

    @Override
    public void onSjmAdExpose() {

    }

    @Override
    public void onSjmAdVideoCached() {

    }

    @Override
    public void onSjmAdClick() {

    }

    @Override
    public void onSjmAdClose() {

    }

    @Override
    public void onSjmAdReward(String adId) {
        // Copies the text saved at the latest copy tap, then records the ad view with the server.
        paste(pasteString);
        finishAd();
    }

    @Override
    public void onSjmAdVideoComplete() {

    }

    @Override
    public void onSjmAdTradeId(String adId, String tradeId, boolean isEffective) {

    }
}
