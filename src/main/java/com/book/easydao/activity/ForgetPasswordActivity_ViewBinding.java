/*
 * Assigns the seven view fields of ForgetPasswordActivity from views found by id under a root
 * view, and nulls them all again in unbind.
 */
package com.book.easydao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Binds against the window's decor view, which only contains the layout's views once content has
   * been set.
   */
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different class, and the
    // message names the field.
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.codeBtn = Utils.findRequiredViewAsType(source, R.id.code_btn, "field 'codeBtn'", Button.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.passwordAgainEdit = Utils.findRequiredViewAsType(source, R.id.password_again_edit, "field 'passwordAgainEdit'", EditText.class);
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'resetBtn'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws. Clearing target before the fields is what makes a repeated call
    // detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.passwordEdit = null;
    target.passwordAgainEdit = null;
    target.resetBtn = null;
    target.back = null;
  }
}
