/*
 * Shows a centred consent popup over a given root view and dims the host activity while it is
 * open. init does all the work: it inflates the layout into a second PopupWindow that it creates
 * itself, shows it, and lowers the activity window's alpha, which the dismiss listener restores.
 * The cancel button ends the process. The confirm button stores needShow as false and dismisses.
 * The message text carries two orange, underline-free clickable spans, and each opens
 * UserAgreementActivity with its own "url" extra.
 */
package com.book.easydao.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.R;
import com.book.easydao.activity.UserAgreementActivity;
import com.book.easydao.weight.MyClickableSpan;

public class FirstWindow extends PopupWindow implements View.OnClickListener {

    /**
     * This inner window is the one actually displayed; init creates a new one on each call, and
     * the instance itself is never shown.
     */
    private PopupWindow popupWindow ;
    private View popupView;
    /**
     * Used by darkenBackground, so it has to be assigned before the first dimming call in init.
     */
    private Activity activity;

    public void init(Context context , View rootView , Activity activity){
        this.activity = activity ;
        // Inflated without a parent, so the popup's size comes only from the setWidth and
        // setHeight calls below.
        popupView = LayoutInflater.from(context).inflate(R.layout.first_window, null);
        popupWindow = new PopupWindow();
        // 设置 PopupWindow 的内容
        popupWindow.setContentView(popupView);
// 设置 PopupWindow 的大小
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
// 显示 PopupWindow
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        // Every way of dismissing runs the listener below, which sets alpha back to 1, so the
        // dimming is always undone.
        darkenBackground(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });

        popupView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process rather than only closing the popup.
                System.exit(0);
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written to SPUtils' default store before dismissing, so it is saved
                // even if the app exits right after.
                SPUtils.getInstance().put("needShow" , false);
                popupWindow.dismiss();
            }
        });

        TextView content = popupView.findViewById(R.id.content);
        // The span offsets below are counted on this exact string; any edit to the text means
        // recounting 76, 82, 83 and 89.
        String message = "欢迎您使用（以下简称“我们”或“本平台”）。本平台是一个同城信息平台，用户(以下称“您”或“用户”)在此注册为用户并在之后的使用中应遵守以下用户协议条款《用户协议》和《隐私政策》。";

        SpannableString spannableString = new SpannableString(message);
        MyClickableSpan agreementSpan = new MyClickableSpan(message , context) {
            @Override
            public void onClick(@NonNull View view) {
                // Passes rootView rather than the clicked view to the superclass; the intent is
                // started from the context given to init.
                super.onClick(rootView);
                Log.e("AAAA" , "触发点击事件1");
                Intent intent = new Intent(context, UserAgreementActivity.class);
                intent.putExtra("url" , "http://www.app.example/soa-admin/yhxy.html");
                //启动目标活动
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        MyClickableSpan privacySpan = new MyClickableSpan(message , context) {
            @Override
            public void onClick(@NonNull View view) {
                super.onClick(rootView);
                Log.e("AAAA" , "触发点击事件2");
                Intent intent = new Intent(context, UserAgreementActivity.class);
                intent.putExtra("url" , "http://www.app.example/soa-admin/yinsi.html");
                //启动目标活动
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        // 76..82 covers 《用户协议》, 83..89 covers 《隐私政策》
        spannableString.setSpan(agreementSpan, 76, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 83, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Separate colour span objects are needed because attaching one span object twice to the
        // same Spannable only moves it to the newer range.
        ForegroundColorSpan agreementSpanColor = new ForegroundColorSpan(Color.parseColor("#FFAB27"));
        ForegroundColorSpan privacySpanColor = new ForegroundColorSpan(Color.parseColor("#FFAB27"));

        spannableString.setSpan(agreementSpanColor, 76,82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpanColor, 83,89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);
        // Sets the background drawn behind a span while it is pressed.
        content.setHighlightColor(Color.parseColor("#ffffffff"));


    }

    /**
     * The boxed Float is unboxed into lp.alpha, so a null argument would throw. Both calls add
     * FLAG_DIM_BEHIND; only alpha differs, 0.5 while shown and 1 after dismissal.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Required by View.OnClickListener; the buttons and spans use their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {

    }
}
