/*
 * Shows a full-screen list of TieInfo items through TieAdapter with map mode on, and closes when
 * the view with id topTranViewId is tapped. Both startActivity overloads fill the static
 * tieInfoArrayList before launching the screen. The TieInfo overload leaves exactly one item, and
 * the PushMessge overload leaves the list empty.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sydalia.com.lessionadd.adapter.TieAdapter;
import app.sydalia.com.lessionadd.bean.PushMessge;
import app.sydalia.com.lessionadd.bean.RaidoBean;
import app.sydalia.com.lessionadd.bean.TieInfo;

import java.util.ArrayList;

public class StuMapPopActivity extends BaseTitleActivity{


    /**
     * Static so the caller can hand data to onCreate without intent extras. The adapter is given
     * this same list object.
     */
    public static ArrayList<TieInfo> tieInfoArrayList = new ArrayList<TieInfo>();

    public static void startActivity(Activity activity, TieInfo tieInfo) {
        tieInfoArrayList.clear();
        if (tieInfoArrayList!=null){
            tieInfoArrayList.add(tieInfo);
        }

        Intent it = new Intent(activity, StuMapPopActivity.class);
        activity.startActivity(it);

    }


    public static void startActivity(Activity activity, PushMessge pushMessge) {
        tieInfoArrayList.clear();
        Intent it = new Intent(activity, StuMapPopActivity.class);
        activity.startActivity(it);
    }



    private RecyclerView recyclerView;
    private RaidoBean raidoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stupop);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        findViewById(R.id.topTranViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter shows whatever the static list holds when the screen is created.
        final TieAdapter tieAdapter = new TieAdapter(tieInfoArrayList,this,false,null);
        tieAdapter.setMap(true);
        recyclerView.setAdapter(tieAdapter);

    }

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadBackDo() {
        finish();
    }
}
