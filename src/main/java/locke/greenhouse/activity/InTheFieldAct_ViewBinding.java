/*
 * Wires InTheFieldAct's views for ButterKnife. It looks up the radio group and the left title
 * image in the given root view, assigns the group to the activity field, and routes debounced
 * clicks on the image to OnClickView. unbind reverses this and works only once; a second call
 * throws because target is already null.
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

public class InTheFieldAct_ViewBinding implements Unbinder {
  private InTheFieldAct target;

  private View ivImageLeftView;

  @UiThread
  public InTheFieldAct_ViewBinding(InTheFieldAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InTheFieldAct_ViewBinding(final InTheFieldAct target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ivImageLeft, "method 'OnClickView'");
    ivImageLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InTheFieldAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;

    // Removing the listener drops the anonymous callback, which holds a reference to the activity.
    ivImageLeftView.setOnClickListener(null);
    ivImageLeftView = null;
  }
}
