/*
 * Shows a reduced profile screen. onCreateView reads mobile, TAB, name and image from the
 * arguments, logs them, and initview looks up the avatar, name, calculator and exit views, but
 * sets no listeners or values. getInstance builds the argument bundle with the same keys that
 * onCreateView reads.
 */
package locke.greenhouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import locke.greenhouse.R;

/**
 * 类描述：个人
 */
public class PersonalFragments extends Fragment {

    private View view;
    private String mobile;
    private String image;
    private String name;
    private CircleImageView civHead;
    private int TABS = 0;
    private TextView tvName, tvCalculator, tvExit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personals, container, false);
        // Requires arguments set through getInstance; without them getArguments() returns null
        // here.
        mobile = getArguments().getString("mobile");
        TABS = getArguments().getInt("TAB");
        name = getArguments().getString("name");
        image = getArguments().getString("image");
        Log.v("ssss", "" + TABS + "  " + mobile + "  " + name + "  " + image);
        initview();
        return view;
    }

    private void initview() {
        civHead = view.findViewById(R.id.civHead);
        tvName = view.findViewById(R.id.tvName);
        tvCalculator = view.findViewById(R.id.tvCalculator);
        tvExit = view.findViewById(R.id.tvExit);
    }

    /**
     * Factory for this fragment. TABS is stored under the key "TAB", which matches the getInt call
     * in onCreateView.
     */
    public static Fragment getInstance(String mobile, int TABS, String name, String image) {
        Fragment fragment = new PersonalFragments();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putInt("TAB", TABS);
        bundle.putString("name", name);
        bundle.putString("image", image);
        fragment.setArguments(bundle);
        return fragment;
    }
}
