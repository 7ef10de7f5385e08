/*
 * Base for fragments that build their root view once and reuse it when the view is recreated, then
 * let subclasses run setup after each creation. onCreateView is final: it calls onCreateBaseView
 * only while no root is cached, turns on the options menu, then calls onCreateViewDo. When the
 * fragment is shown again after being hidden, any stored title is applied again through
 * setTitleText.
 */
package app.sydalia.com.lessionadd.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    private View _root;
    private View.OnClickListener listener;

    protected String titleText;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShowedAaginDo();
        }
    }

    /**
     * 再次显示
     */
    public void onShowedAaginDo() {
        if (!TextUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (_root == null) {
            _root = onCreateBaseView(inflater, container, savedInstanceState);
        } else {
            // Removes the reused root from container before returning it again; container must be
            // non-null on this path.
            container.removeView(_root);
        }
        setHasOptionsMenu(true);
        onCreateViewDo();
        return _root;
    }

    abstract public View onCreateBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    abstract public void onCreateViewDo();

    public boolean isHideRightText() {
        return true;
    }

    @Override
    public void onDestroyView() {
        getActivity();
        super.onDestroyView();
    }

    public void setTitleText(String bb) {
        this.titleText = bb;
        this.getActivity();
    }
}
