/*
 * Lists houses from a filtered search, with four spinners (area, price range, room type,
 * renovation type) and a keyword box whose results replace the list. The filter options come from
 * the Serializable "DATA" extra on the host activity's intent, and the first entry of each option
 * list seeds the current ids before page 1 loads. Each spinner change resets page to 1 and reloads
 * through showHousesListData with tag 2. Load-more requests the next page with tag 1, and etSearch
 * fetches keyword matches. page, isLoad and keywordShown are shared across these paths and decide
 * whether a request is sent and how its rows reach the adapter.
 */
package locke.greenhouse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.activity.HousesDetailsAct;
import locke.greenhouse.activity.MapLookAct;
import locke.greenhouse.activity.ReportClientAct;
import locke.greenhouse.adapter.XRecyclerviewAdapter;
import locke.greenhouse.bean.HousesListBean;
import locke.greenhouse.bean.SelectInfoBean;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.customview.SpinnerOnSelectedListener;

import okhttp3.Call;

public class FinalFragment extends Fragment implements XRecyclerView.LoadingListener, XRecyclerviewAdapter.OnItemClickListener, View.OnClickListener, XRecyclerviewAdapter.OnTextViewClickListener, TextWatcher {
    private View view;
    private TextView tvSearch, tvMap;
    private EditText etSearch;
    private Spinner acsArea, acsPrice, acsHomeType, acsHome;
    private XRecyclerView xRecyclerView;

    private XRecyclerviewAdapter adapter;
    /**
     * Passed to the adapter at construction; the error paths clear it directly and then notify the
     * adapter.
     */
    private List<HousesListBean.DataBean> beanList = new ArrayList<>();
    /**
     * Stays false until the first list request answers, whether it succeeds or fails; spinner
     * callbacks reload only once it is true.
     */
    private boolean isLoad = false;
    /*动态参数 进行列表刷新数据的保存*/
    private String currentAreaId, currentPrice, currentHouseType, currentDecoration;
    /**
     * The next page to request; it advances only when a request returns a non-empty data list, and
     * every filter change sets it back to 1.
     */
    private int page = 1;
    /** Keyword results come whole, so load-more adds nothing under them until the filters load again. */
    private boolean keywordShown;
    /**
     * Filter options read from the activity intent; each of its four lists must be non-empty,
     * because their first entries seed the current ids.
     */
    private SelectInfoBean.DataBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_final, container, false);
        // Must be read before initView, which builds every spinner adapter from this bean.
        bean = (SelectInfoBean.DataBean) getActivity().getIntent().getSerializableExtra("DATA");
        initView();
        // These defaults match each spinner's initial position 0, so the first request uses the
        // first option of every filter.
        currentAreaId = bean.getArea().get(0).getId();
        currentPrice = bean.getPrice_section().get(0).getId();
        currentHouseType = bean.getRoom().get(0).getId();
        currentDecoration = bean.getRenovation_type().get(0).getId();
        initAdapter();
        showHousesListData(1);
        return view;
    }

    /**
     * 初始化所有View
     */
    private void initView() {
        etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);
        tvSearch = view.findViewById(R.id.tvSearch);
        tvMap = view.findViewById(R.id.tvMap);
        tvSearch.setOnClickListener(this);
        tvMap.setOnClickListener(this);
        acsArea = view.findViewById(R.id.acsArea);
        acsPrice = view.findViewById(R.id.acsPrice);
        acsHomeType = view.findViewById(R.id.acsHomeType);
        acsHome = view.findViewById(R.id.acsHome);
        xRecyclerView = view.findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        xRecyclerView.setLoadingListener(this);
        List<SelectInfoBean.DataBean.AreaBean> area = bean.getArea();
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, area);
        adapter.setDropDownViewResource(R.layout.item_spinner2);
        acsArea.setAdapter(adapter);
        // The selection is set before the listener is attached, and the isLoad check in the
        // listener keeps any early callback from sending a request before the first load has
        // answered.
        acsArea.setSelection(0, true);
        acsArea.setOnItemSelectedListener(new SpinnerOnSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that backs this spinner's adapter, so it maps
                // straight to the chosen option's id.
                currentAreaId = bean.getArea().get(position).getId();
                page = 1;
                if (isLoad) {
                    showHousesListData(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<SelectInfoBean.DataBean.PriceSectionBean> priceSection = bean.getPrice_section();
        ArrayAdapter adapter1 = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, priceSection);
        adapter1.setDropDownViewResource(R.layout.item_spinner2);
        acsPrice.setAdapter(adapter1);
        acsPrice.setSelection(0, true);
        acsPrice.setOnItemSelectedListener(new SpinnerOnSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentPrice = bean.getPrice_section().get(position).getId();
                page = 1;
                if (isLoad) {
                    showHousesListData(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<SelectInfoBean.DataBean.RoomBean> room = bean.getRoom();
        ArrayAdapter adapter2 = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, room);
        adapter2.setDropDownViewResource(R.layout.item_spinner2);
        acsHomeType.setAdapter(adapter2);
        acsHomeType.setSelection(0, true);
        acsHomeType.setOnItemSelectedListener(new SpinnerOnSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentHouseType = bean.getRoom().get(position).getId();
                page = 1;
                if (isLoad) {
                    showHousesListData(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        List<SelectInfoBean.DataBean.RenovationTypeBean> renovationType = bean.getRenovation_type();
        ArrayAdapter adapter3 = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, renovationType);
        adapter3.setDropDownViewResource(R.layout.item_spinner2);
        acsHome.setAdapter(adapter3);
        acsHome.setSelection(0, true);
        acsHome.setOnItemSelectedListener(new SpinnerOnSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentDecoration = bean.getRenovation_type().get(position).getId();
                page = 1;
                if (isLoad) {
                    showHousesListData(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new XRecyclerviewAdapter(getActivity(), beanList);
        adapter.setItemClickListener(this);
        adapter.setTextViewClickListener(this);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the indicator; it sends no request and keeps the current rows.
        xRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Keyword results are not paged, so load-more ends at once while they are shown.
        if (keywordShown) {
            xRecyclerView.loadMoreComplete();
            return;
        }
        showHousesListData(1);
    }

    /**
     * 根据动态参数请求服务器获取数据
     */
    private void showHousesListData(final int tag) {
        // Any filter or paging request ends keyword mode, so load-more works again after it.
        keywordShown = false;
        OkHttpUtils.get().url("https://www.housing-service.example/user.php?m=Member&c=home&a=index_search")
                .addParams("page", "" + page)
                .addParams("address", currentAreaId)
                .addParams("price", currentPrice)
                .addParams("room", currentHouseType)
                .addParams("renovationType", currentDecoration)
                .addParams("loginUserId", Hawk.get("userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // isLoad is set on error too, so a failed first load still lets the spinners
                // reload.
                isLoad = true;
                new MyToast(getActivity()).showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                isLoad = true;
                HousesListBean bean = new Gson().fromJson(response, HousesListBean.class);
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        // Tag 1 (first load, load-more) passes the rows to upGradeData, and tag 2
                        // (filter change) passes them to SelectData.
                        if (tag == 1) {
                            adapter.upGradeData(bean.getData());
                        } else {
                            adapter.SelectData(bean.getData());
                        }
                        // page grows only on a non-empty result; a status-1 response with no data
                        // leaves both the rows and page as they were.
                        page++;
                    }
                } else {
                    // A non-1 status clears the list only for a filter change, so a failed
                    // load-more keeps the rows already shown.
                    if (tag == 2) {
                        beanList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after either callback and ends both indicators, whichever gesture started
                // the request.
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(HousesListBean.DataBean bean, int position) {
        // The extras carry the tapped row's id, price, address, image and title under fixed keys.
        startActivity(new Intent(getActivity(), HousesDetailsAct.class).putExtra("ID", bean.getId())
                .putExtra("PRICE", bean.getPrice())
                .putExtra("ADDRESS", bean.getAddress())
                .putExtra("IMG", bean.getImg())
                .putExtra("TITLE", bean.getTitle()));
    }

    /**
     * 根据输入框的关键字获取搜索结果
     */
    private void etSearch(String value) {
        // Unlike showHousesListData, this request ignores page and the spinner filters and sends
        // only the keyword and the user id.
        OkHttpUtils.get().url("https://www.housing-service.example/user.php?m=Member&c=home&a=top_search")
                .addParams("keywords", value)
                .addParams("loginUserId", Hawk.get("userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // This error path leaves isLoad unchanged.
                new MyToast(getActivity()).showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                HousesListBean bean = new Gson().fromJson(response, HousesListBean.class);
                // A status-1 response with an empty list leaves the current rows in place, while
                // any other status clears them.
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        // The keyword results stand for the whole list; load-more adds nothing under
                        // them, and a filter change starts again from page 1.
                        keywordShown = true;
                        page = 2;
                        adapter.SelectData(bean.getData());
                    }
                } else {
                    beanList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearch:
                // The keyword is trimmed, so a box holding only spaces searches with an empty
                // string.
                etSearch(etSearch.getText().toString().trim());
                break;
            case R.id.tvMap:
                startActivity(new Intent(getActivity(), MapLookAct.class));
                break;
        }

    }

    /**
     * 报备客户时点击执行的逻辑
     */
    @Override
    public void onTextViewClick(HousesListBean.DataBean bean, int position) {
        // The activity starts this with request code 6, so the result goes to the activity's
        // onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(new Intent(getActivity(), ReportClientAct.class).putExtra("DATA", bean), 6);
    }

    /**
     * 和EditText的输入有关
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, but only a fully cleared box sends a request; typing alone never
        // starts a search.
        if (s.length() == 0) {
            etSearch("");//输入框清空时 以空关键字重新搜索
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
