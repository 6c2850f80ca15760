/*
 * Shows a web page in a WebView. initView reads the url extra from the launching Intent, as
 * RegisterActivity sets it, turns off cache use so each load goes to the network, and loads the
 * page. The back icon finishes the screen.
 */
package com.book.easydao.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.book.easydao.R;
import com.book.easydao.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.wb)
    WebView wb;
    @BindView(R.id.back)
    ImageView back;

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.loadUrl(url);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void onClick(View v) {

    }
}
