/*
 * Binds DetailActivity's banner and background image by id from the activity's view tree. unbind()
 * nulls both fields so the views can be released.
 */
package com.book.easydao.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;
import com.youth.banner.Banner;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target) {
    // Without a source view, the decor view of the window is searched.
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.bigBackground = Utils.findRequiredViewAsType(source, R.id.big_background, "field 'bigBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.bigBackground = null;
  }
}
