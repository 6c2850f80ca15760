/*
 * Hosts the three main tabs in a ViewPager2 and keeps the bottom bar's icons and text colours in
 * step with the page shown. Both swiping (through the page-change callback) and tapping a bar
 * button (through onClick) go to changeIcon, which restyles all three buttons and moves the pager.
 * On start the screen also posts the stored refresh token and either saves the new token pair or
 * sends the user back to login. The pager positions 0, 1 and 2 must match the fragment order in
 * initFragmentList and the cases in changeIcon.
 */
package com.book.easydao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.base.BaseActivity;
import com.book.easydao.entity.RefreshReturnBean;
import com.book.easydao.fragment.ClassFragment;
import com.book.easydao.fragment.HomeFragment;
import com.book.easydao.fragment.MineFragment;
import com.book.easydao.net.HttpApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Arrays;
import java.util.List;

public class MainHomeActivity extends BaseActivity {
    private static String FRAGMENT_TAG = "MainHome";
    @BindView(R.id.class_btn)
    LinearLayout classBtn;
    @BindView(R.id.class_icon)
    ImageView classIcon;
    @BindView(R.id.class_text)
    TextView classText;
    @BindView(R.id.home_btn)
    LinearLayout homeBtn;
    @BindView(R.id.home_icon)
    ImageView homeIcon;
    @BindView(R.id.home_text)
    TextView homeText;
    @BindView(R.id.mine_btn)
    LinearLayout mineBtn;
    @BindView(R.id.mine_icon)
    ImageView mineIcon;
    @BindView(R.id.mine_text)
    TextView mineText;
    @BindView(R.id.viewpager)
    ViewPager2 viewPage2;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starts at 0, so the
     * first press always shows the hint.
     */
    private long mExitTime;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_home;
    }

    @Override
    protected void initView() {
        //刷新令牌，刷新失败的话需要重新登录
        refreshToken();

        //初始化viewpager
        ViewPager2FragmentAdapter viewPagerFragmentAdapter = new ViewPager2FragmentAdapter(this, initFragmentList());
        viewPage2.setAdapter(viewPagerFragmentAdapter);
        // Opens on the middle page, the home fragment.
        viewPage2.setCurrentItem(1);
        viewPage2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                changeIcon(position);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Posts the refresh token with the current access token as bearer. Code 0 stores the returned
     * access and refresh tokens. Code 401 clears stored preferences, opens LoginActivity and
     * finishes this screen. Any other code shows the server's message, and a network failure shows
     * a generic network-error toast.
     */
    private void refreshToken() {
        OkGo.<String>post(HttpApi.REFRESH_TOKEN)
                .headers("tenant-id", "1")
                .headers("Authorization", "Bearer " + SPUtils.getInstance().getString("token"))
                .params("refreshToken", SPUtils.getInstance().getString("refreshToken"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        RefreshReturnBean refreshReturnBean = JSONObject.parseObject(response.body(), RefreshReturnBean.class);
                        if (refreshReturnBean.getCode()==0){
                            SPUtils.getInstance().put("token", refreshReturnBean.getData().getAccessToken());
                            SPUtils.getInstance().put("refreshToken",refreshReturnBean.getData().getRefreshToken());
                        }else if (refreshReturnBean.getCode()==401){
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(MainHomeActivity.this,LoginActivity.class));
                            finish();
                        }else {
                            showToast(refreshReturnBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Highlights the tab at position with the selected icon and orange text (#FFAB27) and resets
     * the other two to the unselected icon and dark blue (#042560), then moves the pager there.
     * For example, 2 highlights the mine tab and shows page 2. Positions outside 0 to 2 change
     * nothing.
     */
    private void changeIcon(int position) {
        switch (position) {
            case 0:
                classIcon.setBackgroundResource(R.mipmap.class_selected);
                classText.setTextColor(Color.parseColor("#FFAB27"));
                homeIcon.setBackgroundResource(R.mipmap.main_home_unselected);
                homeText.setTextColor(Color.parseColor("#042560"));
                mineIcon.setBackgroundResource(R.mipmap.mine_unselected);
                mineText.setTextColor(Color.parseColor("#042560"));
                viewPage2.setCurrentItem(0);
                break;
            case 1:
                classIcon.setBackgroundResource(R.mipmap.class_unselected);
                classText.setTextColor(Color.parseColor("#042560"));
                homeIcon.setBackgroundResource(R.mipmap.main_home_selected);
                homeText.setTextColor(Color.parseColor("#FFAB27"));
                mineIcon.setBackgroundResource(R.mipmap.mine_unselected);
                mineText.setTextColor(Color.parseColor("#042560"));
                viewPage2.setCurrentItem(1);
                break;
            case 2:
                classIcon.setBackgroundResource(R.mipmap.class_unselected);
                classText.setTextColor(Color.parseColor("#042560"));
                homeIcon.setBackgroundResource(R.mipmap.main_home_unselected);
                homeText.setTextColor(Color.parseColor("#042560"));
                mineIcon.setBackgroundResource(R.mipmap.mine_selected);
                mineText.setTextColor(Color.parseColor("#FFAB27"));
                viewPage2.setCurrentItem(2);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exit needs two back presses within 2000 ms. A press at t shows the hint; a second
            // press at t+1500 gives 1500, not over 2000, and exits; a second press at t+2500 only
            // shows the hint again and resets the timer.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Consumes the back key in both branches, so the default back handling never finishes
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener; onClick below maps each button id to its tab
        // position.
        classBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        mineBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_btn:
                changeIcon(0);
                break;
            case R.id.home_btn:
                changeIcon(1);
                break;
            case R.id.mine_btn:
                changeIcon(2);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化fragment
     *
     * @return fragment的集合
     */
    private List<Fragment> initFragmentList() {
        // The list order sets the page positions: class is 0, home is 1, mine is 2. Arrays.asList
        // gives a fixed-size list, so pages can't be added to it later.
        return Arrays.asList(
                ClassFragment.newInstance(),
                HomeFragment.newInstance(),
                MineFragment.newInstance());
    }


    /**
     * 适配器
     */
    static class ViewPager2FragmentAdapter extends FragmentStateAdapter {
        /**
         * Holds the fragments built once in initFragmentList, one for each page.
         */
        private final List<Fragment> fragmentList;


        public ViewPager2FragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragmentList) {
            super(fragmentActivity);
            this.fragmentList = fragmentList;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the instance already built for that position rather than a new one, so the
            // same fragment object serves the page each time it is requested.
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            // The page count is the list size, 3 here.
            return fragmentList.size();
        }

    }


}
