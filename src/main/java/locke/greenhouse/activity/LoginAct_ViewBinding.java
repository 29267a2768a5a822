/*
 * Binds LoginAct for ButterKnife. It finds the radio group and assigns it to the activity field,
 * and it sends debounced clicks from both the right title text and the logo to the same onClick,
 * which tells them apart by view id. unbind nulls the field, detaches both listeners and drops the
 * views. It may run only once; after that it throws IllegalStateException.
 */
package locke.greenhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import locke.greenhouse.R;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  private View tvTitleRightView;

  private View ivLogoView;

  @UiThread
  public LoginAct_ViewBinding(LoginAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAct_ViewBinding(final LoginAct target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tvTitleRight, "method 'onClick'");
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local variable view is reused, so each listener is attached before view is reassigned to
    // the next lookup.
    view = Utils.findRequiredView(source, R.id.ivLogo, "method 'onClick'");
    ivLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;

    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    ivLogoView.setOnClickListener(null);
    ivLogoView = null;
  }
}
