/*
 * Runs the sign-up screen, which has a phone number, a four-character SMS code, a password and an
 * agreement checkbox. Four listeners apply the same rule on every edit or toggle: the register
 * button is enabled only when the phone has 11 characters, the code has 4, the password has at
 * least 6 and the box is ticked. The code button checks the number with isValidPhoneNumber, then
 * getPhoneCode posts a JSON request. A success reply starts the mHandler countdown, which onPause
 * halts and onResume picks up again. The register button checks the password with isValidPassword,
 * then register posts the form and, on success, stores the returned session values and opens the
 * home screen.
 */
package com.book.easydao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.base.BaseActivity;
import com.book.easydao.entity.RegisterBean;
import com.book.easydao.entity.RegisterReturnBean;
import com.book.easydao.entity.SendMsgBean;
import com.book.easydao.entity.SendMsgReturnBean;
import com.book.easydao.net.HttpApi;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Pattern;

import okhttp3.RequestBody;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.go_to_login)
    LinearLayout goToLogin;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.code_btn)
    Button codeBtn;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.back)
    ImageView back;
    RelativeLayout rl;
    @BindView(R.id.agree_checkbox)
    CheckBox agreeCheckbox;
    @BindView(R.id.wb_text)
    TextView wbText;
    @BindView(R.id.privacy_text)
    TextView privacyText;

    /**
     * Used only as the Message.what code that marks a countdown tick in mHandler.
     */
    private final int REQUEST_CODE = 99;

    /**
     * Seconds left before the code can be sent again. A value of 60 means no countdown is running,
     * because the handler only lowers it from 60 and sets it back to 60 when done; onResume relies
     * on this.
     */
    private int AGAIN_TIME = 60;

    // 验证码重发倒计时
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_CODE) {
                // Each tick lowers the count and posts itself again one second later. Starting
                // from 60, the first tick shows 59s and the tick that finds 2 shows 1s. The next
                // tick finds 1, enables the button and resets to 60, about 59 seconds after the
                // first tick.
                if (AGAIN_TIME > 1) {
                    AGAIN_TIME--;
                    codeBtn.setEnabled(false);
                    codeBtn.setText(AGAIN_TIME + "s");
                    mHandler.sendEmptyMessageDelayed(REQUEST_CODE, 1000);
                } else {
                    codeBtn.setEnabled(true);
                    codeBtn.setText("再次发送");
                    // Drops any other tick still queued, so that none runs after the reset and
                    // disables the button again.
                    mHandler.removeMessages(REQUEST_CODE);
                    AGAIN_TIME = 60;
                }
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping queued ticks stops the countdown while paused. AGAIN_TIME keeps its partial
        // value, and onResume goes on counting from there.
        mHandler.removeMessages(REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value below 60 means a countdown was cut off by onPause. The hasMessages check keeps a
        // second chain from starting if a tick is already queued.
        if (AGAIN_TIME < 60 && !mHandler.hasMessages(REQUEST_CODE)) {
            mHandler.sendEmptyMessageDelayed(REQUEST_CODE, 1000);
        }
    }

    @Override
    protected void initView() {


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Accepts exactly 11 digits, where the first is 1 and the second is 3 to 9. For example,
     * 13812345678 passes, 12812345678 fails on its second digit, and a 10-digit number fails on
     * length.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            // 如果号码为空或者为空字符串，则直接返回 false
            return false;
        }
        // 定义手机号的正则表达式
        String regex = "^1[3-9]\\d{9}$";
        // 使用 Pattern 类的 matches 方法判断号码是否匹配正则表达式
        return Pattern.matches(regex, phoneNumber);
    }

    /**
     * Accepts 6 to 10 ASCII letters or digits, which must not be all digits and must not be all
     * letters. For example, abc123 passes, 123456 and abcdef fail the lookaheads, and an
     * 11-character mix fails on length.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.isEmpty()) {
            // 如果密码为空或者为空字符串，则直接返回 false
            return false;
        }
        // 定义密码的正则表达式
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$";
        // 使用 Pattern 类的 matches 方法判断密码是否匹配正则表达式
        return Pattern.matches(regex, password);
    }

    @Override
    protected void initListener() {
        // These clicks all go to onClick, which switches on the view id.
        goToLogin.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        wbText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here, so a number of 11 characters enables the code
                // button and moves focus on to the code field; the digits themselves are checked
                // by isValidPhoneNumber when the button is pressed.
                if (phoneEdit.getText().toString().length() == 11) {
                    codeBtn.setEnabled(true);
                    codeEdit.requestFocus();
                } else {
                    codeBtn.setEnabled(false);
                }
                // The same gate is repeated in all four listeners because any field can be the
                // last one changed. The password length is only a lower bound here; the
                // 10-character limit and the mix of letters and digits are checked in onClick.
                if (phoneEdit.getText().toString().length() == 11 &&
                        codeEdit.getText().toString().length() == 4 &&
                        passwordEdit.getText().toString().length() >= 6
                        && agreeCheckbox.isChecked()) {
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeBtn.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A four-character code moves focus on to the password field.
                if (codeEdit.getText().toString().length() == 4) {
                    passwordEdit.requestFocus();
                }
                if (phoneEdit.getText().toString().length() == 11 &&
                        codeEdit.getText().toString().length() == 4 &&
                        passwordEdit.getText().toString().length() >= 6
                        && agreeCheckbox.isChecked()) {
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneEdit.getText().toString().length() == 11 &&
                        codeEdit.getText().toString().length() == 4 &&
                        passwordEdit.getText().toString().length() >= 6
                        && agreeCheckbox.isChecked()) {
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        agreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box already holds its new state when this runs, so agreeCheckbox.isChecked
                // gives the same value as the isChecked argument.
                if (phoneEdit.getText().toString().length() == 11 &&
                        codeEdit.getText().toString().length() == 4 &&
                        passwordEdit.getText().toString().length() >= 6
                        && agreeCheckbox.isChecked()) {
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setEnabled(false);

                }
            }
        });
    }

    /**
     * Serializes the mobile number and scene 8 to JSON with fastjson and posts it with a tenant-id
     * header. The reply is parsed as SendMsgReturnBean; code 0 means sent, and any other code
     * shows the server's msg. The body field is shared with register, which overwrites it before
     * each use.
     */
    private void getPhoneCode(String mob) {
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setMobile(mob);
        sendMsgBean.setScene(8);
        String json = JSONObject.toJSONString(sendMsgBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.GET_SMS_CODE)
                .headers("tenant-id","1")
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SendMsgReturnBean bean = JSONObject.parseObject(response.body(), SendMsgReturnBean.class);

                        if (bean.getCode() == 0) {
                            // The send button stays enabled until this first tick runs. A second
                            // reply replaces the first one's pending tick, so one chain counts.
                            mHandler.removeMessages(REQUEST_CODE);
                            // sendEmptyMessage runs the first tick with no delay, so the button
                            // shows 59s as soon as the reply is handled.
                            mHandler.sendEmptyMessage(REQUEST_CODE);
                            showToast("发送成功");
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // If the request fails, the callback reaches here instead of onSuccess,
                        // and the screen shows a generic network message.
                        showToast("网络异常，请稍后再试");

                    }
                });
    }

    /**
     * 注册
     */
    private void register(String mob, String code, String pass) {
        // Builds the form from the typed mobile number, code and password plus scene 8, and posts
        // it the same way getPhoneCode does, with a JSON body and a tenant-id header.
        RegisterBean registerBean = new RegisterBean();
        registerBean.setMobile(mob);
        registerBean.setCode(code);
        registerBean.setPassword(pass);
        registerBean.setScene(8);
        String json = JSONObject.toJSONString(registerBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.REGISTER_ACCOUNT)
                .headers("tenant-id","1")
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        RegisterReturnBean bean = JSONObject.parseObject(response.body(), RegisterReturnBean.class);
                        if (bean.getCode() == 0) {
                            showToast("注册成功");
                            // Announces the sign-up on the LiveEventBus register channel to any
                            // observer, before the session values are stored.
                            LiveEventBus.get("register", Boolean.class).post(true);
                            // Saves the access token, nickname, refresh token, user id and mobile
                            // from the reply's data in the default SPUtils store, under the keys
                            // shown.
                            SPUtils.getInstance().put("token", bean.getData().getAccessToken());
                            SPUtils.getInstance().put("userName", bean.getData().getNickname());
                            SPUtils.getInstance().put("refreshToken", bean.getData().getRefreshToken());

                            SPUtils.getInstance().put("userId", bean.getData().getUserId());
                            SPUtils.getInstance().put("mobile", bean.getData().getMobile());

                            startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));

                            // Finishing removes this screen from the back stack, so pressing back
                            // on the home screen does not return to sign-up.
                            finish();
                        } else {
                            showToast(bean.getMsg());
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
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.go_to_login:
                // Opens the login screen and finishes this one so the two screens do not pile up.
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.code_btn:
                // The full phone check happens only here, because the text watcher enabled this
                // button by length alone.
                if (isValidPhoneNumber(phoneEdit.getText().toString())) {
                    getPhoneCode(phoneEdit.getText().toString());
                } else {
                    showToast("手机号码不合法！请重新输入");
                }
                break;
            case R.id.register_btn:
                // Only the password is checked by pattern. The phone and code are sent as typed,
                // having passed just the length gate that enabled this button.
                if (isValidPassword(passwordEdit.getText().toString())) {
                    register(phoneEdit.getText().toString(),
                            codeEdit.getText().toString(),
                            passwordEdit.getText().toString());
                } else {
                    showToast("密码不合法！请重新输入");
                }
                break;
            case R.id.privacy_text:
                // Both agreement links open UserAgreementActivity and pass the page to show in the
                // url extra.
                intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("url", "http://www.app-site.example/soa-admin/yinsi.html");
                startActivity(intent);
                break;
            case R.id.wb_text:
                intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("url", "http://www.app-site.example/soa-admin/yhxy.html");
                startActivity(intent);
                break;
        }
    }
}
