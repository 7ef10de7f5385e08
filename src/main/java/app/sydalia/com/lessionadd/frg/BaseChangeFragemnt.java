/*
 * Concrete BaseFragment whose view factory returns null and whose post-creation hook does nothing,
 * so BaseFragment.onCreateView hands back a null root.
 */
package app.sydalia.com.lessionadd.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * Fragment切换
 *
 */

public class BaseChangeFragemnt extends BaseFragment{

    @Override
    public View onCreateBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  null;
    }

    @Override
    public void onCreateViewDo() {

    }
}
