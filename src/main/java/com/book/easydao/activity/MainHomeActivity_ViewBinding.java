/*
 * Connects MainHomeActivity's annotated view fields to the views with the matching ids and
 * detaches them again. Construction looks up each id under the given root view, which is the
 * window's decor view when only the activity is passed, and casts it to the field's type. unbind
 * must come after construction and only once: it sets every bound field back to null, and a second
 * call throws.
 */
package com.book.easydao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;

public class MainHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already gone.
   */
  private MainHomeActivity target;

  @UiThread
  public MainHomeActivity_ViewBinding(MainHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainHomeActivity_ViewBinding(MainHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is of another
    // type, so a missing view fails at bind time rather than at first use.
    target.classBtn = Utils.findRequiredViewAsType(source, R.id.class_btn, "field 'classBtn'", LinearLayout.class);
    target.classIcon = Utils.findRequiredViewAsType(source, R.id.class_icon, "field 'classIcon'", ImageView.class);
    target.classText = Utils.findRequiredViewAsType(source, R.id.class_text, "field 'classText'", TextView.class);
    target.homeBtn = Utils.findRequiredViewAsType(source, R.id.home_btn, "field 'homeBtn'", LinearLayout.class);
    target.homeIcon = Utils.findRequiredViewAsType(source, R.id.home_icon, "field 'homeIcon'", ImageView.class);
    target.homeText = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'homeText'", TextView.class);
    target.mineBtn = Utils.findRequiredViewAsType(source, R.id.mine_btn, "field 'mineBtn'", LinearLayout.class);
    target.mineIcon = Utils.findRequiredViewAsType(source, R.id.mine_icon, "field 'mineIcon'", ImageView.class);
    target.mineText = Utils.findRequiredViewAsType(source, R.id.mine_text, "field 'mineText'", TextView.class);
    target.viewPage2 = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPage2'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeActivity target = this.target;
    // Guards against a second unbind: target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before nulling the fields, so the binding no longer holds the activity.
    this.target = null;

    target.classBtn = null;
    target.classIcon = null;
    target.classText = null;
    target.homeBtn = null;
    target.homeIcon = null;
    target.homeText = null;
    target.mineBtn = null;
    target.mineIcon = null;
    target.mineText = null;
    target.viewPage2 = null;
  }
}
