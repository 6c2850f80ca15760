/*
 * Shows a centred confirmation popup for cancelling an account. While the popup is open, the
 * activity window is dimmed to half alpha, and the popup's dismiss listener restores full alpha.
 * Confirming runs the caller's callback and then closes the popup. Cancelling only closes it. Both
 * the dimming and the restore read the activity field, so init must store the activity before
 * either of them runs. Each call to init builds and shows a fresh inner window.
 */
package com.book.easydao.window;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.book.easydao.R;

/**
 * Account-cancellation confirmation, made like FirstWindow: the inner popupWindow built in init is
 * what appears. It names the mobile; confirm calls onSure and closes, cancel only closes.
 */
public class DeleteWindow extends PopupWindow {

    /**
     * The window that init actually builds and shows, not this object; both buttons and the
     * dismiss listener close the popup through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Stored by init and read by darkenBackground, including later from the dismiss listener, so
     * it must be set before showing.
     */
    private Activity activity;

    public void init(Context context, View rootView, Activity activity, String mobile, SureListener sureListener) {
        this.activity = activity;
        View popupView = LayoutInflater.from(context).inflate(R.layout.delete_window, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touches turned off, only the two buttons close the popup, so the undimming
        // in the dismiss listener runs only after one of them is pressed.
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        darkenBackground(0.5f);
        // Any dismiss restores alpha 1, whichever button caused it, so the screen never stays
        // dimmed after the popup closes.
        popupWindow.setOnDismissListener(() -> darkenBackground(1f));

        TextView content = popupView.findViewById(R.id.content);
        content.setText("确定注销账号 " + mobile + " 吗？注销后账号及其收藏、点赞将被删除，且无法恢复。");
        popupView.findViewById(R.id.cancel).setOnClickListener(v -> popupWindow.dismiss());
        // onSure runs before dismiss, so the callback sees the popup still open and the window
        // still dimmed.
        popupView.findViewById(R.id.sure).setOnClickListener(v -> {
            sureListener.onSure();
            popupWindow.dismiss();
        });
    }

    /**
     * Sets the alpha of the activity's whole window: 0.5 while the popup is open and 1 afterwards.
     * setAttributes is what applies the edited parameters to the window.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public interface SureListener {
        void onSure();
    }
}
