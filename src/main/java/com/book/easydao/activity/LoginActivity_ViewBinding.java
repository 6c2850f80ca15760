/*
 * Assigns the ten view fields of LoginActivity from views found by id under a root view, and nulls
 * them all again in unbind.
 */
package com.book.easydao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.easydao.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The one-argument form binds against the activity window's decor view, which only holds the
   * layout's views once content has been set.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, and the message
    // names the field. Renaming an id in activity_login therefore fails at bind time.
    target.headBackground = Utils.findRequiredViewAsType(source, R.id.head_background, "field 'headBackground'", ImageView.class);
    target.goToRegister = Utils.findRequiredViewAsType(source, R.id.go_to_register, "field 'goToRegister'", LinearLayout.class);
    target.forgetText = Utils.findRequiredViewAsType(source, R.id.forget_text, "field 'forgetText'", TextView.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.agreeCheckbox = Utils.findRequiredViewAsType(source, R.id.agree_checkbox, "field 'agreeCheckbox'", CheckBox.class);
    target.wbText = Utils.findRequiredViewAsType(source, R.id.wb_text, "field 'wbText'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, because target is cleared first and the second call sees null.
    // Nulling each field drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBackground = null;
    target.goToRegister = null;
    target.forgetText = null;
    target.phoneEdit = null;
    target.passwordEdit = null;
    target.loginBtn = null;
    target.agreeCheckbox = null;
    target.wbText = null;
    target.rl = null;
    target.privacyText = null;
  }
}
