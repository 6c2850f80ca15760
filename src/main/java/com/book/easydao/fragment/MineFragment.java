/*
 * Builds the account screen: onCreateView inflates the layout and binds five views through
 * ButterKnife, and initData then attaches a click handler to each of them. Two rows open
 * UserAgreementActivity with different page URLs, one opens NewCollectActivity, the logout button
 * posts to the logout endpoint, and the unregister row shows a DeleteWindow whose confirmation
 * posts to the account-cancellation endpoint. Both requests carry a fixed tenant header and the
 * saved bearer token, and handle replies the same way: code 0 or 401 calls clearSp and replaces
 * the host activity with LoginActivity, any other code shows the server message, and a transport
 * failure shows a network-error toast.
 */
package com.book.easydao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.activity.NewCollectActivity;
import com.book.easydao.activity.UserAgreementActivity;
import com.book.easydao.entity.ResetReturnBean;
import com.book.easydao.net.HttpApi;
import com.book.easydao.window.DeleteWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class MineFragment extends BaseFragment {
    @BindView(R.id.logout_btn)
    Button logoutBtn;
    @BindView(R.id.collect_rl)
    RelativeLayout collectRl;
    @BindView(R.id.wb_rl)
    RelativeLayout wbRl;
    @BindView(R.id.privacy_rl)
    RelativeLayout privacyRl;
    @BindView(R.id.un_register_rl)
    RelativeLayout unRegisterRl;
    /**
     * Rebuilt on each tap of the unregister row, so the field only ever holds the most recent
     * dialog.
     */
    private DeleteWindow window;

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null for fragments made here.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Every listener below dereferences a ButterKnife-bound field, so this method needs
        // onCreateView to have run bind first, otherwise these fields are still null.
        logoutBtn.setOnClickListener(view -> logout());
        collectRl.setOnClickListener(view -> getActivity().startActivity(new Intent(getActivity(), NewCollectActivity.class)));
        // This row and the privacy row open the same agreement screen; only the page passed under
        // the "url" extra differs.
        wbRl.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
            intent.putExtra("url", "http://www.app-site.example/soa-admin/yhxy.html");
            startActivity(intent);
        });
        privacyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("url", "http://www.app-site.example/soa-admin/yinsi.html");
                startActivity(intent);
            }
        });
        unRegisterRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window = new DeleteWindow();
                // The dialog gets the fragment's context, the logout button, the host activity and
                // the number saved under "mobile"; delete() runs only when the dialog calls
                // onSure, so no request is sent unless it does.
                window.init(getContext(), logoutBtn, getActivity(), SPUtils.getInstance().getString("mobile"), new DeleteWindow.SureListener() {
                    @Override
                    public void onSure() {
                        delete();
                    }
                });
            }
        });
    }

    /**
     * Posts to the account-cancellation endpoint with tenant id 1 and the value saved under
     * "token" as a bearer credential. Codes 0 and 401 end alike: toast, clearSp, start
     * LoginActivity, then finish the host so back navigation does not return here; only the toast
     * text differs.
     */
    private void delete() {
        OkGo.<String>post(HttpApi.DELETE_COUNT)
                .headers("TENANT_ID", "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that comes after the fragment has left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        ResetReturnBean bean = JSONObject.parseObject(response.body(), ResetReturnBean.class);
                        // Example: a body with code 0 takes this branch, code 401 the next one,
                        // and code 500 shows the server's msg and leaves the user on this screen.
                        if (bean.getCode() == 0) {
                            //成功
                            showToast( "注销成功！");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            // getActivity() is read inside the callback: the check above has seen
                            // the fragment still attached when the response arrives.
                            getActivity().finish();
                        } else if (bean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            showToast( bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Same guard as in onSuccess, so showToast is not reached once the
                        // fragment is detached.
                        if (!isAdded()) {
                            return;
                        }
                        showToast( "网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Same request shape and reply handling as delete(), against the logout endpoint; the two
     * differ only in URL and success text, so changes to reply handling must be made in both.
     */
    private void logout() {
        OkGo.<String>post(HttpApi.LOGOUT)
                .headers("TENANT_ID", "1")
                .headers(AUTHORIZATION, "Bearer " + SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isAdded()) {
                            return;
                        }
                        ResetReturnBean bean = JSONObject.parseObject(response.body(), ResetReturnBean.class);
                        if (bean.getCode() == 0) {
                            //成功
                            showToast( "登出成功！");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else if (bean.getCode() == 401) {
                            showToast("登录失效请重新登录");
                            clearSp();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            showToast( bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        showToast( "网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Left empty; the clicks on this screen go through the listeners set in initData.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragmemt_mine, container, false);
        // Fills the five @BindView fields from the just-inflated layout; initData relies on this
        // having happened.
        ButterKnife.bind(this, view);
        return view;
    }
}
