/*
 * Shows a fixed list of seven duration labels and returns the tapped one to the caller as an
 * activity result. startActivity launches it for a result under the caller's request code; each
 * row's click handler remembers its position, puts that SearchRecordBean into the result intent
 * and finishes.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.SearchRecordBean;

import com.brarotro.common.util.UmpLog;

import java.io.Serializable;
import java.util.ArrayList;

public class KeShiChooesActivity extends BaseTitleActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    private ArrayList<SearchRecordBean> historyList;

    public KeShiChooesActivity() {
    }

    /**
     * The caller receives the pick in onActivityResult under this requestCode, as a RESULT_OK
     * intent with an extra named SearchRecordBean.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, KeShiChooesActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kechengshi);
        initToolBar("课程时长");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyList = new ArrayList<>();
        // Labels are fixed here, and this order is the order shown.
        historyList.add(new SearchRecordBean("30分钟"));
        historyList.add(new SearchRecordBean("45分钟"));
        historyList.add(new SearchRecordBean("1小时"));
        historyList.add(new SearchRecordBean("1.5小时"));
        historyList.add(new SearchRecordBean("2小时"));
        historyList.add(new SearchRecordBean("3小时"));
        historyList.add(new SearchRecordBean("其他"));

        UmpLog.i("读取历史记录列表：" + historyList.size());

        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Binds historyList directly; its size is the item count.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(KeShiChooesActivity.this).inflate(R.layout.list_text_nn, parent, false);
            ViewHolder d = new ViewHolder(inflate);
            return d;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.textTv.setText(historyList.get(position).text);
            // A new handler per bind captures the row position; the list never changes after
            // onCreate, so that position stays valid.
            holder.textTv.setOnClickListener(new Sclick(position));
        }

        @Override
        public int getItemCount() {
            int size = historyList.size();
            return size;
        }
    }

    private class Sclick implements View.OnClickListener {
        private int postion;

        public Sclick(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            Intent d = new Intent();
            // The cast only succeeds if SearchRecordBean implements Serializable; otherwise a
            // ClassCastException is thrown on tap.
            d.putExtra("SearchRecordBean", (Serializable) historyList.get(postion));
            // The result reaches the caller's onActivityResult only once this activity finishes;
            // this handler finishes it right after setting the result.
            setResult(RESULT_OK, d);
            finish();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // list_text_nn must hold a TextView with id subjectlistitem, which onBindViewHolder
            // fills.
            textTv = (TextView) itemView.findViewById(R.id.subjectlistitem);
        }
    }
}
