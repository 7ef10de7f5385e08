/*
 * Holds the views of the activity_sbsearch layout and passes five bindable values (Stime, Mtime,
 * Etime, Week and a WeekTime) into the included com_fromtime binding. Each setter registers its
 * observable, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later reads and
 * clears those bits and pushes only the changed values down to the included binding. Changes
 * inside a registered observable arrive through onFieldChange and set the same bits, so a new map
 * and an edit to a map share one rebind path. Instances come from the static inflate and bind
 * methods, which check the root view's layout tag.
 */
package app.sydalia.com.lessionadd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableMap;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.WeekTime;
import app.sydalia.com.lessionadd.view.NoScrollGridView;

/**
 * The public view fields are assigned once in the constructor from the mapped bindings array and
 * are not touched again by this class.
 */
public class ActivitySbsearchBinding extends ViewDataBinding {
    /**
     * Describes one include: the com_fromtime layout sits inside the view at binding index 1, and
     * its binding is stored at index 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding-array indices 3 to 14; indices 0 and 1 are located by their binding
     * tags instead, and index 2 is the include.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AppBarLayout appbar;
    public final Button delBtn;
    public final NoScrollGridView gridViewJiage;
    public final NoScrollGridView gridViewKemu;
    public final NoScrollGridView gridViewNianji;
    public final NoScrollGridView gridViewSex;
    public final NoScrollGridView gridViewShenfen;
    public final LinearLayout jiageLy;
    private ObservableMap<String, String> mEtime;
    /**
     * Bits 1, 2, 4, 8 and 16 mark Stime, Mtime, Week, Time and Etime as changed, and bit 32 forces
     * every value through. The starting value of -1 has every bit set until the constructor's
     * invalidateAll replaces it with 32.
     */
    private long mDirtyFlags = -1;
    private ObservableMap<String, String> mMtime;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    /**
     * Binding for the included com_fromtime layout. Every variable set on this class is handed on
     * to it in executeBindings.
     */
    private final ComFromtimeBinding mboundView2;
    private ObservableMap<String, String> mStime;
    private WeekTime mTime;
    private ObservableMap<String, Boolean> mWeek;
    public final EditText queryEt;
    public final TextView sexLabel;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    static {
        // Fifteen slots, one for each binding index from 0 to 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, new String[]{"com_fromtime"}, new int[]{2}, new int[]{R.layout.com_fromtime});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.queryEt, 5);
        sViewsWithIds.put(R.id.toolbar_title, 6);
        sViewsWithIds.put(R.id.gridView_shenfen, 7);
        sViewsWithIds.put(R.id.gridView_kemu, 8);
        sViewsWithIds.put(R.id.gridView_nianji, 9);
        sViewsWithIds.put(R.id.jiageLy, 10);
        sViewsWithIds.put(R.id.gridView_jiage, 11);
        sViewsWithIds.put(R.id.sexLabel, 12);
        sViewsWithIds.put(R.id.gridView_sex, 13);
        sViewsWithIds.put(R.id.delBtn, 14);
    }

    public ActivitySbsearchBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 reserves one listener slot for each observable variable, matching the local field
        // ids 0 to 4 passed to updateRegistration.
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[3];
        this.delBtn = (Button) bindings[14];
        this.gridViewJiage = (NoScrollGridView) bindings[11];
        this.gridViewKemu = (NoScrollGridView) bindings[8];
        this.gridViewNianji = (NoScrollGridView) bindings[9];
        this.gridViewSex = (NoScrollGridView) bindings[13];
        this.gridViewShenfen = (NoScrollGridView) bindings[7];
        this.jiageLy = (LinearLayout) bindings[10];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker from the view once the view has been
        // located.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ComFromtimeBinding) bindings[2];
        this.queryEt = (EditText) bindings[5];
        this.sexLabel = (TextView) bindings[12];
        this.toolbar = (Toolbar) bindings[4];
        this.toolbarTitle = (TextView) bindings[6];
        // Stores this binding on the root view's tag so that it can later be looked up from the
        // view.
        setRootTag(root);
        // Must run after every field is assigned, because it calls into mboundView2 and schedules
        // the first executeBindings.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. Bit 32 alone satisfies every mask in executeBindings, so
            // all five values are pushed on the next pass.
            this.mDirtyFlags = 32L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately.
        this.mboundView2.invalidateAll();
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are zero. Pending work in the included
        // binding still makes this method return true.
        if (!this.mboundView2.hasPendingBindings()) {
            z = false;
        }
        return z;
    }

    /**
     * Routes variable ids 2 to 6 to the typed setters. An unknown id returns false and sets
     * nothing, and a value of the wrong type fails at the cast with ClassCastException.
     */
    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 4:
                setStime((ObservableMap) variable);
                return true;
            case 3:
                setMtime((ObservableMap) variable);
                return true;
            case 5:
                setTime((WeekTime) variable);
                return true;
            case 6:
                setWeek((ObservableMap) variable);
                return true;
            case 2:
                setEtime((ObservableMap) variable);
                return true;
            default:
                return false;
        }
    }

    public void setStime(ObservableMap<String, String> Stime) {
        // Moves listener slot 0 from the previous map to this one, so later edits to the new map
        // reach onChangeStime. A null map leaves the slot empty.
        updateRegistration(0, Stime);
        this.mStime = Stime;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies this binding's own listeners under variable id 4, the same id that setVariable
        // uses for Stime.
        notifyPropertyChanged(4);
        // This only schedules the work. The new map reaches the included layout when
        // executeBindings runs.
        super.requestRebind();
    }

    public ObservableMap<String, String> getStime() {
        return this.mStime;
    }

    public void setMtime(ObservableMap<String, String> mtime) {
        updateRegistration(1, mtime);
        this.mMtime = mtime;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public ObservableMap<String, String> getMtime() {
        return this.mMtime;
    }

    public void setWeek(ObservableMap<String, Boolean> week) {
        updateRegistration(2, week);
        this.mWeek = week;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public ObservableMap<String, Boolean> getWeek() {
        return this.mWeek;
    }

    public void setTime(WeekTime Time) {
        updateRegistration(3, Time);
        this.mTime = Time;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public WeekTime getTime() {
        return this.mTime;
    }

    public void setEtime(ObservableMap<String, String> etime) {
        updateRegistration(4, etime);
        this.mEtime = etime;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public ObservableMap<String, String> getEtime() {
        return this.mEtime;
    }

    /**
     * Dispatches on the registration slot given to updateRegistration: 0 is Stime, 1 is Mtime, 2
     * is Week, 3 is Time and 4 is Etime.
     */
    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStime((ObservableMap) object, fieldId);
            case 1:
                return onChangeMtime((ObservableMap) object, fieldId);
            case 2:
                return onChangeWeek((ObservableMap) object, fieldId);
            case 3:
                return onChangeTime((WeekTime) object, fieldId);
            case 4:
                return onChangeEtime((ObservableMap) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 sets the Stime bit and returns true, which lets a rebind follow. Any other
     * field id is ignored and returns false.
     */
    private boolean onChangeStime(ObservableMap<String, String> ObservableMap, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeMtime(ObservableMap<String, String> ObservableMap, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeWeek(ObservableMap<String, Boolean> ObservableMap, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * A WeekTime change reported with a non-zero field id leaves the flags untouched, so the
     * included layout is not refreshed for it.
     */
    private boolean onChangeTime(WeekTime TimeObject, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeEtime(ObservableMap<String, String> ObservableMap, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and zeroed under one lock. A setter that runs during this pass
            // sets a fresh bit and triggers its own rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableMap<String, String> stime = this.mStime;
        ObservableMap<String, String> mtime = this.mMtime;
        ObservableMap<String, Boolean> week = this.mWeek;
        WeekTime Time = this.mTime;
        ObservableMap<String, String> etime = this.mEtime;
        // Each mask is one variable bit plus 32: 40 = 8 + 32 for Time, 36 = 4 + 32 for Week, 33
        // for Stime, 34 for Mtime and 48 for Etime. After invalidateAll (flags 32) all five calls
        // run. After setWeek alone (flags 4), only the Week test passes.
        if ((dirtyFlags & 40) != 0) {
            this.mboundView2.setTime(Time);
        }
        if ((dirtyFlags & 36) != 0) {
            this.mboundView2.setWeek(week);
        }
        if ((dirtyFlags & 33) != 0) {
            this.mboundView2.setStime(stime);
        }
        if ((dirtyFlags & 34) != 0) {
            this.mboundView2.setMtime(mtime);
        }
        if ((dirtyFlags & 48) != 0) {
            this.mboundView2.setEtime(etime);
        }
        // Forces the included binding to apply the forwarded values in this same pass, rather than
        // waiting for its own scheduled rebind.
        this.mboundView2.executePendingBindings();
    }

    /**
     * Uses the default component. DataBindingUtil inflates the layout and returns the binding it
     * built for it.
     */
    public static ActivitySbsearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySbsearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySbsearchBinding) DataBindingUtil.inflate(inflater, R.layout.activity_sbsearch, root, attachToRoot, bindingComponent);
    }

    public static ActivitySbsearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then binds the result. bind throws if the
     * root lacks the expected layout tag.
     */
    public static ActivitySbsearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_sbsearch, (ViewGroup) null, false), bindingComponent);
    }

    public static ActivitySbsearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySbsearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal is on the left of equals, so a null tag simply fails the test and leads to
        // the exception below.
        if ("layout/activity_sbsearch_0".equals(view.getTag())) {
            return new ActivitySbsearchBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
