/*
 * Looks up data_rc in the inflated view and stores it in ClassFragment's dataRc field; unbind
 * later clears that field and forgets the fragment.
 */
package com.book.easydao.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;

public class ClassFragment_ViewBinding implements Unbinder {
    private ClassFragment target;

    @UiThread
    public ClassFragment_ViewBinding(ClassFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException if the layout has no data_rc or it is not a RecyclerView.
        target.dataRc = Utils.findRequiredViewAsType(source, R.id.data_rc, "field 'dataRc'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ClassFragment target = this.target;
        // A second unbind fails because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataRc = null;
    }
}
