/*
 * Lists the questions asked about one estate, three per page, and lets the user post a new one.
 * onCreateView builds the views, starts a GET request with sign "6" and attaches an adapter. The
 * response replaces allList with the server's questions, shows the first page and fills a category
 * spinner whose selection sets questionType. The previous/next buttons shift the page counter,
 * which getSplitList clamps before slicing allList. Submit checks the title, content and category,
 * then sends them while a loading dialog is shown.
 */
package locke.greenhouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.HousesQuestionAdapter;
import locke.greenhouse.bean.HouseQuestionsBean;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;

import okhttp3.Call;

public class DetailsSevFragment extends Fragment implements View.OnClickListener {
    private TextView tvLast, tvNext, tvPage, tvSubmitQuestion;
    private RecyclerView recyclerView;
    private EditText etContent, etTitle;
    private Spinner spinner;
    /**
     * Starts as an empty list handed to the adapter; the response replaces the reference with the
     * server's list, and every page shown is a slice of it.
     */
    private List<HouseQuestionsBean.DataBean.WendaBean> allList = new ArrayList<>();
    /**
     * One-based page number. It can leave the valid range after a click, but getSplitList pulls it
     * back before slicing.
     */
    private int count = 1;
    /**
     * Set only when a spinner item is selected, so it stays null until the categories have loaded,
     * and submission is blocked until then.
     */
    private String questionType = null;
    private MyToast myToast;
    private View view;
    private LoadingDialog dialog;
    private HousesQuestionAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details7, container, false);
        initView();
        GetData();
        // The adapter is created after GetData has started, but the request runs asynchronously,
        // so the adapter exists by the time the handler calls upGradeData.
        adapter = new HousesQuestionAdapter(getActivity(), allList);
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void GetData() {
        OkHttpUtils
                .get()
                .addParams("sign", "6")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("houseId", getArguments().getString("ID"))
                .url("https://www.house-portal.example/user.php?m=Member&c=home&a=lp_index").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myToast.showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final HouseQuestionsBean houseQuestionsBean = new Gson().fromJson(response, HouseQuestionsBean.class);
                        if (houseQuestionsBean.getStatus() == 1) {
                            // Questions are taken only when the list is non-empty; otherwise
                            // allList stays empty, the adapter keeps its initial list and the page
                            // buttons change nothing on screen.
                            if (houseQuestionsBean.getData().getWenda() != null && !houseQuestionsBean.getData().getWenda().isEmpty()) {
                                allList = houseQuestionsBean.getData().getWenda();
                                adapter.upGradeData(getSplitList());
                            }
                            // ArrayAdapter shows each category using the item's toString as its
                            // text.
                            ArrayAdapter<HouseQuestionsBean.DataBean.AskCateBean> typeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, houseQuestionsBean.getData().getAsk_cate());
                            spinner.setAdapter(typeAdapter);
                            // A Spinner normally reports its initial first item once the adapter
                            // is set, so questionType usually gets the first category's id without
                            // any user action.
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    HouseQuestionsBean.DataBean.AskCateBean bean = houseQuestionsBean.getData().getAsk_cate().get(position);
                                    questionType = bean.getId();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }
                    }
                });
    }


    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        //禁止recyclerview滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        tvLast = view.findViewById(R.id.last);
        tvNext = view.findViewById(R.id.next);
        tvPage = view.findViewById(R.id.tvPageShow);
        tvSubmitQuestion = view.findViewById(R.id.submitQuesTion);
        etContent = view.findViewById(R.id.etContent);
        etTitle = view.findViewById(R.id.etTitle);
        spinner = view.findViewById(R.id.spinner);
        tvLast.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvSubmitQuestion.setOnClickListener(this);
        myToast = new MyToast(getActivity());
        dialog = new LoadingDialog(getActivity(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.last: {
                // The counter moves without bounds here and getSplitList clamps it. With an empty
                // allList the counter still changes, but the page label is not refreshed.
                count--;
                if (!allList.isEmpty()) {
                    adapter.upGradeData(getSplitList());
                }
            }
            break;
            case R.id.next: {
                count++;
                if (!allList.isEmpty()) {
                    adapter.upGradeData(getSplitList());
                }
            }
            break;
            case R.id.submitQuesTion: {
                submitQuestion();
            }
            break;
        }
    }

    /**
     * 设置分页
     */
    public List<HouseQuestionsBean.DataBean.WendaBean> getSplitList() {
        // The page size j is 3 and i is the page count, rounded up: 7 questions give 7/3 = 2, plus
        // 1 for the remainder, so 3 pages.
        int i;
        int j = 3;
        int size = allList.size();
        if (size % j == 0) {
            i = size / j;
        } else {
            i = (size / j) + 1;
        }
        // The upper clamp runs before the lower one, so for an empty list (i = 0) the counter ends
        // at 1 and the slice below is empty (start 0, end 0).
        if (count > i) {
            count = i;
        }
        if (count < 1) {
            count = 1;
        }
        // For page 3 of 7 questions: start is 6 and end is min(9, 7) = 7, so one question is
        // shown. The page label is updated here as a side effect.
        int start = (count - 1) * j;
        int end = count * j <= size ? count * j : size;
        tvPage.setText(count + "");
        // subList returns a view backed by allList, not a copy.
        return allList.subList(start, end);
    }

    /**
     * 提交问题
     */
    private void submitQuestion() {
        // Checks run in the order title, content, category; the first one that fails shows its
        // toast and returns without sending a request.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            myToast.showToast("请输入标题内容");
            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            myToast.showToast("请输入具体问题");
            return;
        }
        if (TextUtils.isEmpty(questionType)) {
            myToast.showToast("请选择所属分类");
            return;
        }
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        dialog.show();
        OkHttpUtils.get()
                .url("https://www.house-portal.example/user.php?m=Member&c=home&a=ask_add")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("title", etTitle.getText().toString().trim())
                .addParams("info", etContent.getText().toString().trim())
                .addParams("cateId", questionType)
                .addParams("houseId", getArguments().getString("ID"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("提交失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                RegistBean registBean = new Gson().fromJson(response, RegistBean.class);
                // The server's message is shown whatever the status, but only status 1 clears the
                // two fields, so a rejected question stays in place to be edited and sent again.
                if (registBean.getStatus() == 1) {
                    //问题提交成功
                    etContent.setText("");
                    etTitle.setText("");
                }
                myToast.showToast(registBean.getMsg());
            }
        });
    }
}
