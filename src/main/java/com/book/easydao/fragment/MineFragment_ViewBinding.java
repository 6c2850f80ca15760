/*
 * Fills MineFragment's five view fields from an inflated view and clears them again. The
 * constructor looks each view up by id and casts it to the field's type; findRequiredViewAsType
 * throws when an id is absent, so the layout must contain all five. unbind() nulls the same fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.book.easydao.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logoutBtn'", Button.class);
        target.collectRl = Utils.findRequiredViewAsType(source, R.id.collect_rl, "field 'collectRl'", RelativeLayout.class);
        target.wbRl = Utils.findRequiredViewAsType(source, R.id.wb_rl, "field 'wbRl'", RelativeLayout.class);
        target.privacyRl = Utils.findRequiredViewAsType(source, R.id.privacy_rl, "field 'privacyRl'", RelativeLayout.class);
        target.unRegisterRl = Utils.findRequiredViewAsType(source, R.id.un_register_rl, "field 'unRegisterRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoutBtn = null;
        target.collectRl = null;
        target.wbRl = null;
        target.privacyRl = null;
        target.unRegisterRl = null;
    }
}
