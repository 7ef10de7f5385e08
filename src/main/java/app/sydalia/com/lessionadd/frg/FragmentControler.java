/*
 * Keeps one list of fragments per integer position and switches which position is visible in a
 * single container of the activity. A controller is made through BuildConfig.from(activity,
 * containerId).build(), which looks up the fragment manager and the container view, so the
 * activity's layout must already hold that id. addFragment appends a fragment to a position and
 * adds it hidden. changeStack shows the last fragment of the target position and hides the last
 * one of the current position. cleanFragments forgets all lists, resets the current position and
 * clears the container's views.
 */
package app.sydalia.com.lessionadd.frg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帮助对Fragment进行操作
 */
public class FragmentControler {
    private static final String TAG = FragmentControler.class.getSimpleName();

    /**
     * Maps a position to its fragments in insertion order; the last entry is the one changeStack
     * shows or hides.
     */
    private HashMap<Integer, ArrayList<Fragment>> mStackFragment = new HashMap<>();

    private FragmentManager mFragmentManager;//Fragment管理者
    private int fragmentLayoutId;//放置Fragment的id
    private FragmentActivity context;//所在Activity
    private ViewGroup fragmentContainer;

    private FragmentControler(BuildConfig build) {
        this.context = build.context;
        this.fragmentLayoutId = build.fragmentVgId;
        this.mFragmentManager = context.getSupportFragmentManager();
        this.fragmentContainer = (ViewGroup) context.findViewById(fragmentLayoutId);
    }


    public void addFragment(int position, Fragment fragment) {
        ArrayList<Fragment> fragments = mStackFragment.get(position);
        if (fragments == null) {
            fragments = new ArrayList<>();
            mStackFragment.put(position, fragments);
        }
        //添加到队列里
        fragments.add(fragment);
        //添加到Activity窗口
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The tag is Class.toString(), which is "class " followed by the full class name.
        fragmentTransaction.add(fragmentLayoutId, fragment, fragment.getClass().toString());
        // Added hidden, so it only appears once changeStack selects its position.
        fragmentTransaction.hide(fragment);
        //不允许状控，负责如果App在后台报错
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * -1 means no position has been shown yet; while it is negative, changeStack hides nothing.
     */
    private int currentStack = -1;

    public int getCurrentStack() {
        return currentStack;
    }

    /**
     * 改变栈
     */
    public boolean changeStack(int position) {
        System.out.println("准备切换第:" + position);
        // Selecting the current position again returns false without starting a transaction.
        if (getCurrentStack() == position) {
            System.out.println("切换的就是当前的Frg，不处理");
            return false;
        }
        List<Fragment> fragmentList = getFragmentStack(position);
        // getFragmentStack never returns null, so an unknown position gives an empty list, returns
        // false and leaves currentStack unchanged.
        if (fragmentList == null || fragmentList.isEmpty()) {
            return false;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = fragmentList.get(fragmentList.size() - 1);
        fragmentTransaction.show(fragment);


        int oldStack = getCurrentStack();
        if (oldStack >= 0) {
            List<Fragment> oldFragmentList = getFragmentStack(oldStack);
            if (oldFragmentList != null && !oldFragmentList.isEmpty()) {
                Fragment hid = oldFragmentList.get(oldFragmentList.size() - 1);
                fragmentTransaction.hide(hid);
            }
        }

        // Unlike addFragment this uses commit, which throws if called after the activity has saved
        // its state.
        fragmentTransaction.commit();
        this.currentStack = position;
        return true;
    }

    public List<Fragment> getFragmentStack(int position) {
        ArrayList<Fragment> fragments = mStackFragment.get(position);
        if (fragments == null) {
            // The new list is returned but not stored, so adding to it does not register the
            // position.
            fragments = new ArrayList<>();
            return fragments;
        }
        return fragments;
    }

    public void cleanFragments() {
        mStackFragment.clear();
        currentStack = -1;
        // Any exception from removing the views is caught and ignored.
        try {
            fragmentContainer.removeAllViews();
        } catch (Exception e) {

        }
    }


    public static class BuildConfig {

        private FragmentActivity context;
        private int fragmentVgId;

        private BuildConfig(FragmentActivity context, int fragmentVgId) {
            this.context = context;
            this.fragmentVgId = fragmentVgId;
        }

        public static BuildConfig from(FragmentActivity context, int fragmentVgId) {
            return new BuildConfig(context, fragmentVgId);
        }

        public FragmentControler build() {
            return new FragmentControler(this);
        }
    }


}
