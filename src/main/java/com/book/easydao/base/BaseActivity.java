/*
 * Subclasses supply a layout id and three setup hooks; onCreate calls each exactly once per
 * activity creation, after the layout is set and views are bound, so bound fields are usable in
 * all three hooks.
 */
package com.book.easydao.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base for activities. It sets the content view, binds the views, then runs initView, initData and
 * initListener in that order; it holds the JSON media type, toasts and session clearing, as
 * BaseFragment does for fragments.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public RequestBody body;
    public MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Must follow setContentView, because binding looks views up in the layout just set.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    //清空SP
    public void clearSp() {
        // Removes every key in the default SPUtils store, not only session values.
        SPUtils.getInstance().clear();
        // Rewritten after the clear so needShow is present as false rather than missing.
        SPUtils.getInstance().put("needShow", false);
    }

    /**
     * Layout resource id given to setContentView before binding.
     */
    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
