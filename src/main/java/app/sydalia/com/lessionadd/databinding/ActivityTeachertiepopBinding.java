/*
 * Holds the views of the activity_teachertiepop layout and relays the same five bindable values
 * (Stime, Mtime, Etime, Week and a WeekTime) to the com_fromtime binding included under
 * rootViewLy. Setters and observable callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings is the one place that consumes those bits and calls the included binding's
 * setters. The named view fields are looked up once in the constructor, and executeBindings writes
 * to none of them. A binding is obtained through inflate or bind, and bind rejects a root whose
 * tag is not the expected layout tag.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.WeekTime;
import app.sydalia.com.lessionadd.view.NoScrollGridView;

import com.brarotro.common.customview.ListViewForScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every public view field is final and set once from the bindings array. Only mboundView3 takes
 * part in later rebinds.
 */
public class ActivityTeachertiepopBinding extends ViewDataBinding {
    /**
     * One include: com_fromtime is placed inside the view at binding index 1 (rootViewLy), and its
     * binding occupies index 3.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids resolve to indices 4 to 22. Indices 0, 1, 2 and 23 have no entry here and are found
     * through their binding tags, while 3 is the include.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout commentLy;
    public final TextView getMoreTv;
    public final NoScrollGridView gridView;
    public final CircleImageView imageView;
    public final TextView jianjieTv;
    public final ListViewForScrollView listViewPl;
    public final Button makePhoneBtn;
    private ObservableMap<String, String> mEtime;
    /**
     * Bits 1, 2, 4, 8 and 16 stand for Stime, Mtime, Week, Time and Etime, and 32 means rebind
     * everything. The initial -1 is replaced with 32 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    private ObservableMap<String, String> mMtime;
    private final LinearLayout mboundView0;
    /**
     * Receives all five variables in executeBindings. Its own pending state is folded into
     * hasPendingBindings here.
     */
    private final ComFromtimeBinding mboundView3;
    private ObservableMap<String, String> mStime;
    private WeekTime mTime;
    private ObservableMap<String, Boolean> mWeek;
    public final ImageButton msgIv;
    public final TextView myfirstsubject;
    public final TextView myselfsubject;
    public final TextView nameTv;
    public final TextView nianJiBalueTv;
    public final TextView nianJiTv;
    public final ImageButton phoneIv;
    public final TextView phoneValueTv;
    public final TextView replyTv;
    public final LinearLayout rootViewLy;
    public final Button sendSmsbtn;
    public final TextView sexTv;
    public final TextView stateTv;
    public final TextView tagTv;
    public final View topTranView;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, new String[]{"com_fromtime"}, new int[]{3}, new int[]{R.layout.com_fromtime});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.nameTv, 5);
        sViewsWithIds.put(R.id.stateTv, 6);
        sViewsWithIds.put(R.id.phoneValueTv, 7);
        sViewsWithIds.put(R.id.phoneIv, 8);
        sViewsWithIds.put(R.id.msgIv, 9);
        sViewsWithIds.put(R.id.tagTv, 10);
        sViewsWithIds.put(R.id.sexTv, 11);
        sViewsWithIds.put(R.id.nianJiTv, 12);
        sViewsWithIds.put(R.id.nianJiBalueTv, 13);
        sViewsWithIds.put(R.id.myselfsubject, 14);
        sViewsWithIds.put(R.id.myfirstsubject, 15);
        sViewsWithIds.put(R.id.jianjieTv, 16);
        sViewsWithIds.put(R.id.gridView, 17);
        sViewsWithIds.put(R.id.makePhoneBtn, 18);
        sViewsWithIds.put(R.id.sendSmsbtn, 19);
        sViewsWithIds.put(R.id.listViewPl, 20);
        sViewsWithIds.put(R.id.getMoreTv, 21);
        sViewsWithIds.put(R.id.replyTv, 22);
    }

    public ActivityTeachertiepopBinding(DataBindingComponent bindingComponent, View root) {
        // Five local observable slots, one for each variable registered through updateRegistration
        // with ids 0 to 4.
        super(bindingComponent, root, 5);
        // 24 slots hold binding indices 0..23.
        Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.commentLy = (LinearLayout) bindings[2];
        // Views located by tag have that tag cleared once found, which is why commentLy,
        // mboundView0, rootViewLy and topTranView each get setTag(null).
        this.commentLy.setTag(null);
        this.getMoreTv = (TextView) bindings[21];
        this.gridView = (NoScrollGridView) bindings[17];
        this.imageView = (CircleImageView) bindings[4];
        this.jianjieTv = (TextView) bindings[16];
        this.listViewPl = (ListViewForScrollView) bindings[20];
        this.makePhoneBtn = (Button) bindings[18];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The included layout's binding object, produced by mapBindings from the include
        // description rather than looked up as a plain view.
        this.mboundView3 = (ComFromtimeBinding) bindings[3];
        this.msgIv = (ImageButton) bindings[9];
        this.myfirstsubject = (TextView) bindings[15];
        this.myselfsubject = (TextView) bindings[14];
        this.nameTv = (TextView) bindings[5];
        this.nianJiBalueTv = (TextView) bindings[13];
        this.nianJiTv = (TextView) bindings[12];
        this.phoneIv = (ImageButton) bindings[8];
        this.phoneValueTv = (TextView) bindings[7];
        this.replyTv = (TextView) bindings[22];
        this.rootViewLy = (LinearLayout) bindings[1];
        this.rootViewLy.setTag(null);
        this.sendSmsbtn = (Button) bindings[19];
        this.sexTv = (TextView) bindings[11];
        this.stateTv = (TextView) bindings[6];
        this.tagTv = (TextView) bindings[10];
        // Index 23 is the last of the 24 slots. It is typed only as View, so no widget-specific
        // calls are made on it here.
        this.topTranView = (View) bindings[23];
        this.topTranView.setTag(null);
        setRootTag(root);
        // Placed last, because invalidateAll calls mboundView3 and requests the first
        // executeBindings, which reads the fields assigned above.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Setting exactly 32 makes every mask in executeBindings match, so the next pass
            // resends all five values even if they are null.
            this.mDirtyFlags = 32L;
        }
        // Invalidating the included binding too keeps the two bindings in step, since each tracks
        // its own dirty state.
        this.mboundView3.invalidateAll();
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
        // Only consulted when this binding has no dirty bits. The result is true if the included
        // binding still has work queued.
        if (!this.mboundView3.hasPendingBindings()) {
            z = false;
        }
        return z;
    }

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
        // Moves the Stime listener in slot 0 to the new map, so changes in the replaced map no
        // longer mark this binding dirty.
        updateRegistration(0, Stime);
        this.mStime = Stime;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Uses variable id 4, matching the id that setVariable maps to setStime, so property
        // listeners see the same id for both routes.
        notifyPropertyChanged(4);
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
        // Slot 3 listens to the WeekTime object. Its change callbacks are handled in onChangeTime.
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
     * Only a change reported with fieldId 0 sets bit 8. A WeekTime property change under any other
     * id returns false and does not reach the included layout.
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
        // Taking and zeroing the flags together means a change that arrives mid-pass sets a new
        // bit and gets a later rebind.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Reading all five fields into locals gives this pass one consistent set of values, even
        // if a setter replaces a field while the pass runs.
        ObservableMap<String, String> stime = this.mStime;
        ObservableMap<String, String> mtime = this.mMtime;
        ObservableMap<String, Boolean> week = this.mWeek;
        WeekTime Time = this.mTime;
        ObservableMap<String, String> etime = this.mEtime;
        // Masks pair each variable bit with 32: 40 for Time (8), 36 for Week (4), 33 for Stime
        // (1), 34 for Mtime (2) and 48 for Etime (16). For example, flags of 17 from setStime and
        // setEtime run only the Stime and Etime calls.
        if ((dirtyFlags & 40) != 0) {
            this.mboundView3.setTime(Time);
        }
        if ((dirtyFlags & 36) != 0) {
            this.mboundView3.setWeek(week);
        }
        if ((dirtyFlags & 33) != 0) {
            this.mboundView3.setStime(stime);
        }
        if ((dirtyFlags & 34) != 0) {
            this.mboundView3.setMtime(mtime);
        }
        if ((dirtyFlags & 48) != 0) {
            this.mboundView3.setEtime(etime);
        }
        // Makes the included layout apply the forwarded values immediately instead of on its own
        // later pass.
        this.mboundView3.executePendingBindings();
    }

    public static ActivityTeachertiepopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTeachertiepopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityTeachertiepopBinding) DataBindingUtil.inflate(inflater, R.layout.activity_teachertiepop, root, attachToRoot, bindingComponent);
    }

    public static ActivityTeachertiepopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTeachertiepopBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns a detached root. bind then checks its tag
        // before building the binding.
        return bind(inflater.inflate(R.layout.activity_teachertiepop, (ViewGroup) null, false), bindingComponent);
    }

    public static ActivityTeachertiepopBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTeachertiepopBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag ends in _0, and any other tag, including null, falls through to the
        // RuntimeException.
        if ("layout/activity_teachertiepop_0".equals(view.getTag())) {
            return new ActivityTeachertiepopBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
