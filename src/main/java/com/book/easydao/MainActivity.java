/*
 * Runs the launch screen. One second after setup it builds a splash ad and shows it inside the
 * root layout, asking for runtime permissions first on Android 6.0 and later. An ad error, the end
 * of the countdown, a load timeout or a dismissal each lead to jump(), which opens the login or
 * home screen based on the saved token and closes this activity.
 */
package com.book.easydao;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.activity.MainHomeActivity;
import com.book.easydao.base.BaseActivity;
import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmSplashAd;
import com.sjm.sjmsdk.ad.SjmSplashAdListener;

public class MainActivity extends BaseActivity implements SjmSplashAdListener {
    /**
     * Created with the activity on the main thread, so the delayed show() also runs there;
     * onDestroy empties its queue.
     */
    private Handler mHandler = new Handler();
    @BindView(R.id.all_rl)
    RelativeLayout allRl;
    /**
     * Built in show(). The permission callback below dereferences it, so it must exist before any
     * permission result arrives.
     */
    private SjmSplashAd splashAd;
    private long fetchSplashADTime;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mHandler.postDelayed(new Runnable() {

            @Override

            public void run() {
                show();

            }

        }, 1000);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left within the first second fetches no ad.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {

    }
    //--------------------------广告-启动广告----------------
    private void fetchSplashAD() {
        fetchSplashADTime = System.currentTimeMillis();
        // The ad draws into the bound root layout and reports back through the SjmSplashAdListener
        // methods below.
        splashAd.fetchAndShowIn(allRl);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches fetch the ad; missing permissions only add a long toast first.
        if (splashAd.hasAllPermissionsGranted(requestCode, grantResults)) {
            fetchSplashAD();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            fetchSplashAD();
        }
    }

    private void show() {
        splashAd = new SjmSplashAd(this, this, "YOUR_SPLASH_AD_ID",0);
        // Runtime permissions start at API 23, so below it the ad is fetched at once. Above it, a
        // false result from checkAndRequestPermission leaves the fetch to
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (splashAd.checkAndRequestPermission()) {
                fetchSplashAD();
            }
        } else {
            fetchSplashAD();
        }
    }

    private void jump() {
        // An empty saved token opens LoginActivity; any other value opens MainHomeActivity.
        if(SPUtils.getInstance().getString("token").equals("")){
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            startActivity(new Intent(this, MainHomeActivity.class));
        }
        // Finishing takes the splash off the back stack, so Back does not return to it.
        finish();
    }

    @Override
    public void onSjmAdError(SjmAdError error) {
        jump();
    }

    @Override
    public void onSjmAdTickOver() {
        jump();
    }

    /**
     * Clicked, shown and loaded events do not navigate; leaving waits for one of the four
     * callbacks that call jump().
     */
    @Override
    public void onSjmAdClicked() {


    }

    @Override
    public void onSjmAdLoadTimeOut() {
        jump();
    }

    @Override
    public void onSjmAdDismissed() {
        jump();
    }

    @Override
    public void onSjmAdShow() {

    }

    @Override
    public void onSjmAdLoaded() {


    }
    //--------------------------广告-启动广告----------------

}
