/*
 * Binds ListAct for ButterKnife by finding the left title image in the given root view and routing
 * debounced clicks on it to OnClickView. unbind clears the listener and the stored view. It works
 * once; a second call throws IllegalStateException.
 */
package locke.greenhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import locke.greenhouse.R;

public class ListAct_ViewBinding implements Unbinder {
  private ListAct target;

  private View ivImageLeftView;

  @UiThread
  public ListAct_ViewBinding(ListAct target) {
    // Binds against the window's decor view, so the image must already be in the inflated layout;
    // findRequiredView fails if it is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListAct_ViewBinding(final ListAct target, View source) {
    this.target = target;

    View view;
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
    ListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivImageLeftView.setOnClickListener(null);
    ivImageLeftView = null;
  }
}
