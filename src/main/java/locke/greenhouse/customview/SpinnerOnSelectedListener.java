package locke.greenhouse.customview;

import android.widget.AdapterView;

/**
 * A spinner listener that only needs onItemSelected.
 */
public abstract class SpinnerOnSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
