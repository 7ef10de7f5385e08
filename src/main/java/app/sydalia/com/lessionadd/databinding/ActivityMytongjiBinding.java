/*
 * Binds the activity_mytongji layout and passes a RaidoBean down to the included headchooselayout
 * binding, which does all the visible work. The constructor resolves four slots, clears their
 * binding tags and calls invalidateAll, so the first pass always runs. setRaidoBean marks the bean
 * bit and schedules a rebind. executeBindings then hands the bean to the child when the bean bit
 * or the invalidate bit is set, and it always flushes the child's own pending work. Invalidation
 * and pending checks both cascade into the child binding.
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

public class ActivityMytongjiBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static{
        // Capacity four matches the slot count given to mapBindings. The include sits under the
        // view in slot 0, and its binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"headchooselayout"},
            new int[] {1},
            new int[] {app.sydalia.com.lessionadd.R.layout.headchooselayout});
        // No view is found by id, so every slot is filled from binding tags or from the include.
        sViewsWithIds = null;
    }
    // views
    public final android.view.View tjStudentAllLy;
    public final android.view.View tjTimeAllLy;
    private final android.widget.LinearLayout rootLy;
    private final app.sydalia.com.lessionadd.databinding.HeadchooselayoutBinding headChooseLayout;
    // variables
    private app.sydalia.com.lessionadd.bean.RaidoBean mRaidoBean;

    public ActivityMytongjiBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields are tracked, which is why onFieldChange never reports a
        // change.
        super(bindingComponent, root, 0);
        // Four slots are mapped: index 0 is the root view, index 1 is the included layout's
        // binding, and indexes 2 and 3 are the student and period panels.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.headChooseLayout = (app.sydalia.com.lessionadd.databinding.HeadchooselayoutBinding) bindings[1];
        this.rootLy = (android.widget.LinearLayout) bindings[0];
        this.rootLy.setTag(null);
        this.tjStudentAllLy = (android.view.View) bindings[2];
        this.tjStudentAllLy.setTag(null);
        this.tjTimeAllLy = (android.view.View) bindings[3];
        this.tjTimeAllLy.setTag(null);
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns the invalidate bit 0x2 rather than ORing it in, so the all-ones start
                // value becomes a single bit. executeBindings' 0x3 mask still catches that bit.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh also reaches its views.
        headChooseLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headChooseLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 1 is accepted, and its value is cast to RaidoBean, so another type with
        // that id throws ClassCastException. Any other id returns false and changes nothing.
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
            // Bit 0x1 marks the bean. notifyPropertyChanged(1) informs listeners on this binding,
            // and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public app.sydalia.com.lessionadd.bean.RaidoBean getRaidoBean() {
        return mRaidoBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a change made during binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.sydalia.com.lessionadd.bean.RaidoBean raidoBean = mRaidoBean;
        // Mask 0x3 is bean bit 0x1 plus invalidate bit 0x2. After setRaidoBean alone, 0x1 & 0x3 is
        // nonzero, so the bean is passed on even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.headChooseLayout.setRaidoBean(raidoBean);
        }
        // Runs regardless of the flags, so the child's own pending changes are applied in the same
        // pass.
        headChooseLayout.executePendingBindings();
    }

    public static ActivityMytongjiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMytongjiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityMytongjiBinding) DataBindingUtil.inflate(inflater, R.layout.activity_mytongji, root,
                attachToRoot, bindingComponent);
    }

    public static ActivityMytongjiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMytongjiBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_mytongji, null, false), bindingComponent);
    }

    public static ActivityMytongjiBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMytongjiBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is missing or different throws, so only a root inflated from
        // activity_mytongji can be bound here.
        if (!"layout/activity_mytongji_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMytongjiBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): raidoBean
        flag 1 (0x2L): null
    flag mapping end*/
}
