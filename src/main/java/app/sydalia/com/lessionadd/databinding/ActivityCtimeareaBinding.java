/*
 * Binds the activity_ctimearea layout, whose root LinearLayout holds one included com_fromtime
 * layout, and forwards five variables to that include's ComFromtimeBinding. Each setter stores its
 * value, registers for change events on it, sets its own bit in mDirtyFlags and requests a rebind.
 * Changes inside a registered value reach onFieldChange and set the same bit. executeBindings then
 * takes and clears the bits under a lock, passes only the dirty variables to the include and runs
 * the include's bindings at once. The bit 0x20, set by invalidateAll, forces every variable
 * through.
 */
package app.sydalia.com.lessionadd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableMap;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.WeekTime;

public class ActivityCtimeareaBinding extends ViewDataBinding {
    /**
     * Two binding slots: the single include is registered under the view in slot 0, and its
     * binding is stored in slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[] {"com_fromtime"}, new int[] {1}, new int[] {R.layout.com_fromtime});
        // No views are looked up by id, so only the tagged root and the include fill the binding
        // array.
        sViewsWithIds = null;
    }

    // views
    private final ComFromtimeBinding mboundView0;
    private final LinearLayout mboundView01;
    // variables
    private ObservableMap<String, String> mStime;
    private ObservableMap<String, String> mMtime;
    private ObservableMap<String, Boolean> mWeek;
    private WeekTime mTime;
    private ObservableMap<String, String> mEtime;
    /**
     * Bits 0x1 to 0x10 mark stime, mtime, week, time and etime dirty, and 0x20 marks everything
     * dirty. Starting at -1 sets every bit, so the binding counts as pending until invalidateAll
     * in the constructor replaces the value with 0x20.
     */
    private long mDirtyFlags = -1L;

    public ActivityCtimeareaBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 is the count of local field ids, 0 to 4, that the setters pass to
        // updateRegistration and that onFieldChange switches on.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (ComFromtimeBinding) bindings[1];
        this.mboundView01 = (LinearLayout) bindings[0];
        // Clears the layout tag read during mapping; setRootTag then stores this binding on the
        // root view.
        this.mboundView01.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so each variable, still null until set, is pushed to the
        // include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is in every mask tested in executeBindings, so the
                // next pass forwards all five variables, and the include is invalidated too so its
                // own views rebind.
                mDirtyFlags = 0x20L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending; otherwise the include's own pending work still
            // counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 2 to 6 route to the typed setters, and any other id leaves this binding unchanged
        // and returns false. A value of the wrong class fails its cast with ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 2 :
                setEtime((ObservableMap<String, String>) variable);
                break;
            case 3 :
                setMtime((ObservableMap<String, String>) variable);
                break;
            case 4 :
                setStime((ObservableMap<String, String>) variable);
                break;
            case 5 :
                setTime((WeekTime) variable);
                break;
            case 6 :
                setWeek((ObservableMap<String, Boolean>) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setStime(ObservableMap<String, String> Stime) {
        // Moves the change listener to the new map under local id 0, so later changes inside it
        // reach onChangeStime; passing null only ends the old registration.
        updateRegistration(0, Stime);
        this.mStime = Stime;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id that setVariable maps to setStime, then asks for a rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public ObservableMap<String, String> getStime() {
        return mStime;
    }
    public void setMtime(ObservableMap<String, String> Mtime) {
        updateRegistration(1, Mtime);
        this.mMtime = Mtime;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public ObservableMap<String, String> getMtime() {
        return mMtime;
    }
    public void setWeek(ObservableMap<String, Boolean> Week) {
        updateRegistration(2, Week);
        this.mWeek = Week;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public ObservableMap<String, Boolean> getWeek() {
        return mWeek;
    }
    public void setTime(WeekTime Time) {
        // WeekTime is registered like the maps, under local id 3, so its change events reach
        // onChangeTime.
        updateRegistration(3, Time);
        this.mTime = Time;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public WeekTime getTime() {
        return mTime;
    }
    public void setEtime(ObservableMap<String, String> Etime) {
        updateRegistration(4, Etime);
        this.mEtime = Etime;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ObservableMap<String, String> getEtime() {
        return mEtime;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id each setter gave updateRegistration, so 0 to 4 stand for stime,
        // mtime, week, time and etime. Returning true marks the binding for a rebind; an unknown
        // id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStime((ObservableMap<String, String>) object, fieldId);
            case 1 :
                return onChangeMtime((ObservableMap<String, String>) object, fieldId);
            case 2 :
                return onChangeWeek((ObservableMap<String, Boolean>) object, fieldId);
            case 3 :
                return onChangeTime((WeekTime) object, fieldId);
            case 4 :
                return onChangeEtime((ObservableMap<String, String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStime(ObservableMap<String, String> Stime, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks stime dirty; any other field id is ignored and causes no
            // rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeMtime(ObservableMap<String, String> Mtime, int fieldId) {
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
    private boolean onChangeWeek(ObservableMap<String, Boolean> Week, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTime(WeekTime Time, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEtime(ObservableMap<String, String> Etime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a setter or change that arrives during
        // this pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the bits are taken, so a value set in between is forwarded now and
        // again on the next pass.
        ObservableMap<String, String> stime = mStime;
        ObservableMap<String, String> mtime = mMtime;
        ObservableMap<String, Boolean> week = mWeek;
        app.sydalia.com.lessionadd.bean.WeekTime time = mTime;
        ObservableMap<String, String> etime = mEtime;
        // Each mask pairs one variable's bit with 0x20. Example: after only setWeek, dirtyFlags is
        // 0x4; 0x4 & 0x28 is 0 but 0x4 & 0x24 is 0x4, so only setWeek reaches the include.
        if ((dirtyFlags & 0x28L) != 0) {
            this.mboundView0.setTime(time);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mboundView0.setWeek(week);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.mboundView0.setStime(stime);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView0.setMtime(mtime);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView0.setEtime(etime);
        }
        // Runs the include's bindings now instead of waiting for its own pass, so its views match
        // these values when this method returns.
        mboundView0.executePendingBindings();
    }
    /* flag mapping
        flag 0 (0x1L): stime
        flag 1 (0x2L): mtime
        flag 2 (0x4L): week
        flag 3 (0x8L): time
        flag 4 (0x10L): etime
        flag 5 (0x20L): null
    flag mapping end*/
    public static ActivityCtimeareaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCtimeareaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout under root, attaching it only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityCtimeareaBinding>inflate(inflater, R.layout.activity_ctimearea, root, attachToRoot, bindingComponent);
    }
    public static ActivityCtimeareaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCtimeareaBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result, so the tag check in bind applies.
        return bind(inflater.inflate(R.layout.activity_ctimearea, null, false), bindingComponent);
    }
    public static ActivityCtimeareaBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCtimeareaBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry exactly this tag; any other tag, or none, throws a RuntimeException
        // naming the tag found, such as null for an untagged view.
        if (!"layout/activity_ctimearea_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCtimeareaBinding(bindingComponent, view);
    }
}
