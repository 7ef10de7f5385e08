/*
 * Lets the user tick courses from GlobalConfig's courseList. It receives the current boolean array
 * in a bundle and shows it through MySubjectAdapter. It hands the adapter's array back under
 * my_subject_result. Both the done action and the back action return the selection with result
 * code 1003.
 */
package app.sydalia.com.lessionadd;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.sydalia.com.lessionadd.adapter.MySubjectAdapter;

public class MySubjectActivity extends BaseTitleActivity {

    private ListView mSubjectList;
    private MySubjectAdapter mSubjctAdapter;
    /**
     * Only placeholders. onCreate replaces the old array with the caller's, or with an all-false
     * array when none was sent.
     */
    private boolean mOldHasChecked[] = new boolean[GlobalConfig.getInstance().courseList.size()];
    private boolean mHasChecked[] = new boolean[GlobalConfig.getInstance().courseList.size()];
    private int mSubjectResultCode = 1003;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subject);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(getResources().getString(R.string.my_subject_bundle));
        mOldHasChecked = bundle.getBooleanArray(getResources().getString(R.string.my_subject_array));
        if (mOldHasChecked == null) {
            mOldHasChecked = new boolean[GlobalConfig.getInstance().courseList.size()];
        }
        initToolBar("科目");
        mSubjctAdapter = new MySubjectAdapter(this,GlobalConfig.getInstance().courseList);
        mSubjctAdapter.setHasChecked(mOldHasChecked);
                mSubjectList = (ListView) findViewById(R.id.my_subjectlist);
        mSubjectList.setAdapter(mSubjctAdapter);

    }

    @Override
    public String getHeadRightText() {
        return "完成";
    }

    @Override
    public void onHeadRightTextClick() {
        mHasChecked = mSubjctAdapter.getHasChecked();
        Intent intent = new Intent();
        intent.putExtra(getResources().getString(R.string.my_subject_result),mHasChecked);
        // 1003 rather than RESULT_OK; MyPerinfoActivity routes on its request code and ignores
        // this value.
        MySubjectActivity.this.setResult(mSubjectResultCode,intent);
        this.finish();
    }

    @Override
    public void onHeadBackDo() {
        mHasChecked = mSubjctAdapter.getHasChecked();
        Intent intent = new Intent();
        intent.putExtra(getResources().getString(R.string.my_subject_result),mHasChecked);
        MySubjectActivity.this.setResult(mSubjectResultCode,intent);
        this.finish();
    }
}
