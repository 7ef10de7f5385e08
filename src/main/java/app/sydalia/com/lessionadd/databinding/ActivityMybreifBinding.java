/*
 * Binds the activity_mybreif layout: sixteen of its views are exposed as public fields for callers
 * to read and wire up, and five variables are forwarded to a com_fromtime layout included inside
 * rootViewLy. Each setter stores its value, registers for its change events, sets one bit in
 * mDirtyFlags and requests a rebind, and changes inside a registered value set the same bit
 * through onFieldChange. executeBindings takes and clears the bits, hands only dirty variables to
 * the include and runs its bindings at once. The exposed views take no part in this flow; only the
 * include's bindings change.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.WeekTime;
import app.sydalia.com.lessionadd.view.NoScrollGridView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityMybreifBinding extends ViewDataBinding {
    /**
     * Eighteen binding slots; the include is registered under the view in slot 1, which becomes
     * rootViewLy, and its binding is stored in slot 3.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(18);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(1, new String[] {"com_fromtime"}, new int[] {3}, new int[] {R.layout.com_fromtime});
        // Each id is paired with the slot its view lands in; the constructor casts those slots to
        // the widget types below, so a view of another class under the same id fails with
        // ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head_image, 4);
        sViewsWithIds.put(R.id.statusIv, 5);
        sViewsWithIds.put(R.id.nameEt, 6);
        sViewsWithIds.put(R.id.phoneEt, 7);
        sViewsWithIds.put(R.id.manRb, 8);
        sViewsWithIds.put(R.id.womanRb, 9);
        sViewsWithIds.put(R.id.nianJiTv, 10);
        sViewsWithIds.put(R.id.nianJiBalueTv, 11);
        sViewsWithIds.put(R.id.myselfsubject, 12);
        sViewsWithIds.put(R.id.myfirstsubject, 13);
        sViewsWithIds.put(R.id.contentTv, 14);
        sViewsWithIds.put(R.id.wuye_capture_gv, 15);
        sViewsWithIds.put(R.id.delBtn, 16);
    }

    // views
    public final EditText contentTv;
    public final Button delBtn;
    public final CircleImageView headImage;
    public final View lineTemp;
    public final RadioButton manRb;
    /**
     * The root LinearLayout from slot 0, kept private; callers reach it through getRoot.
     */
    private final LinearLayout mboundView0;
    /**
     * Binding of the included com_fromtime layout, the only target of the five variables.
     */
    private final ComFromtimeBinding mboundView1;
    public final TextView myfirstsubject;
    public final TextView myselfsubject;
    public final EditText nameEt;
    public final TextView nianJiBalueTv;
    public final TextView nianJiTv;
    public final EditText phoneEt;
    /**
     * Parent of the include, since the include is registered under slot 1.
     */
    public final LinearLayout rootViewLy;
    public final ImageView statusIv;
    public final RadioButton womanRb;
    public final NoScrollGridView wuyeCaptureGv;
    public final LinearLayout xiangqinLy;
    // variables
    private ObservableMap<String, String> mStime;
    private ObservableMap<String, String> mMtime;
    private ObservableMap<String, Boolean> mWeek;
    private WeekTime mTime;
    private ObservableMap<String, String> mEtime;
    /**
     * Bit 0x1 is stime, 0x2 mtime, 0x4 week, 0x8 time, 0x10 etime and 0x20 all. The initial -1 has
     * every bit set until the constructor's invalidateAll narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;

    public ActivityMybreifBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 matches local field ids 0 to 4 used with updateRegistration.
        super(bindingComponent, root, 5);
        // Slots 0 to 2 and 17 hold tagged layout views, slot 3 the include's binding, and slots 4
        // to 16 views looked up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.contentTv = (EditText) bindings[14];
        this.delBtn = (Button) bindings[16];
        this.headImage = (CircleImageView) bindings[4];
        this.lineTemp = (View) bindings[17];
        // Views found by their layout tags have those tags cleared once mapped; the same is done
        // for the root, rootViewLy and xiangqinLy.
        this.lineTemp.setTag(null);
        this.manRb = (RadioButton) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ComFromtimeBinding) bindings[3];
        this.myfirstsubject = (TextView) bindings[13];
        this.myselfsubject = (TextView) bindings[12];
        this.nameEt = (EditText) bindings[6];
        this.nianJiBalueTv = (TextView) bindings[11];
        this.nianJiTv = (TextView) bindings[10];
        this.phoneEt = (EditText) bindings[7];
        this.rootViewLy = (LinearLayout) bindings[1];
        this.rootViewLy.setTag(null);
        this.statusIv = (ImageView) bindings[5];
        this.womanRb = (RadioButton) bindings[9];
        this.wuyeCaptureGv = (NoScrollGridView) bindings[15];
        this.xiangqinLy = (LinearLayout) bindings[2];
        this.xiangqinLy.setTag(null);
        // Stores this binding as the root view's tag so it can be looked up from the view later.
        setRootTag(root);
        // Starts the first full pass, which forwards all five variables, null until set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits with 0x20, which every mask in executeBindings includes, and
                // invalidates the include so both rebind fully.
                mDirtyFlags = 0x20L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any bit is set here or the include still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 2 to 6 route to the matching setter; any other id returns false and changes nothing.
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
        // Moves the listener from any earlier map to this one under local id 0, so changes inside
        // it reach onChangeStime; null only drops the old one.
        updateRegistration(0, Stime);
        this.mStime = Stime;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the id that setVariable maps to this setter, then requests a rebind.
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
        // WeekTime is registered under local id 3, so its change events mark bit 0x8.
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
        // Cases 0 to 4 are the local ids the setters registered; true schedules a rebind and an
        // unknown id returns false.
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
        // Only field id 0 sets the stime bit; other field ids return false.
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
        // Same pattern for time: field id 0 sets 0x8 and any other id is ignored.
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
        // Reads and clears the bits under one lock, so changes arriving mid-pass set fresh bits
        // and schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableMap<String, String> stime = mStime;
        ObservableMap<String, String> mtime = mMtime;
        ObservableMap<String, Boolean> week = mWeek;
        app.sydalia.com.lessionadd.bean.WeekTime time = mTime;
        ObservableMap<String, String> etime = mEtime;
        // Example: after invalidateAll, dirtyFlags is 0x20, and 0x20 & 0x28, 0x24, 0x21, 0x22 and
        // 0x30 are all nonzero, so every variable is forwarded; after only setEtime it is 0x10,
        // which matches only 0x30.
        if ((dirtyFlags & 0x28L) != 0) {
            this.mboundView1.setTime(time);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mboundView1.setWeek(week);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.mboundView1.setStime(stime);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView1.setMtime(mtime);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView1.setEtime(etime);
        }
        // Forces the include to bind immediately so its views are current when this pass ends.
        mboundView1.executePendingBindings();
    }
    /* flag mapping
        flag 0 (0x1L): stime
        flag 1 (0x2L): mtime
        flag 2 (0x4L): week
        flag 3 (0x8L): time
        flag 4 (0x10L): etime
        flag 5 (0x20L): null
    flag mapping end*/
    public static ActivityMybreifBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMybreifBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates under root and attaches only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityMybreifBinding>inflate(inflater, R.layout.activity_mybreif, root, attachToRoot, bindingComponent);
    }
    public static ActivityMybreifBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMybreifBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the tag check runs.
        return bind(inflater.inflate(R.layout.activity_mybreif, null, false), bindingComponent);
    }
    public static ActivityMybreifBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMybreifBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with exactly this string is accepted; any other tag, including none,
        // throws a RuntimeException that names the tag found.
        if (!"layout/activity_mybreif_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMybreifBinding(bindingComponent, view);
    }
}
