/*
 * Binds a two-tab header to a RaidoBean. Each tab shows a text from the bean, and both tab
 * containers share one click listener that passes the clicked view to the bean's hanlderClick. The
 * bean's firstChecked and secendChecked ObservableFields are registered as local fields 1 and 0,
 * so a change to either sets a bit and triggers a rebind. executeBindings recomputes only groups
 * whose bits are set: texts and listener on bean or invalidate, and each tab's text color and
 * indicator visibility on its own field, bean or invalidate. Dirty bits are 0x1 secendChecked, 0x2
 * firstChecked, 0x4 bean and 0x8 invalidate.
 */
package app.sydalia.com.lessionadd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sydalia.com.lessionadd.R;

public class HeadchooselayoutBinding extends ViewDataBinding {

    /**
     * Both are null: nothing is included and no view is found by id, so all seven views come from
     * binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView firstTextTv;
    private final android.widget.LinearLayout firstLy;
    private final android.view.View firstIndicator;
    private final android.widget.LinearLayout secondLy;
    private final android.view.View secondIndicator;
    public final android.widget.TextView secondTextTv;
    public final android.widget.RelativeLayout tabHeadLy;
    // variables
    private app.sydalia.com.lessionadd.bean.RaidoBean mRaidoBean;
    // listeners
    private OnClickListenerImpl clickListenerImpl;

    public HeadchooselayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable local field slots are reserved, one for each checked field.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.firstTextTv = (android.widget.TextView) bindings[2];
        this.firstTextTv.setTag(null);
        this.firstLy = (android.widget.LinearLayout) bindings[1];
        // The tab containers get the fixed tags "1" and "2" instead of null. The view handed to
        // the shared click listener therefore carries one of these two tags.
        this.firstLy.setTag("1");
        this.firstIndicator = (android.view.View) bindings[3];
        this.firstIndicator.setTag(null);
        this.secondLy = (android.widget.LinearLayout) bindings[4];
        this.secondLy.setTag("2");
        this.secondIndicator = (android.view.View) bindings[6];
        this.secondIndicator.setTag(null);
        this.secondTextTv = (android.widget.TextView) bindings[5];
        this.secondTextTv.setTag(null);
        this.tabHeadLy = (android.widget.RelativeLayout) bindings[0];
        this.tabHeadLy.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The invalidate bit 0x8 replaces the all-ones start value and lies inside every
                // mask that executeBindings tests: 0xf, 0xc, 0xd and 0xe.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no included bindings, only the local bits matter.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        // Only id 1 is handled, and its value is cast to RaidoBean. Other ids return false.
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
            // Bit 0x4 covers the bean reference itself. It also causes both checked fields to be
            // re-read, since 0x4 is in masks 0xd and 0xe.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public app.sydalia.com.lessionadd.bean.RaidoBean getRaidoBean() {
        return mRaidoBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration calls in executeBindings: 0 is secendChecked and
        // 1 is firstChecked.
        switch (localFieldId) {
            case 0 :
                return onChangeSecendChecke((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFirstChecked((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSecendChecke(android.databinding.ObservableField<java.lang.Boolean> SecendChecked, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which makes the base class schedule a
        // rebind.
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
    private boolean onChangeFirstChecked(android.databinding.ObservableField<java.lang.Boolean> FirstChecked, int fieldId) {
        // Follows the same pattern for firstChecked, using bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so an observable change made while
        // binding is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean secondCheckedField = null;
        java.lang.String raidoBeanFirstText = null;
        android.databinding.ObservableField<java.lang.Boolean> secondChecked = null;
        java.lang.Boolean firstCheckedField = null;
        int firstCheckedVisibility = 0;
        android.databinding.ObservableField<java.lang.Boolean> firstChecked = null;
        int firstCheckedColor = 0;
        int secondCheckedColor = 0;
        java.lang.String raidoBeanSecondtText = null;
        app.sydalia.com.lessionadd.bean.RaidoBean raidoBean = mRaidoBean;
        int secondCheckedVisibility = 0;
        android.view.View.OnClickListener clickListener = null;

        // 0xf covers all four input bits. With none set, nothing is computed and no view is
        // written.
        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xc is bean plus invalidate. With a null bean, the texts and listener stay
            // null, so both tabs get null text and lose their click listener.
            if ((dirtyFlags & 0xcL) != 0 && raidoBean != null) {
                raidoBeanFirstText = raidoBean.getFirstText();
                raidoBeanSecondtText = raidoBean.getSecondtText();
                OnClickListenerImpl impl;
                // One listener is created on first use and then reused. Each pass only swaps the
                // bean it forwards to.
                if (clickListenerImpl == null) {
                    impl = new OnClickListenerImpl();
                    clickListenerImpl = impl;
                } else {
                    impl = clickListenerImpl;
                }
                clickListener = impl.setValue(raidoBean);
            }
            // Mask 0xd is secendChecked, bean and invalidate.
            if ((dirtyFlags & 0xdL) != 0) {
                if (raidoBean != null) {
                    // read raidoBean.secendChecked
                    secondChecked = raidoBean.secendChecked;
                }
                // Moves the observation to the current bean's field, or drops it when that field
                // is null. A replaced bean's old field then no longer triggers rebinds.
                updateRegistration(0, secondChecked);
                if (secondChecked != null) {
                    // read raidoBean.secendChecked.get()
                    secondCheckedField = secondChecked.get();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(secondCheckedField != null && secondCheckedField) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }
                // true gives darkhui and VISIBLE, and false gives text9 and INVISIBLE. A null
                // value comes from a null bean, a null field or an unset value; it leaves color 0
                // and visibility 0, which equals View.VISIBLE.
                if (secondCheckedField != null) {
                    // read raidoBean.secendChecked.get() ? @color/darkhui : @color/text9
                    secondCheckedColor = ((secondCheckedField) ? (DynamicUtil.getColorFromResource(getRoot(), R.color.darkhui)) : (DynamicUtil.getColorFromResource(getRoot(), R.color.text9)));
                    // read raidoBean.secendChecked.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    secondCheckedVisibility = ((secondCheckedField) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
            }
            // Mask 0xe is firstChecked, bean and invalidate. The steps match the second tab but
            // use local field 1.
            if ((dirtyFlags & 0xeL) != 0) {
                if (raidoBean != null) {
                    // read raidoBean.firstChecked
                    firstChecked = raidoBean.firstChecked;
                }
                updateRegistration(1, firstChecked);
                if (firstChecked != null) {
                    // read raidoBean.firstChecked.get()
                    firstCheckedField = firstChecked.get();
                }
                if((dirtyFlags & 0xeL) != 0) {
                    if(firstCheckedField != null && firstCheckedField) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
                if (firstCheckedField != null) {
                    // read raidoBean.firstChecked.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    firstCheckedVisibility = ((firstCheckedField) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read raidoBean.firstChecked.get() ? @color/darkhui : @color/text9
                    firstCheckedColor = ((firstCheckedField) ? (DynamicUtil.getColorFromResource(getRoot(), R.color.darkhui)) : (DynamicUtil.getColorFromResource(getRoot(), R.color.text9)));
                }
            }
        }
        // All values are computed before any view is written, and each group of views is written
        // under the same mask that computed it. For example, firstChecked changing alone gives
        // 0x2, which hits only 0xe, so only the first tab's color and indicator change.
        if ((dirtyFlags & 0xeL) != 0) {
            this.firstTextTv.setTextColor(firstCheckedColor);
            this.firstIndicator.setVisibility(firstCheckedVisibility);
        }
        // Both tab containers get the same listener, or null when the bean is null.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.firstTextTv, raidoBeanFirstText);
            this.firstLy.setOnClickListener(clickListener);
            this.secondLy.setOnClickListener(clickListener);
            TextViewBindingAdapter.setText(this.secondTextTv, raidoBeanSecondtText);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.secondIndicator.setVisibility(secondCheckedVisibility);
            this.secondTextTv.setTextColor(secondCheckedColor);
        }
    }

    public static HeadchooselayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeadchooselayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (HeadchooselayoutBinding) DataBindingUtil.inflate(inflater, R.layout.headchooselayout, root,
                attachToRoot, bindingComponent);
    }

    public static HeadchooselayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeadchooselayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.headchooselayout, null, false), bindingComponent);
    }

    public static HeadchooselayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeadchooselayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/headchooselayout_0". Otherwise a RuntimeException
        // names the tag it found.
        if (!"layout/headchooselayout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeadchooselayoutBinding(bindingComponent, view);
    }

    /**
     * Holds the bean that a click is forwarded to. setValue returns null for a null bean, so views
     * receive no listener rather than one with no target.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private app.sydalia.com.lessionadd.bean.RaidoBean value;
        public OnClickListenerImpl setValue(app.sydalia.com.lessionadd.bean.RaidoBean value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the bean stored by the latest setValue; for the tab
            // containers that view is tagged "1" or "2".
            this.value.hanlderClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): raidoBean.secendChecked
        flag 1 (0x2L): raidoBean.firstChecked
        flag 2 (0x4L): raidoBean
        flag 3 (0x8L): null
    flag mapping end*/
}
