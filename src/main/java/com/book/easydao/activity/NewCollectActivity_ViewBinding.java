/*
 * Binds NewCollectActivity's list, refresh layout, title text and back icon to views looked up by
 * id, and clears those fields again on unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any given root. Utils.findRequiredViewAsType fails
 * when a view is missing or has the wrong type, so the layout must contain all four ids.
 */
package com.book.easydao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewCollectActivity_ViewBinding implements Unbinder {
  private NewCollectActivity target;

  public NewCollectActivity_ViewBinding(NewCollectActivity target) {
    // Delegates to the general constructor with the window's whole decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public NewCollectActivity_ViewBinding(NewCollectActivity target, View source) {
    this.target = target;

    target.dataRc = Utils.findRequiredViewAsType(source, R.id.data_rc, "field 'dataRc'", RecyclerView.class);
    target.sml = Utils.findRequiredViewAsType(source, R.id.sml, "field 'sml'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewCollectActivity target = this.target;
    // A binding can be unbound only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRc = null;
    target.sml = null;
    target.title = null;
    target.back = null;
  }
}
