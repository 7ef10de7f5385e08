/*
 * Hosts the contact-list fragment in choosing mode and is opened for a result. The static isChoose
 * flag is true from onCreate until onDestroy, so other code can tell whether the chooser is open.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import app.sydalia.com.lessionadd.frg.FrgChooseMyContact;

public class ChooesMyContactActivity extends BaseTitleActivity {

    /**
     * Static, so it is shared across instances; if two instances overlapped, destroying either one
     * would clear it.
     */
    public static boolean isChoose = false;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChooesMyContactActivity.class), requestCode);
    }

    /**
     * With the fragment overload, the result goes to that fragment's onActivityResult.
     */
    public static void startActivity(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ChooesMyContactActivity.class), requestCode);
    }
    private EditText mFeedBackEt;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isChoose = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isChoose = true;
        setContentView(R.layout.activity_choosemycontact);
        // The fragment is declared in the layout and found by id, so it exists right after
        // setContentView.
        FrgChooseMyContact frg = (FrgChooseMyContact) getSupportFragmentManager().findFragmentById(R.id.FrgChooseMyContact);
        frg.setIsChoose(true);
        initToolBar("选择学生");
    }

    @Override
    public void onHeadBackDo() {
        finish();
    }

}
