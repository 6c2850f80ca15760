/*
 * Binds RegisterActivity's ButterKnife fields to views from its layout and clears them again. The
 * one-argument constructor searches from the window's decor view. The two-argument constructor
 * looks up each id with findRequiredViewAsType, which throws if the view is missing or of the
 * wrong type. unbind nulls every bound field and can run only once: the first call clears target,
 * so a second call throws IllegalStateException.
 */
package com.book.easydao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the bindings as cleared.
   */
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.goToLogin = Utils.findRequiredViewAsType(source, R.id.go_to_login, "field 'goToLogin'", LinearLayout.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.codeBtn = Utils.findRequiredViewAsType(source, R.id.code_btn, "field 'codeBtn'", Button.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'registerBtn'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.agreeCheckbox = Utils.findRequiredViewAsType(source, R.id.agree_checkbox, "field 'agreeCheckbox'", CheckBox.class);
    target.wbText = Utils.findRequiredViewAsType(source, R.id.wb_text, "field 'wbText'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local before target is nulled, so the fields below can still be
    // cleared through it.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goToLogin = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.passwordEdit = null;
    target.registerBtn = null;
    target.back = null;
    target.agreeCheckbox = null;
    target.wbText = null;
    target.privacyText = null;
  }
}
