/*
 * Provides a base fragment that calls lazyLoad once its view exists and the user can see it, and
 * calls stopLoad when it turns invisible after a load. Both onCreateView and setUserVisibleHint go
 * through isCanLoadData, because either can come first. isInit and isLoad are reset in
 * onDestroyView, so a recreated view loads again. Subclasses supply the layout id and lazyLoad.
 */
package locke.greenhouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**---Fragment懒加载BaseFragment：
 --- 可见时加载数据（lazyLoad），加载后不可见时停止加载（stopLoad）
 */
public abstract class LazyLoadFragment extends Fragment {

    protected boolean isInit = false;//view是否创建完成完成
    protected boolean isLoad = false;//是否加载完成
    private View view;

    protected abstract int setContentView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("LazyLoadFragment", "onCreateView");
        view = inflater.inflate(setContentView(), container, false);
        isInit = true;
        // If setUserVisibleHint arrived before the view existed, it returned early; this call
        // catches that case.
        isCanLoadData();
        return view;
    }

    /**
     * Fragment是否可见
     *
     * @param isVisibleToUser true为可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("LazyLoadFragment", "setUserVisibleHint");
        isCanLoadData();
    }

    protected View getContentView() {
        return view;
    }

    /**
     * isInit onCreateView执行OK
     * 可见时加载，不可见且已加载时停止加载
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            // This runs every time the fragment becomes visible, not only the first time; isLoad
            // just enables stopLoad.
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }


    protected abstract void lazyLoad();

    protected void stopLoad() {
    }

    protected <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }
}
