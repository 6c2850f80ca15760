/*
 * Resets a forgotten password in two server calls: one that requests an SMS code and one that
 * sends the phone, code and new password. Text watchers on the four fields enable the send-code
 * and reset buttons from field lengths alone, and onClick applies the stricter regex checks before
 * either request goes out. A successful code request starts a one-second countdown on mHandler
 * that keeps the send button disabled. AGAIN_TIME holds the seconds left and is shared by the
 * handler, onPause and onResume.
 */
package com.book.easydao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.book.easydao.R;
import com.book.easydao.base.BaseActivity;
import com.book.easydao.entity.ResetBean;
import com.book.easydao.entity.ResetReturnBean;
import com.book.easydao.entity.SendMsgBean;
import com.book.easydao.entity.SendMsgReturnBean;
import com.book.easydao.net.HttpApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Pattern;

import okhttp3.RequestBody;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.code_btn)
    Button codeBtn;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.password_again_edit)
    EditText passwordAgainEdit;
    @BindView(R.id.reset_btn)
    Button resetBtn;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Message what used for every countdown tick. removeMessages and hasMessages key on this
     * value, so they touch only countdown ticks.
     */
    private final int REQUEST_CODE = 99;
    /**
     * Seconds left in the resend countdown, where 60 means idle. The handler's final branch
     * restores 60, and onResume treats any value below 60 as a countdown that was interrupted.
     */
    private int AGAIN_TIME = 60;
    /**
     * Created with no looper argument on the thread that builds the activity, so ticks run there
     * and may update codeBtn directly.
     */
    private Handler mHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick decrements and reschedules itself one second later. Trace from 60: the
            // first tick shows 59s, and 58 ticks later the button shows 1s. The next tick finds
            // AGAIN_TIME equal to 1, re-enables the button, shows the resend label and restores
            // 60.
            if (msg.what == REQUEST_CODE) {
                if (AGAIN_TIME > 1) {
                    AGAIN_TIME--;
                    // Because this is set on every tick, the phone watcher may enable the button
                    // during a countdown, and the next tick disables it again within a second.
                    codeBtn.setEnabled(false);
                    codeBtn.setText(AGAIN_TIME + "s");
                    mHandler.sendEmptyMessageDelayed(REQUEST_CODE, 1000);
                } else {
                    codeBtn.setEnabled(true);
                    codeBtn.setText("再次发送");
                    // Drops any tick still queued, such as one posted by onResume, so the idle
                    // value 60 is not counted down.
                    mHandler.removeMessages(REQUEST_CODE);
                    AGAIN_TIME = 60;
                }
            }
        }
    };

    /**
     * Pending ticks are dropped while paused. AGAIN_TIME and the button keep whatever state they
     * had, and onResume goes on counting from there.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value below 60 means onPause removed a running countdown's tick. The hasMessages check
        // stops a second chain from starting, which would make the count fall by two each second.
        if (AGAIN_TIME < 60 && !mHandler.hasMessages(REQUEST_CODE)) {
            mHandler.sendEmptyMessageDelayed(REQUEST_CODE, 1000);
        }
    }

    /**
     * Matches exactly 11 digits, where the first digit is 1 and the second is 3 to 9. A string
     * starting 12, or one with 10 digits, fails. Null and empty input return false before the
     * regex runs.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return false;
        }
        // 正则表达式匹配中国手机号码
        String regex = "^1[3-9]\\d{9}$";
        return Pattern.matches(regex, phoneNumber);
    }

    /**
     * Allows 6 to 10 ASCII letters or digits with at least one of each, because the two lookaheads
     * reject all-digit and all-letter strings. For example, abc123 passes, 123456 and abcdefg
     * fail, and abc12345678 fails on its length of 11. LoginActivity.isValidPassword holds the
     * same rule, so change both together.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }

        // 正则表达式：至少包含一个数字和一个字母，且长度在6到10之间
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$";
        return Pattern.matches(regex, password);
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

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged runs after the buffer has changed, so getText() already returns
                // the new value. Eleven characters enable the send-code button and move focus to
                // the code field, but the phone format itself is only checked in onClick.
                if (phoneEdit.getText().toString().length() == 11) {
                    codeBtn.setEnabled(true);
                    codeEdit.requestFocus();
                } else {
                    codeBtn.setEnabled(false);
                }

                // Every field's watcher repeats this same test, so the reset button follows
                // whichever field changed last. The test needs a phone of length 11, a code of
                // length 4 and both passwords of at least 6 characters, and it checks only
                // lengths.
                if (phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 4
                        && passwordEdit.getText().toString().length() >= 6 && passwordAgainEdit.getText().toString().length() >= 6){
                    resetBtn.setEnabled(true);
                } else {
                    resetBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // codeBtn and resetBtn both route to this activity's onClick, which dispatches on the view
        // id.
        codeBtn.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (codeEdit.getText().toString().length() == 4) {
                    passwordEdit.requestFocus();
                }
                if (phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 4
                        && passwordEdit.getText().toString().length() >= 6 && passwordAgainEdit.getText().toString().length() >= 6){
                    resetBtn.setEnabled(true);
                } else {
                    resetBtn.setEnabled(false);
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
                if (phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 4
                        && passwordEdit.getText().toString().length() >= 6 && passwordAgainEdit.getText().toString().length() >= 6){
                    resetBtn.setEnabled(true);
                } else {
                    resetBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        passwordAgainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 4
                        && passwordEdit.getText().toString().length() >= 6 && passwordAgainEdit.getText().toString().length() >= 6){
                    resetBtn.setEnabled(true);
                } else {
                    resetBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        resetBtn.setOnClickListener(this);
    }

    /**
     * Serializes phone, code and new password into the shared body field as JSON and posts it. A
     * reply with code 0 shows a success toast and finishes this screen. Any other code shows the
     * server's msg, and a transport failure shows a generic network toast.
     */
    private void reset(String phone, String code, String password) {
        ResetBean resetBean = new ResetBean();
        resetBean.setCode(code);
        resetBean.setPassword(password);
        resetBean.setMobile(phone);
        String json = JSONObject.toJSONString(resetBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.RESET_PASSWORD)
                .headers("tenant-id", "1")
                .upRequestBody(body)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        ResetReturnBean resetReturnBean = JSONObject.parseObject(response.body(), ResetReturnBean.class);
                        if (resetReturnBean.getCode() == 0) {
                            showToast("重置成功！");
                            finish();
                        } else {
                            showToast(resetReturnBean.getMsg());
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
     * Requests an SMS code for the given number with scene 3, using the same JSON-post pattern as
     * reset. The countdown starts only from onSuccess.
     */
    private void getPhoneCode(String mobile) {
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setMobile(mobile);
        sendMsgBean.setScene(3);
        String json = JSONObject.toJSONString(sendMsgBean);
        body = RequestBody.create(JSON, json);
        OkGo.<String>post(HttpApi.GET_SMS_CODE)
                .headers("tenant-id", "1")
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SendMsgReturnBean sendMsgReturnBean = JSONObject.parseObject(response.body(), SendMsgReturnBean.class);
                        if (sendMsgReturnBean.getCode() == 0) {
                            // The countdown starts only after the server accepts the send. A
                            // rejected or failed send leaves the button enabled. A second reply
                            // replaces the first one's pending tick, so one chain counts.
                            mHandler.removeMessages(REQUEST_CODE);
                            mHandler.sendEmptyMessage(REQUEST_CODE);
                            showToast("发送成功");
                        } else {
                            showToast(sendMsgReturnBean.getMsg());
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
        return R.layout.activity_forget_password;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_btn:
                // Only the 11-character length enabled the button, so the full phone format is
                // checked here before any SMS request is made.
                if (isValidPhoneNumber(phoneEdit.getText().toString())) {
                    getPhoneCode(phoneEdit.getText().toString());
                } else {
                    showToast("手机号码不合法！请重新输入");
                }
                break;
            case R.id.go_to_login:
                startActivity(new Intent(ForgetPasswordActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.reset_btn:
                // The checks run in order: password format first, then the match between both
                // entries, and only then the request. Phone and code are sent with only the
                // watchers' length checks.
                if (!isValidPassword(passwordEdit.getText().toString())) {
                    showToast("新密码不合法！请重新输入");
                } else if (!passwordEdit.getText().toString().equals(passwordAgainEdit.getText().toString())) {
                    showToast("两次密码不一致！请重新输入");
                } else {
                    reset(phoneEdit.getText().toString(), codeEdit.getText().toString(), passwordEdit.getText().toString());
                }
                break;
        }
    }
}
