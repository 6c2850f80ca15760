/*
 * Connects HomeFragment's ten view fields to an inflated layout: the constructor looks up each
 * view by id, requiring it to exist with the named type, and unbind sets every field back to null.
 * The binding holds the fragment until unbind is called.
 */
package com.book.easydao.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * If an id is missing or its view has another type, the lookup throws naming the field, so a
   * layout change surfaces when the view is bound.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.bigBackground = Utils.findRequiredViewAsType(source, R.id.big_background, "field 'bigBackground'", ImageView.class);
    target.insideImage = Utils.findRequiredViewAsType(source, R.id.inside_image, "field 'insideImage'", ImageView.class);
    target.musicCb = Utils.findRequiredViewAsType(source, R.id.music_cb, "field 'musicCb'", CheckBox.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.mottoAuthor = Utils.findRequiredViewAsType(source, R.id.motto_author, "field 'mottoAuthor'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", ImageView.class);
    target.likeCb = Utils.findRequiredViewAsType(source, R.id.like_cb, "field 'likeCb'", CheckBox.class);
    target.collectCb = Utils.findRequiredViewAsType(source, R.id.collect_cb, "field 'collectCb'", CheckBox.class);
    target.paste = Utils.findRequiredViewAsType(source, R.id.paste, "field 'paste'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws; the target is nulled first so the binding no longer refers to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigBackground = null;
    target.insideImage = null;
    target.musicCb = null;
    target.dateText = null;
    target.content = null;
    target.mottoAuthor = null;
    target.refresh = null;
    target.likeCb = null;
    target.collectCb = null;
    target.paste = null;
  }
}
