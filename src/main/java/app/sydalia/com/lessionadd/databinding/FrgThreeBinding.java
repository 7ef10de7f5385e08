/*
 * Binds the frg_three layout into nineteen slots. Sixteen views are found by id, while the root,
 * an include container and the included headchooselayout binding come from tags; most of them are
 * exposed as public fields. The only bound data is a RaidoBean: setRaidoBean stores and flags it,
 * and executeBindings passes it to the included headTabLy binding. A change reported for local
 * field 0 sets its own bit, and invalidation and pending checks cascade into headTabLy. Dirty bits
 * are 0x1 for headTabLy, 0x2 for the bean and 0x4 for invalidate.
 */
package app.sydalia.com.lessionadd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sydalia.com.lessionadd.R;

public class FrgThreeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static{
        // There are nineteen slots. The include is nested in the view at slot 1, and its binding
        // is stored at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"headchooselayout"},
            new int[] {2},
            new int[] {app.sydalia.com.lessionadd.R.layout.headchooselayout});
        // Each id maps to a fixed slot from 3 to 18. These views are located by id, not by binding
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.titleHeadLy, 3);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.importTextTv, 4);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.rightBtn, 5);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.toolbar_title, 6);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.changeTextTv, 7);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.chooseLy, 8);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.areaChooseTv, 9);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.tagChooseTv, 10);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.gradeChooseTv, 11);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.kemuChooseTv, 12);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.swipe_refresh_layout, 13);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.recyclerView, 14);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.teacherIb, 15);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.stuIb, 16);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.recyclerView2, 17);
        sViewsWithIds.put(app.sydalia.com.lessionadd.R.id.fab, 18);
    }
    // views
    public final android.widget.TextView areaChooseTv;
    public final android.widget.TextView changeTextTv;
    public final android.widget.LinearLayout chooseLy;
    public final android.widget.ImageButton fab;
    public final android.widget.TextView gradeChooseTv;
    public final android.widget.TextView importTextTv;
    public final android.widget.TextView kemuChooseTv;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v7.widget.RecyclerView recyclerView2;
    public final android.widget.TextView rightBtn;
    public final android.widget.ImageButton stuIb;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    public final android.widget.TextView tagChooseTv;
    public final android.widget.ImageButton teacherIb;
    public final android.widget.TextView toolbarTitle;
    public final app.sydalia.com.lessionadd.databinding.HeadchooselayoutBinding headTabLy;
    private final android.widget.LinearLayout includeContainerLy;
    public final android.widget.RelativeLayout titleHeadLy;
    public final android.support.design.widget.CoordinatorLayout tjTimeAllLy;
    // variables
    private app.sydalia.com.lessionadd.bean.RaidoBean mRaidoBean;

    public FrgThreeBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field slot is reserved, and onFieldChange handles it as local field
        // 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.areaChooseTv = (android.widget.TextView) bindings[9];
        this.changeTextTv = (android.widget.TextView) bindings[7];
        this.chooseLy = (android.widget.LinearLayout) bindings[8];
        this.fab = (android.widget.ImageButton) bindings[18];
        this.gradeChooseTv = (android.widget.TextView) bindings[11];
        this.headTabLy = (app.sydalia.com.lessionadd.databinding.HeadchooselayoutBinding) bindings[2];
        this.importTextTv = (android.widget.TextView) bindings[4];
        this.kemuChooseTv = (android.widget.TextView) bindings[12];
        this.includeContainerLy = (android.widget.LinearLayout) bindings[1];
        // Only the two views found by tag, the include container and the root, have their tag
        // cleared. Views found by id keep their tags.
        this.includeContainerLy.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[14];
        this.recyclerView2 = (android.support.v7.widget.RecyclerView) bindings[17];
        this.rightBtn = (android.widget.TextView) bindings[5];
        this.stuIb = (android.widget.ImageButton) bindings[16];
        this.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[13];
        this.tagChooseTv = (android.widget.TextView) bindings[10];
        this.teacherIb = (android.widget.ImageButton) bindings[15];
        this.titleHeadLy = (android.widget.RelativeLayout) bindings[3];
        this.tjTimeAllLy = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.tjTimeAllLy.setTag(null);
        this.toolbarTitle = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns the invalidate bit 0x4, replacing the all-ones start value. Because 0x4
                // lies inside executeBindings' 0x6 mask, the first pass forwards the bean.
                mDirtyFlags = 0x4L;
        }
        // Invalidating the child as well makes a full refresh reach its views.
        headTabLy.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in headTabLy counts even when no local bits are set.
        if (headTabLy.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        // Only id 1 is handled, and its value must be a RaidoBean or the cast throws. Other ids
        // return false.
        switch(variableId) {
            case 1 :
                setRaidoBean((app.sydalia.com.lessionadd.bean.RaidoBean) variable);
                return true;
        }
        return false;
    }

    public void setRaidoBean(app.sydalia.com.lessionadd.bean.RaidoBean RaidoBean) {
        this.mRaidoBean = RaidoBean;
        synchronized(this) {
            // Here bit 0x2 is the bean bit, not 0x1, because 0x1 belongs to headTabLy in this
            // binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public app.sydalia.com.lessionadd.bean.RaidoBean getRaidoBean() {
        return mRaidoBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the headTabLy binding. Any other local id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeadTabLy((app.sydalia.com.lessionadd.databinding.HeadchooselayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeadTabLy(app.sydalia.com.lessionadd.databinding.HeadchooselayoutBinding HeadTabLy, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true. Returning true is what makes the base
        // class schedule a rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so bits set while binding survive to the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.sydalia.com.lessionadd.bean.RaidoBean raidoBean = mRaidoBean;
        // Mask 0x6 is bean 0x2 plus invalidate 0x4 and leaves out 0x1. A change from headTabLy
        // alone gives 0x1 & 0x6 = 0, so the bean is not re-sent, but the child's pending work
        // below still runs.
        if ((dirtyFlags & 0x6L) != 0) {
            this.headTabLy.setRaidoBean(raidoBean);
        }
        headTabLy.executePendingBindings();
    }

    public static FrgThreeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FrgThreeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates frg_three and creates the binding for that
        // view.
        return (FrgThreeBinding) DataBindingUtil.inflate(inflater, R.layout.frg_three, root, attachToRoot,
                bindingComponent);
    }

    public static FrgThreeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FrgThreeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.frg_three, null, false), bindingComponent);
    }

    public static FrgThreeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FrgThreeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/frg_three_0". A missing or different tag throws a
        // RuntimeException that names the tag found.
        if (!"layout/frg_three_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgThreeBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headTabLy
        flag 1 (0x2L): raidoBean
        flag 2 (0x4L): null
    flag mapping end*/
}
