/*
 * Shows a three-tab TabLayout and swaps child fragments inside a single frame container. The "TAB"
 * argument chooses between two families of children: when it is 1, the DayFragments,
 * MonthFragments and YearFragments instances built from the mobile argument; otherwise the
 * no-argument DayFragment, MonthFragment and YearFragment. getInstance packs the arguments,
 * onCreateView reads them before initView builds the tabs and adds the day child, and
 * onTabSelected routes each tab through switchFragment. currentFragment is shared by these methods
 * and always points at the child on screen.
 */
package locke.greenhouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import locke.greenhouse.R;

public class JournalFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private DayFragment dayFragment;
    private MonthFragment monthFragment;
    private YearFragment yearFragment;

    private DayFragments dayFragments;
    private MonthFragments monthFragments;
    private YearFragments yearFragments;

    private View view;
    private Fragment currentFragment;
    private String mobile;

    /**
     * Only the value 1 selects the mobile-bound family; 0 or any other value selects the plain
     * one.
     */
    private int TABS=0;

    /**
     * The bundle keys "mobile" and "TAB" must match the ones read in onCreateView.
     */
    public static Fragment getInstance(String mobile,int TABS) {
        Fragment fragment = new JournalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putInt("TAB", TABS);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_journal, container, false);
        // This expects the fragment to come from getInstance; without arguments the reads below
        // have no bundle to read from.
        Bundle bundle=getArguments();
        mobile=bundle.getString("mobile");
        TABS=bundle.getInt("TAB");
        Log.v("ssss",mobile+"   "+TABS);
        initView();
        return view;
    }

    private void initView() {
        tabLayout= view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("日"));
        tabLayout.addTab(tabLayout.newTab().setText("周"));
        tabLayout.addTab(tabLayout.newTab().setText("月"));
        // The listener is registered after the tabs are added, so adding them cannot reach
        // onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
        if (TABS==1){
            dayFragments= (DayFragments) DayFragments.getInstance(mobile);

            monthFragments= (MonthFragments) MonthFragments.getInstance(mobile);
            yearFragments= (YearFragments) YearFragments.getInstance(mobile);

            // Only the day child is added up front; the other two are added by switchFragment when
            // first selected.
            getChildFragmentManager().beginTransaction().add(R.id.frameLayout,dayFragments).commit();
            currentFragment=dayFragments;
        }else {
            dayFragment=new DayFragment();

            monthFragment=new MonthFragment();
            yearFragment=new YearFragment();

            getChildFragmentManager().beginTransaction().add(R.id.frameLayout,dayFragment).commit();
            currentFragment=dayFragment;
        }

    }

    /**
     * Hides the current child and then adds the target if it is new or shows it if it is already
     * added, so children keep their state. For example, the first selection of tab 2 adds the
     * month child, and a later return to tab 0 only hides and shows.
     */
    private void switchFragment(Fragment fragment){
        if (currentFragment!=fragment){
            if (!fragment.isAdded()){
                getChildFragmentManager().beginTransaction().hide(currentFragment).add(R.id.frameLayout,fragment).commit();
            }else {
                getChildFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            currentFragment=fragment;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 goes to the day child, 1 to the year child and 2 to the month child, in
        // whichever family TABS selected.
        switch (tab.getPosition()){
            case 0:
                if (TABS==1){
                    switchFragment(dayFragments);
                }else {
                    switchFragment(dayFragment);
                }
                break;
            case 1:
                if (TABS==1){
                    switchFragment(yearFragments);
                }else {
                    switchFragment(yearFragment);
                }
                break;
            case 2:
                if (TABS==1){
                    switchFragment(monthFragments);
                }else {
                    switchFragment(monthFragment);
                }
                break;
        }
    }

    /**
     * These are empty because TabLayout.OnTabSelectedListener requires them.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
