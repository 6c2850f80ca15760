/*
 * Signs a user in by phone number and password, stores the returned tokens and profile fields in
 * preferences, and opens MainHomeActivity. The two text fields and the agreement checkbox each
 * keep the login button enabled only while the phone has 11 characters, the password has at least
 * 6 and the box is checked. onClick then applies the password regex before posting. A FirstWindow
 * is shown on focus while the needShow preference is true, and a true register event closes this
 * screen.
 */
package com.book.easydao.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.base.BaseActivity;
import com.book.easydao.entity.LoginBean;
import com.book.easydao.entity.LoginReturnBean;
import com.book.easydao.net.HttpApi;
import com.book.easydao.window.FirstWindow;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Pattern;

import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.head_background)
    ImageView headBackground;
    @BindView(R.id.go_to_register)
    LinearLayout goToRegister;
    @BindView(R.id.forget_text)
    TextView forgetText;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.agree_checkbox)
    CheckBox agreeCheckbox;
    @BindView(R.id.wb_text)
    TextView wbText;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.privacy_text)
    TextView privacyText;

    /**
     * Replaced by a new instance on each focus gain that passes the needShow check.
     */
    private FirstWindow firstWindow;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The other two listeners repeat this three-part check, so whichever input changed
                // last decides the button state. Unchecking the box disables the button even when
                // both fields are valid.
                if (phoneEdit.getText().toString().length() == 11
                        && passwordEdit.getText().toString().length() >= 6 && agreeCheckbox.isChecked()) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (phoneEdit.getText().toString().length() == 11
                        && passwordEdit.getText().toString().length() >= 6 && agreeCheckbox.isChecked()) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        agreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (phoneEdit.getText().toString().length() == 11
                        && passwordEdit.getText().toString().length() >= 6 && agreeCheckbox.isChecked()) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });

        Log.e("AAAA", "结果：" +SPUtils.getInstance().getBoolean("needShow", true));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("AAAA", "结果：" +SPUtils.getInstance().getBoolean("needShow", true));
        // This runs on every focus gain, not once. While needShow is true, which is also its
        // default when the key is absent, each regained focus builds a new FirstWindow over rl.
        // This class never writes needShow.
        if (hasFocus && SPUtils.getInstance().getBoolean("needShow", true)) {
            firstWindow = new FirstWindow();
            firstWindow.init(this, rl, this);
        }
    }

    @Override
    protected void initListener() {
        goToRegister.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        wbText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Observed with this activity as lifecycle owner, so the observer goes away when the
        // activity is destroyed. A true value finishes the login screen, and false leaves it open.
        LiveEventBus.get("register", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                if (s) {
                    finish();
                }
            }
        });
    }

    /**
     * Same rule as ForgetPasswordActivity.isValidPassword: 6 to 10 ASCII letters or digits with at
     * least one of each, so abc123 passes and 123456 fails. Keep both copies in step.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }

        // 正则表达式：至少包含一个数字和一个字母，且长度在6到10之间
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$";
        return Pattern.matches(regex, password);
    }

    /**
     * Posts mobile and password, with the three social fields sent as empty strings. On code 0,
     * the access token, nickname, refresh token, user id and mobile are saved to the default
     * SPUtils store before MainHomeActivity starts. This activity then finishes, so Back does not
     * return to login. Other codes show the server's msg, and transport failures show a generic
     * toast.
     */
    private void login(String mobile, String password) {
        LoginBean loginBean = new LoginBean();
        loginBean.setMobile(mobile);
        loginBean.setPassword(password);
        loginBean.setSocialCode("");
        loginBean.setSocialState("");
        loginBean.setSocialType("");
        String json = JSONObject.toJSONString(loginBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.LOGIN_BY_PHONE)
                .headers("tenant-id", "1")
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoginReturnBean loginReturnBean = JSONObject.parseObject(response.body(), LoginReturnBean.class);
                        if (loginReturnBean.getCode() == 0) {
                            SPUtils.getInstance().put("token", loginReturnBean.getData().getAccessToken());
                            SPUtils.getInstance().put("userName", loginReturnBean.getData().getNickname());
                            SPUtils.getInstance().put("refreshToken", loginReturnBean.getData().getRefreshToken());
                            SPUtils.getInstance().put("userId", loginReturnBean.getData().getUserId());
                            SPUtils.getInstance().put("mobile", loginReturnBean.getData().getMobile());
                            startActivity(new Intent(LoginActivity.this, MainHomeActivity.class));
                            showToast("登录成功");
                            finish();
                        } else {
                            showToast(loginReturnBean.getMsg());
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // The phone gets only the watchers' 11-character check, while the password must
                // also pass the regex before any request is sent.
                if (isValidPassword(passwordEdit.getText().toString())) {
                    login(phoneEdit.getText().toString(), passwordEdit.getText().toString());
                } else {
                    showToast("密码不合法请重新输入！");
                }
                break;
            // Registration opens on top without finishing this screen, and the register event
            // observed in initData can close it later.
            case R.id.go_to_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forget_text:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            // Both agreement entries open the same activity and differ only in the url extra they
            // pass.
            case R.id.wb_text:
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                intent.putExtra("url", "http://www.provider.example/soa-admin/yhxy.html");
                startActivity(intent);
                break;
            case R.id.privacy_text:
                Intent intent1 = new Intent(LoginActivity.this, UserAgreementActivity.class);
                intent1.putExtra("url", "http://www.provider.example/soa-admin/yinsi.html");
                startActivity(intent1);
                break;
        }
    }
}
