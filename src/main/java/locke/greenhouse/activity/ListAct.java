/*
 * Shows a list of records handed over in the DATA extra and picks the adapter from the TAG extra.
 * TAG 1 uses VisitedAdapter set up with the TAB value; TAG 2 uses RecordListAdapter with clickable
 * rows. Tapping a record saves its position and opens ChactAct for a result with request code 333.
 * If that screen returns OK and the record's zhu_state was "0", the state becomes "1", the list is
 * redrawn, and this screen reports OK to its own caller.
 */
package locke.greenhouse.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.RecordListAdapter;
import locke.greenhouse.adapter.VisitedAdapter;
import locke.greenhouse.bean.RecordListBean;

public class ListAct extends BaseAct implements View.OnClickListener {

    private RecyclerView recyclerView;
    private VisitedAdapter visitedAdapter;
    private RecordListAdapter adapter;
    private List<RecordListBean.DataBean> list;

    @Override
    protected int loadLayout() {
        return R.layout.act_list;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("搜索");
        initView();
        // TAB defaults to -1 when the extra is absent. That value falls into the else branch
        // below, because only 1 takes the first branch.
        tab = getIntent().getIntExtra("TAB", -1);
        Log.v("tabssss", tab + "");
        if (getIntent().getIntExtra("TAG", -1) == 1) {
            visitedAdapter = new VisitedAdapter(R.layout.item_visited, (List) getIntent().getSerializableExtra("DATA"));
            visitedAdapter.show(tab);
            recyclerView.setAdapter(visitedAdapter);
        }
        // Only TAG 2 fills list and lets rows be tapped, so for TAG 1 position stays -1 and
        // onActivityResult never reads list.
        if (tab == 1) {
            if (getIntent().getIntExtra("TAG", -1) == 2) {
                list = (List) getIntent().getSerializableExtra("DATA");
                adapter = new RecordListAdapter(R.layout.item_record, list);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Saved before launching so that onActivityResult knows which row to
                        // update.
                        ListAct.this.position = position;
                        startActivityForResult(new Intent(ListAct.this, ChactAct.class).putExtra("DATA", (Serializable) list.get(position)).putExtra("TABS", tab), 333);
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        } else {
            if (getIntent().getIntExtra("TAG", -1) == 2) {
                list = (List) getIntent().getSerializableExtra("DATA");
                adapter = new RecordListAdapter(R.layout.item_record, list);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ListAct.this.position = position;
                        startActivityForResult(new Intent(ListAct.this, ChactAct.class).putExtra("DATA", (Serializable) list.get(position)).putExtra("TABS", tab), 333);
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        }

    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
        }
    }

    @OnClick({R.id.ivImageLeft})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
        }
    }

    /**
     * position stays -1 until a row is tapped. tab holds the TAB extra and is forwarded to
     * ChactAct as TABS.
     */
    private int position = -1;
    private int tab = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != 333) {
            return;
        }
        // Only a row still at "0" changes, so a second OK return for the same row leaves both the
        // row and this screen's result untouched.
        if (position != -1 && "0".equals(list.get(position).getZhu_state())) {
            list.get(position).setZhu_state("1");
            adapter.notifyDataSetChanged();
            setResult(RESULT_OK);
        }
    }
}
