/*
 * Connects ForgetPasswordAct to its layout. The constructor looks up five views by id, stores them
 * in the activity's fields, and routes clicks on the send, back and find views to OnClickView. It
 * keeps its own references to the three clickable views so that unbind can detach their listeners
 * and clear the activity's fields. unbind succeeds only once per instance.
 */
package locke.greenhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import locke.greenhouse.R;

public class ForgetPasswordAct_ViewBinding implements Unbinder {
  private ForgetPasswordAct target;

  private View sendCodeView;

  private View imageLeftView;

  private View findView;

  @UiThread
  public ForgetPasswordAct_ViewBinding(ForgetPasswordAct target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordAct_ViewBinding(final ForgetPasswordAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, so layout
    // changes need matching edits here.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.etNewPwd, "field 'etNewPwd'", EditText.class);
    target.etConFirmPwd = Utils.findRequiredViewAsType(source, R.id.etConFirmPwd, "field 'etConFirmPwd'", EditText.class);
    // tvSendCode is both a field and a click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'OnClickView'");
    target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, in addition to the
    // disabled state that sendCode sets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivImageLeft, "method 'OnClickView'");
    imageLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFind, "method 'OnClickView'");
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordAct target = this.target;
    // A second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target marks the binding as cleared for the check above.
    this.target = null;

    target.etMobile = null;
    target.etCode = null;
    target.etNewPwd = null;
    target.etConFirmPwd = null;
    target.tvSendCode = null;

    // Listeners are removed so the views stop calling back into the activity after unbind.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    imageLeftView.setOnClickListener(null);
    imageLeftView = null;
    findView.setOnClickListener(null);
    findView = null;
  }
}
