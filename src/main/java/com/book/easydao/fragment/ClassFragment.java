/*
 * Shows the categories in a two-column grid. onCreateView inflates the layout and binds dataRc
 * through ButterKnife, then BaseFragment calls initData. initData sets the layout manager and the
 * spacing and fetches the categories. Code 0 sets a new ClassAdapter whose item clicks open
 * NewDetailActivity with the tapped category's id. Code 401 clears preferences, opens login and
 * finishes the host activity. Each callback returns early once the fragment is no longer attached.
 */
package com.book.easydao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.activity.NewDetailActivity;
import com.book.easydao.adapter.ClassAdapter;
import com.book.easydao.entity.ClassReturnBean;
import com.book.easydao.net.HttpApi;
import com.book.easydao.weight.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ClassFragment extends BaseFragment {
    /**
     * Set by ClassFragment_ViewBinding during onCreateView; null before that and after unbind.
     */
    @BindView(R.id.data_rc)
    RecyclerView dataRc;

    /**
     * Replaced by a new instance on every successful load.
     */
    private ClassAdapter adapter;

    public static ClassFragment newInstance() {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // A fresh two-span manager is set each time initData runs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        dataRc.setLayoutManager(gridLayoutManager);

        // 15 dp in pixels; at density 3.0 this gives 45.
        int spacing = dip2px(getContext(), 15);
        GridSpacingItemDecoration gridSpacing = new GridSpacingItemDecoration(2, spacing, false);
        // initData runs again on each visibility change: the grid keeps one spacing.
        if (dataRc.getItemDecorationCount() == 0) {
            dataRc.addItemDecoration(gridSpacing);
        }

        getClassData();

    }

    /**
     * Scales by screen density and adds 0.5 before truncating, so positive values round to
     * nearest: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //加载分类数据
    private void getClassData() {
        // GET request with no body, sending tenant 1 and the stored token as a bearer header.
        OkGo.<String>get(HttpApi.GET_CLASS_DATA)
                .headers(TENANT_ID, "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that comes after the fragment has left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }

                        ClassReturnBean classReturnBean = JSONObject.parseObject(response.body(), ClassReturnBean.class);
                        if (classReturnBean.getCode() == 0) {
                            // The adapter keeps the returned list, so later item positions index
                            // into this same list.
                            adapter = new ClassAdapter(classReturnBean.getData());
                            dataRc.setAdapter(adapter);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                                    Intent intent = new Intent(getContext(), NewDetailActivity.class);
                                    // Position i indexes the same list the adapter shows, so the
                                    // id belongs to the tapped category.
                                    intent.putExtra("id", classReturnBean.getData().get(i).getId());
                                    getContext().startActivity(intent);
                                }
                            });

                        } else if (classReturnBean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            // getActivity is non-null here because isAdded was checked above.
                            getActivity().finish();
                        } else {
                            showToast(classReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The toast needs a context, which is gone once the fragment is detached.
                        if (!isAdded()) {
                            return;
                        }
                        showToast("网络异常，请稍后再试");
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        // Binding must happen before the view is returned, since initData runs right after it and
        // uses dataRc.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only defers to BaseFragment, which calls initData.
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View view) {

    }


}
