/*
 * Connects HousesDetailsAct's bound fields and its OnClickView handler to the layout. The
 * constructor looks up each required view under the source view, casts it and stores it on the
 * activity. It then gives tvContent, ivImageRight and ivImageLeft a debouncing click listener that
 * forwards to OnClickView. unbind undoes this once: it nulls the activity fields, removes the
 * three listeners, and throws if it is called again.
 */
package locke.greenhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import locke.greenhouse.R;

public class HousesDetailsAct_ViewBinding implements Unbinder {
  private HousesDetailsAct target;

  /**
   * The three views that get click listeners, kept so that unbind can remove the listeners.
   */
  private View view2131296642;
  private View view2131296430;
  private View view2131296429;

  @UiThread
  public HousesDetailsAct_ViewBinding(HousesDetailsAct target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HousesDetailsAct_ViewBinding(final HousesDetailsAct target, View source) {
    this.target = target;

    target.civHouse = Utils.findRequiredViewAsType(source, R.id.civHouses, "field 'civHouse'", CircleImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tvTwo, "field 'tvTwo'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tvThree, "field 'tvThree'", TextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tvFour, "field 'tvFour'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // tvContent is both a bound field and a click source, so it is found once as a plain View,
    // then cast and given a listener.
    view2131296642 = Utils.findRequiredView(source, R.id.tvContent, "field 'tvContent' and method 'OnClickView'");
    target.tvContent = Utils.castView(view2131296642, R.id.tvContent, "field 'tvContent'", TextView.class);
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a double tap calls OnClickView only once.
    view2131296642.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    view2131296430 = Utils.findRequiredView(source, R.id.ivImageRight, "method 'OnClickView'");
    view2131296430.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    view2131296429 = Utils.findRequiredView(source, R.id.ivImageLeft, "method 'OnClickView'");
    view2131296429.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HousesDetailsAct target = this.target;
    // Clearing target before anything else makes a second unbind throw rather than touch fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civHouse = null;
    target.tvPrice = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.tvFour = null;
    target.tvAddress = null;
    target.recyclerView = null;
    target.tvContent = null;
    target.linearLayout = null;

    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
