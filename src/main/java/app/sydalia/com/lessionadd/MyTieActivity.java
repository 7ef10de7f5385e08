/*
 * Hosts FragmentMyTie in the activity_mytielist container. Whether the fragment shows the other
 * user's posts comes from a static flag that the two launchers set before starting the activity.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.sydalia.com.lessionadd.frg.FragmentMyTie;

public class MyTieActivity extends BaseTitleActivity {
    // handed to FragmentMyTie in onCreate
    private static boolean toOtherTie = false;


    /**
     * Resets the flag, so a plain launch never inherits true from an earlier one.
     */
    public static void startActivity(final Activity activity) {
        Intent intent = new Intent(activity,MyTieActivity.class);
        toOtherTie = false;
        activity.startActivity(intent);
    }
    /**
     * The flag is static, so a later launch reads whichever value was set last.
     */
    public static void startActivity(final Activity activity,boolean _toOtherTie) {
        Intent intent = new Intent(activity,MyTieActivity.class);
        toOtherTie = _toOtherTie;
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytielist);
        initToolBar("我的贴");
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentMyTie fragment = new FragmentMyTie();
            fragment.setToOtherTie(toOtherTie);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment,fragment).commit();
        }
    }

    @Override
    public void onHeadBackDo() {
        finish();
    }

    @Override
    public String getHeadRightText() {
        return "";
    }
}
