/*
 * Connects the back image in WebViewAct to its OnClickView method through a click listener that
 * drops repeated taps, and undoes that connection in unbind.
 */
package locke.greenhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import locke.greenhouse.R;

public class WebViewAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. The null check makes a second unbind throw.
   */
  private WebViewAct target;

  private View ivImageLeftView;

  @UiThread
  public WebViewAct_ViewBinding(WebViewAct target) {
    // Searches the whole window's decor view for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewAct_ViewBinding(final WebViewAct target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent. The message names the method it was meant for.
    view = Utils.findRequiredView(source, R.id.ivImageLeft, "method 'OnClickView'");
    ivImageLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener removes the view's reference to the activity.
    ivImageLeftView.setOnClickListener(null);
    ivImageLeftView = null;
  }
}
