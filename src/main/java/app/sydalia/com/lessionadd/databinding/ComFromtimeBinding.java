/*
 * Connects the com_fromtime layout to four observable maps and one WeekTime object through the
 * Android data binding library. The layout is a grid of 21 numbered slots, "0" to "20", and every
 * map is read with those slot strings as keys. Each slot owns a clickable FrameLayout, a marker
 * ImageView and three TextViews. The three TextViews show the stime, mtime and etime values for
 * the slot, the week map decides whether the marker is visible, and an empty mtime value changes
 * the marker drawable. Setters and observer callbacks only set bits in mDirtyFlags and ask for a
 * rebind; executeBindings later copies and clears those bits and refreshes only the view groups
 * whose bits were set. Instances come from the static inflate and bind methods, and bind requires
 * the root view to carry this layout's tag.
 */
package app.sydalia.com.lessionadd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableMap;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.WeekTime;

/**
 * Dirty-flag state is shared between the setters, the change callbacks and executeBindings, and
 * every access to it is guarded by synchronized(this). The view fields are final and are only
 * written during construction, so afterwards only executeBindings touches the views.
 */
public class ComFromtimeBinding extends ViewDataBinding {
    /**
     * Always null, and passed to mapBindings. It tells mapBindings that the layout includes no
     * sub-layouts, so all 106 bound views are collected by walking the root's own tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Always null, so mapBindings looks up no views by id. The array it returns holds only the
     * bound views that the constructor casts by index.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * One click listener is shared by all 21 slot frames. It is created lazily on the first rebind
     * that has a non-null WeekTime and is reused afterwards; setValue only swaps its target
     * object.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    /**
     * Pending-rebind bits: 1 for time, 2 for mtime, 4 for etime, 8 for week, 16 for stime and 32
     * for a full refresh. The -1L start value is replaced when the constructor calls
     * invalidateAll. Every read and write happens under synchronized(this), so a setter on another
     * thread cannot lose a bit while a rebind is copying the word.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second flag word. invalidateAll resets it to zero, executeBindings clears it together with
     * mDirtyFlags, and hasPendingBindings reports a pending rebind whenever it is nonzero.
     */
    private long mDirtyFlags_1 = -1L;
    /**
     * Keyed by the slot string "0" to "20"; each value becomes the last TextView of its slot. A
     * missing key, or a null map, clears that text on the next rebind.
     */
    private ObservableMap<String, String> mEtime;
    /**
     * Keyed by slot string; each value becomes the middle TextView of its slot and also chooses
     * the slot image. An empty string selects i_gou_white. Any other value selects back_trans,
     * including null and a missing key.
     */
    private ObservableMap<String, String> mMtime;
    /**
     * Keyed by slot string; each value becomes the first TextView of its slot, and a missing key
     * clears it.
     */
    private ObservableMap<String, String> mStime;
    /**
     * Receives every slot click through OnClickListenerImpl. While it is null, the next rebind
     * removes the click listener from all 21 slot frames.
     */
    private WeekTime mTime;
    /**
     * Keyed by slot string. TRUE shows the slot's ImageView and FALSE hides it with GONE. A
     * missing key, or a null map, leaves it VISIBLE.
     */
    private ObservableMap<String, Boolean> mWeek;
    /**
     * Root view at binding index 0. The other indices form 21 slots of five views each: slot k
     * uses indices 5k+1 to 5k+5, in the order FrameLayout, ImageView, stime text, mtime text,
     * etime text. For example, slot 2 is mboundView11 to mboundView15.
     */
    private final LinearLayout mboundView0;
    /**
     * Frame of slot 0, which covers indices 1 to 5. This field and the other FrameLayout fields
     * are the only views that receive the shared click listener.
     */
    private final FrameLayout mboundView1;
    private final TextView mboundView10;
    private final TextView mboundView100;
    /**
     * Frame of the last slot, 20, because 5*20+1 is 101. Indices 101 to 105 are the highest ones
     * that a mapBindings call with size 106 returns.
     */
    private final FrameLayout mboundView101;
    private final ImageView mboundView102;
    private final TextView mboundView103;
    private final TextView mboundView104;
    private final TextView mboundView105;
    private final FrameLayout mboundView11;
    private final ImageView mboundView12;
    private final TextView mboundView13;
    private final TextView mboundView14;
    private final TextView mboundView15;
    private final FrameLayout mboundView16;
    private final ImageView mboundView17;
    private final TextView mboundView18;
    private final TextView mboundView19;
    private final ImageView mboundView2;
    private final TextView mboundView20;
    private final FrameLayout mboundView21;
    private final ImageView mboundView22;
    private final TextView mboundView23;
    private final TextView mboundView24;
    private final TextView mboundView25;
    private final FrameLayout mboundView26;
    private final ImageView mboundView27;
    private final TextView mboundView28;
    private final TextView mboundView29;
    private final TextView mboundView3;
    private final TextView mboundView30;
    private final FrameLayout mboundView31;
    private final ImageView mboundView32;
    private final TextView mboundView33;
    private final TextView mboundView34;
    private final TextView mboundView35;
    private final FrameLayout mboundView36;
    private final ImageView mboundView37;
    private final TextView mboundView38;
    private final TextView mboundView39;
    private final TextView mboundView4;
    private final TextView mboundView40;
    private final FrameLayout mboundView41;
    private final ImageView mboundView42;
    private final TextView mboundView43;
    private final TextView mboundView44;
    private final TextView mboundView45;
    private final FrameLayout mboundView46;
    private final ImageView mboundView47;
    private final TextView mboundView48;
    private final TextView mboundView49;
    private final TextView mboundView5;
    private final TextView mboundView50;
    private final FrameLayout mboundView51;
    private final ImageView mboundView52;
    private final TextView mboundView53;
    private final TextView mboundView54;
    private final TextView mboundView55;
    private final FrameLayout mboundView56;
    private final ImageView mboundView57;
    private final TextView mboundView58;
    private final TextView mboundView59;
    private final FrameLayout mboundView6;
    private final TextView mboundView60;
    private final FrameLayout mboundView61;
    private final ImageView mboundView62;
    private final TextView mboundView63;
    private final TextView mboundView64;
    private final TextView mboundView65;
    private final FrameLayout mboundView66;
    private final ImageView mboundView67;
    private final TextView mboundView68;
    private final TextView mboundView69;
    private final ImageView mboundView7;
    private final TextView mboundView70;
    private final FrameLayout mboundView71;
    private final ImageView mboundView72;
    private final TextView mboundView73;
    private final TextView mboundView74;
    private final TextView mboundView75;
    private final FrameLayout mboundView76;
    private final ImageView mboundView77;
    private final TextView mboundView78;
    private final TextView mboundView79;
    private final TextView mboundView8;
    private final TextView mboundView80;
    private final FrameLayout mboundView81;
    private final ImageView mboundView82;
    private final TextView mboundView83;
    private final TextView mboundView84;
    private final TextView mboundView85;
    private final FrameLayout mboundView86;
    private final ImageView mboundView87;
    private final TextView mboundView88;
    private final TextView mboundView89;
    private final TextView mboundView9;
    private final TextView mboundView90;
    private final FrameLayout mboundView91;
    private final ImageView mboundView92;
    private final TextView mboundView93;
    private final TextView mboundView94;
    private final TextView mboundView95;
    private final FrameLayout mboundView96;
    private final ImageView mboundView97;
    private final TextView mboundView98;
    private final TextView mboundView99;

    /**
     * Adapts a WeekTime to View.OnClickListener so one listener object can serve every slot frame.
     * The clicked View is passed on unchanged, and the constructor tagged each frame with its slot
     * string, so the receiver gets the slot as the view's tag.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Target of clicks. It is reassigned on each rebind in which the time variable is
         * non-null.
         */
        private WeekTime value;

        /**
         * Stores the target and returns this listener, or returns null when the target is null.
         * The caller can therefore pass the result straight to setOnClickListener, and a null
         * target removes clicks instead of installing a listener. In the null case the field is
         * still overwritten with null.
         */
        public OnClickListenerImpl setValue(WeekTime value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Forwards the click, with the clicked frame as argument, to the stored WeekTime's
         * hanlderClick. executeBindings only calls setValue with a non-null WeekTime, so an
         * installed listener always has a target.
         */
        public void onClick(View arg0) {
            this.value.hanlderClick(arg0);
        }
    }

    static {
        // Both lookup tables are left null because this layout has neither included sub-layouts
        // nor id-only views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Called by bind after the root tag has been checked. It maps the view tree into an array,
     * keeps a typed reference to each of the 106 views, rewrites their tags and schedules the
     * first full bind. Nothing is shown in the views until that first executeBindings pass runs.
     */
    public ComFromtimeBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 tells the base class how many observable slots this binding tracks. It matches the
        // updateRegistration ids 0 to 4 that the five setters use, so raising or lowering it must
        // match a change to those ids.
        super(bindingComponent, root, 5);
        // mapBindings walks the root's tree and returns 106 entries, each indexed by a bound
        // view's position in the layout. Each cast below must match the view type at that index,
        // or it throws ClassCastException while the binding is built.
        Object[] bindings = mapBindings(bindingComponent, root, 106, sIncludes, sViewsWithIds);
        // The tags that mapBindings used to find views are replaced here. Plain views get null,
        // and each slot's frame and image get the slot number as a string.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        // The frame and image of slot 0 both get tag "0", and in general slot k's two views get
        // the string of k. Because of this, the View passed to the click handler tells which slot
        // was tapped.
        this.mboundView1.setTag("0");
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView100 = (TextView) bindings[100];
        this.mboundView100.setTag(null);
        this.mboundView101 = (FrameLayout) bindings[101];
        // Slot 20 is the last one; its frame and image at indices 101 and 102 both get tag "20".
        this.mboundView101.setTag("20");
        this.mboundView102 = (ImageView) bindings[102];
        this.mboundView102.setTag("20");
        this.mboundView103 = (TextView) bindings[103];
        this.mboundView103.setTag(null);
        this.mboundView104 = (TextView) bindings[104];
        this.mboundView104.setTag(null);
        this.mboundView105 = (TextView) bindings[105];
        this.mboundView105.setTag(null);
        this.mboundView11 = (FrameLayout) bindings[11];
        this.mboundView11.setTag("2");
        this.mboundView12 = (ImageView) bindings[12];
        this.mboundView12.setTag("2");
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (FrameLayout) bindings[16];
        this.mboundView16.setTag("3");
        this.mboundView17 = (ImageView) bindings[17];
        this.mboundView17.setTag("3");
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag("0");
        this.mboundView20 = (TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (FrameLayout) bindings[21];
        this.mboundView21.setTag("4");
        this.mboundView22 = (ImageView) bindings[22];
        this.mboundView22.setTag("4");
        this.mboundView23 = (TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (FrameLayout) bindings[26];
        this.mboundView26.setTag("5");
        this.mboundView27 = (ImageView) bindings[27];
        this.mboundView27.setTag("5");
        this.mboundView28 = (TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (TextView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView30 = (TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (FrameLayout) bindings[31];
        this.mboundView31.setTag("6");
        this.mboundView32 = (ImageView) bindings[32];
        this.mboundView32.setTag("6");
        this.mboundView33 = (TextView) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView34 = (TextView) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView35 = (TextView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (FrameLayout) bindings[36];
        this.mboundView36.setTag("7");
        this.mboundView37 = (ImageView) bindings[37];
        this.mboundView37.setTag("7");
        this.mboundView38 = (TextView) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (TextView) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView40 = (TextView) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView41 = (FrameLayout) bindings[41];
        this.mboundView41.setTag("8");
        this.mboundView42 = (ImageView) bindings[42];
        this.mboundView42.setTag("8");
        this.mboundView43 = (TextView) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView44 = (TextView) bindings[44];
        this.mboundView44.setTag(null);
        this.mboundView45 = (TextView) bindings[45];
        this.mboundView45.setTag(null);
        this.mboundView46 = (FrameLayout) bindings[46];
        this.mboundView46.setTag("9");
        this.mboundView47 = (ImageView) bindings[47];
        this.mboundView47.setTag("9");
        this.mboundView48 = (TextView) bindings[48];
        this.mboundView48.setTag(null);
        this.mboundView49 = (TextView) bindings[49];
        this.mboundView49.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView50 = (TextView) bindings[50];
        this.mboundView50.setTag(null);
        this.mboundView51 = (FrameLayout) bindings[51];
        this.mboundView51.setTag("10");
        this.mboundView52 = (ImageView) bindings[52];
        this.mboundView52.setTag("10");
        this.mboundView53 = (TextView) bindings[53];
        this.mboundView53.setTag(null);
        this.mboundView54 = (TextView) bindings[54];
        this.mboundView54.setTag(null);
        this.mboundView55 = (TextView) bindings[55];
        this.mboundView55.setTag(null);
        this.mboundView56 = (FrameLayout) bindings[56];
        this.mboundView56.setTag("11");
        this.mboundView57 = (ImageView) bindings[57];
        this.mboundView57.setTag("11");
        this.mboundView58 = (TextView) bindings[58];
        this.mboundView58.setTag(null);
        this.mboundView59 = (TextView) bindings[59];
        this.mboundView59.setTag(null);
        this.mboundView6 = (FrameLayout) bindings[6];
        this.mboundView6.setTag("1");
        this.mboundView60 = (TextView) bindings[60];
        this.mboundView60.setTag(null);
        this.mboundView61 = (FrameLayout) bindings[61];
        this.mboundView61.setTag("12");
        this.mboundView62 = (ImageView) bindings[62];
        this.mboundView62.setTag("12");
        this.mboundView63 = (TextView) bindings[63];
        this.mboundView63.setTag(null);
        this.mboundView64 = (TextView) bindings[64];
        this.mboundView64.setTag(null);
        this.mboundView65 = (TextView) bindings[65];
        this.mboundView65.setTag(null);
        this.mboundView66 = (FrameLayout) bindings[66];
        this.mboundView66.setTag("13");
        this.mboundView67 = (ImageView) bindings[67];
        this.mboundView67.setTag("13");
        this.mboundView68 = (TextView) bindings[68];
        this.mboundView68.setTag(null);
        this.mboundView69 = (TextView) bindings[69];
        this.mboundView69.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag("1");
        this.mboundView70 = (TextView) bindings[70];
        this.mboundView70.setTag(null);
        this.mboundView71 = (FrameLayout) bindings[71];
        this.mboundView71.setTag("14");
        this.mboundView72 = (ImageView) bindings[72];
        this.mboundView72.setTag("14");
        this.mboundView73 = (TextView) bindings[73];
        this.mboundView73.setTag(null);
        this.mboundView74 = (TextView) bindings[74];
        this.mboundView74.setTag(null);
        this.mboundView75 = (TextView) bindings[75];
        this.mboundView75.setTag(null);
        this.mboundView76 = (FrameLayout) bindings[76];
        this.mboundView76.setTag("15");
        this.mboundView77 = (ImageView) bindings[77];
        this.mboundView77.setTag("15");
        this.mboundView78 = (TextView) bindings[78];
        this.mboundView78.setTag(null);
        this.mboundView79 = (TextView) bindings[79];
        this.mboundView79.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView80 = (TextView) bindings[80];
        this.mboundView80.setTag(null);
        this.mboundView81 = (FrameLayout) bindings[81];
        this.mboundView81.setTag("16");
        this.mboundView82 = (ImageView) bindings[82];
        this.mboundView82.setTag("16");
        this.mboundView83 = (TextView) bindings[83];
        this.mboundView83.setTag(null);
        this.mboundView84 = (TextView) bindings[84];
        this.mboundView84.setTag(null);
        this.mboundView85 = (TextView) bindings[85];
        this.mboundView85.setTag(null);
        this.mboundView86 = (FrameLayout) bindings[86];
        this.mboundView86.setTag("17");
        this.mboundView87 = (ImageView) bindings[87];
        this.mboundView87.setTag("17");
        this.mboundView88 = (TextView) bindings[88];
        this.mboundView88.setTag(null);
        this.mboundView89 = (TextView) bindings[89];
        this.mboundView89.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView90 = (TextView) bindings[90];
        this.mboundView90.setTag(null);
        this.mboundView91 = (FrameLayout) bindings[91];
        this.mboundView91.setTag("18");
        this.mboundView92 = (ImageView) bindings[92];
        this.mboundView92.setTag("18");
        this.mboundView93 = (TextView) bindings[93];
        this.mboundView93.setTag(null);
        this.mboundView94 = (TextView) bindings[94];
        this.mboundView94.setTag(null);
        this.mboundView95 = (TextView) bindings[95];
        this.mboundView95.setTag(null);
        this.mboundView96 = (FrameLayout) bindings[96];
        this.mboundView96.setTag("19");
        this.mboundView97 = (ImageView) bindings[97];
        this.mboundView97.setTag("19");
        this.mboundView98 = (TextView) bindings[98];
        this.mboundView98.setTag(null);
        this.mboundView99 = (TextView) bindings[99];
        this.mboundView99.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can find the binding again
        // from the view.
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass fills every view even if no variable has
        // been set. With all variables null, the texts are cleared, every image gets back_trans,
        // every marker stays visible and no frame has a listener.
        invalidateAll();
    }

    /**
     * Assigns exactly 32 instead of OR-ing it in, which drops any per-variable bits. Nothing is
     * lost, because bit 32 lies inside every mask that executeBindings tests (0x21, 0x22, 0x24,
     * 0x28 and 0x30), so all five view groups refresh anyway.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32;
            this.mDirtyFlags_1 = 0;
        }
        // Called outside the lock. It only asks the base class for a later executeBindings pass
        // and does not update the views here.
        requestRebind();
    }

    /**
     * True while either flag word has any bit set. That holds from invalidateAll or any setter
     * until executeBindings takes its copy and clears the fields, and it turns true again if a
     * change arrives after that copy.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0 || this.mDirtyFlags_1 != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Generic setter used when a variable is set by its numeric id. Ids 2 to 6 map to etime,
     * mtime, stime, time and week; any other id returns false and changes nothing. A wrongly typed
     * object throws ClassCastException at the cast. A null object passes through to the typed
     * setter and clears that variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 2:
                setEtime((ObservableMap) variable);
                break;
            case 3:
                setMtime((ObservableMap) variable);
                break;
            case 4:
                setStime((ObservableMap) variable);
                break;
            case 5:
                setTime((WeekTime) variable);
                break;
            case 6:
                setWeek((ObservableMap) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Watches the new WeekTime in observable slot 0 and drops the watch on the object it replaces,
     * so later changes reach onChangeTime. It then sets bit 1, notifies property id 5 and requests
     * a rebind. Bit 1 only falls in mask 0x21, so the next pass refreshes the click listeners and
     * nothing else.
     */
    public void setTime(WeekTime Time) {
        updateRegistration(0, Time);
        this.mTime = Time;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public WeekTime getTime() {
        return this.mTime;
    }

    /**
     * Same pattern as setTime, using observable slot 1, dirty bit 2 and property id 3. Example:
     * with no other pending bits, mDirtyFlags becomes 0x02. Then 0x02 & 0x22 is nonzero, so images
     * and middle texts refresh, while 0x02 & 0x24 is zero, so the end texts are left alone.
     */
    public void setMtime(ObservableMap<String, String> Mtime) {
        updateRegistration(1, Mtime);
        this.mMtime = Mtime;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public ObservableMap<String, String> getMtime() {
        return this.mMtime;
    }

    /**
     * Uses observable slot 2, dirty bit 4 and property id 2. Bit 4 only matches mask 0x24, so the
     * next pass rewrites just the 21 etime TextViews.
     */
    public void setEtime(ObservableMap<String, String> Etime) {
        updateRegistration(2, Etime);
        this.mEtime = Etime;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public ObservableMap<String, String> getEtime() {
        return this.mEtime;
    }

    /**
     * Uses observable slot 3, dirty bit 8 and property id 6, and mask 0x28 then recomputes marker
     * visibility for all 21 slots. Setting a null map leaves every marker VISIBLE rather than
     * hidden.
     */
    public void setWeek(ObservableMap<String, Boolean> Week) {
        updateRegistration(3, Week);
        this.mWeek = Week;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public ObservableMap<String, Boolean> getWeek() {
        return this.mWeek;
    }

    /**
     * Uses observable slot 4, dirty bit 16 and property id 4. Mask 0x30 then rewrites the 21 stime
     * TextViews, and clears them if the map is null.
     */
    public void setStime(ObservableMap<String, String> Stime) {
        updateRegistration(4, Stime);
        this.mStime = Stime;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public ObservableMap<String, String> getStime() {
        return this.mStime;
    }

    /**
     * Called by the base class when a watched object reports a change; localFieldId is the slot
     * that was given to updateRegistration. The call is routed by slot to the matching onChange
     * method. A true result makes the base class request a rebind, while an unknown slot returns
     * false and is ignored.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTime((WeekTime) object, fieldId);
            case 1:
                return onChangeMtime((ObservableMap) object, fieldId);
            case 2:
                return onChangeEtime((ObservableMap) object, fieldId);
            case 3:
                return onChangeWeek((ObservableMap) object, fieldId);
            case 4:
                return onChangeStime((ObservableMap) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 marks time dirty, by setting bit 1, and returns true. A change reported under
     * any other id returns false and leaves the flags untouched, so it causes no rebind.
     */
    private boolean onChangeTime(WeekTime Time, int fieldId) {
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

    /**
     * When reported with fieldId 0, a change to the mtime map sets bit 2. The next pass then
     * reloads all 21 mtime keys, not only the key that changed, and also reselects all 21
     * drawables.
     */
    private boolean onChangeMtime(ObservableMap<String, String> Mtime, int fieldId) {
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

    /**
     * When reported with fieldId 0, a change to the etime map sets bit 4, so all 21 end texts are
     * read and written again. Other ids are ignored.
     */
    private boolean onChangeEtime(ObservableMap<String, String> Etime, int fieldId) {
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
     * When reported with fieldId 0, a change to the week map sets bit 8, so all 21 marker
     * visibilities are recomputed on the next pass. Other ids are ignored.
     */
    private boolean onChangeWeek(ObservableMap<String, Boolean> Week, int fieldId) {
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

    /**
     * When reported with fieldId 0, a change to the stime map sets bit 16, so all 21 start texts
     * are read and written again. Other ids are ignored.
     */
    private boolean onChangeStime(ObservableMap<String, String> Stime, int fieldId) {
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

    /**
     * Applies pending changes to the views. It copies and clears both flag words under the lock
     * and reads the five variables once. It then computes new values only for groups whose mask
     * overlaps the copy, and finally writes those values to the views group by group.
     */
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Copying and resetting happen together under the lock. A bit set by another thread is
        // therefore either included in this pass or left in the field for the next one, and is
        // never dropped in between.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
            dirtyFlags_1 = this.mDirtyFlags_1;
            this.mDirtyFlags_1 = 0;
        }
        // Each variable is read into a local exactly once, so all 21 slots in this pass see the
        // same object even if a setter runs on another thread meanwhile.
        WeekTime time = this.mTime;
        ObservableMap<String, String> mtime = this.mMtime;
        ObservableMap<String, String> etime = this.mEtime;
        ObservableMap<String, Boolean> week = this.mWeek;
        ObservableMap<String, String> stime = this.mStime;
        // Every computed value starts as null or 0, and it stays that way if its map or the time
        // object is null. The texts are then cleared, the listener is removed, and the visibility
        // default of 0 equals View.VISIBLE.
        View.OnClickListener onClickListener = null;
        String mtimeString0 = null;
        String mtimeString1 = null;
        String mtimeString2 = null;
        String mtimeString3 = null;
        String mtimeString4 = null;
        String mtimeString5 = null;
        String mtimeString6 = null;
        String mtimeString7 = null;
        String mtimeString8 = null;
        String mtimeString9 = null;
        String mtimeString10 = null;
        String mtimeString11 = null;
        String mtimeString12 = null;
        String mtimeString13 = null;
        String mtimeString14 = null;
        String mtimeString15 = null;
        String mtimeString16 = null;
        String mtimeString17 = null;
        String mtimeString18 = null;
        String mtimeString19 = null;
        String mtimeString20 = null;
        // Marker drawable for each slot. These are only assigned inside the mtime block and only
        // written to the views under the same mask.
        Drawable mtimeString0StringAn = null;
        Drawable mtimeString1StringAn = null;
        Drawable mtimeString2StringAn = null;
        Drawable mtimeString3StringAn = null;
        Drawable mtimeString4StringAn = null;
        Drawable mtimeString5StringAn = null;
        Drawable mtimeString6StringAn = null;
        Drawable mtimeString7StringAn = null;
        Drawable mtimeString8StringAn = null;
        Drawable mtimeString9StringAn = null;
        Drawable mtimeString10StringA = null;
        Drawable mtimeString11StringA = null;
        Drawable mtimeString12StringA = null;
        Drawable mtimeString13StringA = null;
        Drawable mtimeString14StringA = null;
        Drawable mtimeString15StringA = null;
        Drawable mtimeString16StringA = null;
        Drawable mtimeString17StringA = null;
        Drawable mtimeString18StringA = null;
        Drawable mtimeString19StringA = null;
        Drawable mtimeString20StringA = null;
        String etimeString0 = null;
        String etimeString1 = null;
        String etimeString2 = null;
        String etimeString3 = null;
        String etimeString4 = null;
        String etimeString5 = null;
        String etimeString6 = null;
        String etimeString7 = null;
        String etimeString8 = null;
        String etimeString9 = null;
        String etimeString10 = null;
        String etimeString11 = null;
        String etimeString12 = null;
        String etimeString13 = null;
        String etimeString14 = null;
        String etimeString15 = null;
        String etimeString16 = null;
        String etimeString17 = null;
        String etimeString18 = null;
        String etimeString19 = null;
        String etimeString20 = null;
        // Kept boxed so that a missing key, which gives null, can be told apart from an explicit
        // FALSE when choosing visibility.
        Boolean weekString0 = null;
        Boolean weekString1 = null;
        Boolean weekString2 = null;
        Boolean weekString3 = null;
        Boolean weekString4 = null;
        Boolean weekString5 = null;
        Boolean weekString6 = null;
        Boolean weekString7 = null;
        Boolean weekString8 = null;
        Boolean weekString9 = null;
        Boolean weekString10 = null;
        Boolean weekString11 = null;
        Boolean weekString12 = null;
        Boolean weekString13 = null;
        Boolean weekString14 = null;
        Boolean weekString15 = null;
        Boolean weekString16 = null;
        Boolean weekString17 = null;
        Boolean weekString18 = null;
        Boolean weekString19 = null;
        Boolean weekString20 = null;
        // Visibility for each slot image: 0 is View.VISIBLE and 8 is View.GONE.
        int weekString0VISIBLEVi = 0;
        int weekString1VISIBLEVi = 0;
        int weekString2VISIBLEVi = 0;
        int weekString3VISIBLEVi = 0;
        int weekString4VISIBLEVi = 0;
        int weekString5VISIBLEVi = 0;
        int weekString6VISIBLEVi = 0;
        int weekString7VISIBLEVi = 0;
        int weekString8VISIBLEVi = 0;
        int weekString9VISIBLEVi = 0;
        int weekString10VISIBLEV = 0;
        int weekString11VISIBLEV = 0;
        int weekString12VISIBLEV = 0;
        int weekString13VISIBLEV = 0;
        int weekString14VISIBLEV = 0;
        int weekString15VISIBLEV = 0;
        int weekString16VISIBLEV = 0;
        int weekString17VISIBLEV = 0;
        int weekString18VISIBLEV = 0;
        int weekString19VISIBLEV = 0;
        int weekString20VISIBLEV = 0;
        String stimeString0 = null;
        String stimeString1 = null;
        String stimeString2 = null;
        String stimeString3 = null;
        String stimeString4 = null;
        String stimeString5 = null;
        String stimeString6 = null;
        String stimeString7 = null;
        String stimeString8 = null;
        String stimeString9 = null;
        String stimeString10 = null;
        String stimeString11 = null;
        String stimeString12 = null;
        String stimeString13 = null;
        String stimeString14 = null;
        String stimeString15 = null;
        String stimeString16 = null;
        String stimeString17 = null;
        String stimeString18 = null;
        String stimeString19 = null;
        String stimeString20 = null;
        // Mask 0x21 is time's bit plus the full-refresh bit. The listener is only prepared when
        // time is non-null; otherwise onClickListener stays null and the frames below lose their
        // listener.
        if ((dirtyFlags & 0x21L) != 0 && time != null) {
            if (this.mAndroidViewViewOnCl == null) {
                this.mAndroidViewViewOnCl = new OnClickListenerImpl();
            }
            // Reuses the one listener instance: setValue points it at the current WeekTime and
            // returns it ready for installation.
            onClickListener = this.mAndroidViewViewOnCl.setValue(time);
        }
        // Mask 0x22 runs this block when mtime changed or on a full refresh. All 21 keys are read
        // at once, because a change callback does not say which key moved.
        if ((dirtyFlags & 0x22L) != 0) {
            // A null map skips the reads and leaves every mtime string null, which then produces
            // back_trans images and cleared middle texts.
            if (mtime != null) {
                mtimeString8 = mtime.get("8");
                mtimeString17 = mtime.get("17");
                mtimeString19 = mtime.get("19");
                mtimeString0 = mtime.get("0");
                mtimeString1 = mtime.get("1");
                mtimeString15 = mtime.get("15");
                mtimeString5 = mtime.get("5");
                mtimeString4 = mtime.get("4");
                mtimeString20 = mtime.get("20");
                mtimeString6 = mtime.get("6");
                mtimeString18 = mtime.get("18");
                mtimeString7 = mtime.get("7");
                mtimeString13 = mtime.get("13");
                mtimeString2 = mtime.get("2");
                mtimeString3 = mtime.get("3");
                mtimeString9 = mtime.get("9");
                mtimeString14 = mtime.get("14");
                mtimeString16 = mtime.get("16");
                mtimeString10 = mtime.get("10");
                mtimeString12 = mtime.get("12");
                mtimeString11 = mtime.get("11");
            }
            // Calling "".equals on the value, instead of a method on the value itself, makes a
            // null value or a missing key yield false instead of throwing NullPointerException.
            boolean mtimeString8String = "".equals(mtimeString8);
            boolean mtimeString17String = "".equals(mtimeString17);
            boolean mtimeString19String = "".equals(mtimeString19);
            boolean mtimeString0String = "".equals(mtimeString0);
            boolean mtimeString1String = "".equals(mtimeString1);
            boolean mtimeString15String = "".equals(mtimeString15);
            boolean mtimeString5String = "".equals(mtimeString5);
            boolean mtimeString4String = "".equals(mtimeString4);
            boolean mtimeString20String = "".equals(mtimeString20);
            boolean mtimeString6String = "".equals(mtimeString6);
            boolean mtimeString18String = "".equals(mtimeString18);
            boolean mtimeString7String = "".equals(mtimeString7);
            boolean mtimeString13String = "".equals(mtimeString13);
            boolean mtimeString2String = "".equals(mtimeString2);
            boolean mtimeString3String = "".equals(mtimeString3);
            boolean mtimeString9String = "".equals(mtimeString9);
            boolean mtimeString14String = "".equals(mtimeString14);
            boolean mtimeString16String = "".equals(mtimeString16);
            boolean mtimeString10String = "".equals(mtimeString10);
            boolean mtimeString12String = "".equals(mtimeString12);
            boolean mtimeString11String = "".equals(mtimeString11);
            // For each slot, these blocks OR one of two bits into the local flag copies: the
            // higher bit when the value is empty and the lower bit when it is not. The drawable
            // choice further down tests the same booleans directly.
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString8String) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString17String) {
                    dirtyFlags |= 0x8000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString19String) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString0String) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString1String) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString15String) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString5String) {
                    dirtyFlags_1 |= 0x20000L;
                } else {
                    dirtyFlags_1 |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString4String) {
                    dirtyFlags_1 |= 0x2000L;
                } else {
                    dirtyFlags_1 |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString20String) {
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString6String) {
                    dirtyFlags_1 |= 0x80000L;
                } else {
                    dirtyFlags_1 |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString18String) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString7String) {
                    dirtyFlags_1 |= 0x20L;
                } else {
                    dirtyFlags_1 |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString13String) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString2String) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString3String) {
                    dirtyFlags |= 0x800000000000000L;
                } else {
                    dirtyFlags |= 0x400000000000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString9String) {
                    dirtyFlags_1 |= 0x200L;
                } else {
                    dirtyFlags_1 |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString14String) {
                    dirtyFlags_1 |= 0x800L;
                } else {
                    dirtyFlags_1 |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString16String) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString10String) {
                    dirtyFlags |= 0x80000000000000L;
                } else {
                    dirtyFlags |= 0x40000000000000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString12String) {
                    dirtyFlags_1 |= 8L;
                } else {
                    dirtyFlags_1 |= 4L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (mtimeString11String) {
                    dirtyFlags_1 |= 0x80L;
                } else {
                    dirtyFlags_1 |= 0x40L;
                }
            }
            // Each slot's drawable follows its emptiness test. Example: if mtime maps "8" to "",
            // slot 8's image mboundView42 gets i_gou_white, while a value such as "x" or a missing
            // key gives back_trans. The drawable resource is looked up again each time this block
            // runs.
            if (mtimeString8String) {
                mtimeString8StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString8StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString17String) {
                mtimeString17StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString17StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString19String) {
                mtimeString19StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString19StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString0String) {
                mtimeString0StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString0StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString1String) {
                mtimeString1StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString1StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString15String) {
                mtimeString15StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString15StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString5String) {
                mtimeString5StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString5StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString4String) {
                mtimeString4StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString4StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString20String) {
                mtimeString20StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString20StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString6String) {
                mtimeString6StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString6StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString18String) {
                mtimeString18StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString18StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString7String) {
                mtimeString7StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString7StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString13String) {
                mtimeString13StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString13StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString2String) {
                mtimeString2StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString2StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString3String) {
                mtimeString3StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString3StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString9String) {
                mtimeString9StringAn = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString9StringAn = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString14String) {
                mtimeString14StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString14StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString16String) {
                mtimeString16StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString16StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString10String) {
                mtimeString10StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString10StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString12String) {
                mtimeString12StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString12StringA = getDrawableFromResource(R.drawable.back_trans);
            }
            if (mtimeString11String) {
                mtimeString11StringA = getDrawableFromResource(R.drawable.i_gou_white);
            } else {
                mtimeString11StringA = getDrawableFromResource(R.drawable.back_trans);
            }
        }
        // Mask 0x24 is etime's bit plus the full-refresh bit. If etime is null the strings stay
        // null, and the end TextViews are cleared when they are written below.
        if ((dirtyFlags & 0x24L) != 0 && etime != null) {
            etimeString7 = etime.get("7");
            etimeString2 = etime.get("2");
            etimeString3 = etime.get("3");
            etimeString4 = etime.get("4");
            etimeString19 = etime.get("19");
            etimeString17 = etime.get("17");
            etimeString13 = etime.get("13");
            etimeString10 = etime.get("10");
            etimeString11 = etime.get("11");
            etimeString14 = etime.get("14");
            etimeString9 = etime.get("9");
            etimeString8 = etime.get("8");
            etimeString18 = etime.get("18");
            etimeString12 = etime.get("12");
            etimeString15 = etime.get("15");
            etimeString0 = etime.get("0");
            etimeString5 = etime.get("5");
            etimeString20 = etime.get("20");
            etimeString1 = etime.get("1");
            etimeString16 = etime.get("16");
            etimeString6 = etime.get("6");
        }
        // Mask 0x28 is week's bit plus the full-refresh bit. As with mtime, all 21 keys are read
        // together because a map change does not name the key.
        if ((dirtyFlags & 0x28L) != 0) {
            if (week != null) {
                weekString9 = week.get("9");
                weekString15 = week.get("15");
                weekString6 = week.get("6");
                weekString7 = week.get("7");
                weekString3 = week.get("3");
                weekString0 = week.get("0");
                weekString1 = week.get("1");
                weekString14 = week.get("14");
                weekString16 = week.get("16");
                weekString20 = week.get("20");
                weekString12 = week.get("12");
                weekString13 = week.get("13");
                weekString18 = week.get("18");
                weekString19 = week.get("19");
                weekString4 = week.get("4");
                weekString2 = week.get("2");
                weekString10 = week.get("10");
                weekString5 = week.get("5");
                weekString11 = week.get("11");
                weekString8 = week.get("8");
                weekString17 = week.get("17");
            }
            // For each slot these blocks OR one of two bits into the local flag copies, the higher
            // bit when the value is exactly TRUE and the lower otherwise. Boolean.TRUE.equals
            // treats null as not TRUE without throwing.
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString9)) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString15)) {
                    dirtyFlags_1 |= 2L;
                } else {
                    dirtyFlags_1 |= 1L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString6)) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString7)) {
                    dirtyFlags |= 0x2000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString3)) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString0)) {
                    dirtyFlags |= 0x2000000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString1)) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString14)) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString16)) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString20)) {
                    dirtyFlags_1 |= 0x800000L;
                } else {
                    dirtyFlags_1 |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString12)) {
                    dirtyFlags_1 |= 0x8000L;
                } else {
                    dirtyFlags_1 |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString13)) {
                    dirtyFlags |= 0x200000000000000L;
                } else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString18)) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString19)) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString4)) {
                    dirtyFlags |= 0x20000000000000L;
                } else {
                    dirtyFlags |= 0x10000000000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString2)) {
                    dirtyFlags |= 0x8000000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString10)) {
                    dirtyFlags_1 |= 0x200000L;
                } else {
                    dirtyFlags_1 |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString5)) {
                    dirtyFlags |= 0x80000000000L;
                } else {
                    dirtyFlags |= 0x40000000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString11)) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString8)) {
                    dirtyFlags_1 |= 0x2000000L;
                } else {
                    dirtyFlags_1 |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (Boolean.TRUE.equals(weekString17)) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            // A null Boolean, from a missing key or a null map, skips this test and keeps the
            // default 0, so the marker stays visible. Example: if week maps "9" to FALSE, slot 9's
            // image mboundView47 gets 8 and is GONE; with TRUE it gets 0.
            if (weekString9 != null) {
                // Unboxing only happens after the null check above, which is what prevents a
                // NullPointerException here.
                if (weekString9) {
                    weekString9VISIBLEVi = 0;
                } else {
                    weekString9VISIBLEVi = 8;
                }
            }
            if (weekString15 != null) {
                if (weekString15) {
                    weekString15VISIBLEV = 0;
                } else {
                    weekString15VISIBLEV = 8;
                }
            }
            if (weekString6 != null) {
                if (weekString6) {
                    weekString6VISIBLEVi = 0;
                } else {
                    weekString6VISIBLEVi = 8;
                }
            }
            if (weekString7 != null) {
                if (weekString7) {
                    weekString7VISIBLEVi = 0;
                } else {
                    weekString7VISIBLEVi = 8;
                }
            }
            if (weekString3 != null) {
                if (weekString3) {
                    weekString3VISIBLEVi = 0;
                } else {
                    weekString3VISIBLEVi = 8;
                }
            }
            if (weekString0 != null) {
                if (weekString0) {
                    weekString0VISIBLEVi = 0;
                } else {
                    weekString0VISIBLEVi = 8;
                }
            }
            if (weekString1 != null) {
                if (weekString1) {
                    weekString1VISIBLEVi = 0;
                } else {
                    weekString1VISIBLEVi = 8;
                }
            }
            if (weekString14 != null) {
                if (weekString14) {
                    weekString14VISIBLEV = 0;
                } else {
                    weekString14VISIBLEV = 8;
                }
            }
            if (weekString16 != null) {
                if (weekString16) {
                    weekString16VISIBLEV = 0;
                } else {
                    weekString16VISIBLEV = 8;
                }
            }
            if (weekString20 != null) {
                if (weekString20) {
                    weekString20VISIBLEV = 0;
                } else {
                    weekString20VISIBLEV = 8;
                }
            }
            if (weekString12 != null) {
                if (weekString12) {
                    weekString12VISIBLEV = 0;
                } else {
                    weekString12VISIBLEV = 8;
                }
            }
            if (weekString13 != null) {
                if (weekString13) {
                    weekString13VISIBLEV = 0;
                } else {
                    weekString13VISIBLEV = 8;
                }
            }
            if (weekString18 != null) {
                if (weekString18) {
                    weekString18VISIBLEV = 0;
                } else {
                    weekString18VISIBLEV = 8;
                }
            }
            if (weekString19 != null) {
                if (weekString19) {
                    weekString19VISIBLEV = 0;
                } else {
                    weekString19VISIBLEV = 8;
                }
            }
            if (weekString4 != null) {
                if (weekString4) {
                    weekString4VISIBLEVi = 0;
                } else {
                    weekString4VISIBLEVi = 8;
                }
            }
            if (weekString2 != null) {
                if (weekString2) {
                    weekString2VISIBLEVi = 0;
                } else {
                    weekString2VISIBLEVi = 8;
                }
            }
            if (weekString10 != null) {
                if (weekString10) {
                    weekString10VISIBLEV = 0;
                } else {
                    weekString10VISIBLEV = 8;
                }
            }
            if (weekString5 != null) {
                if (weekString5) {
                    weekString5VISIBLEVi = 0;
                } else {
                    weekString5VISIBLEVi = 8;
                }
            }
            if (weekString11 != null) {
                if (weekString11) {
                    weekString11VISIBLEV = 0;
                } else {
                    weekString11VISIBLEV = 8;
                }
            }
            if (weekString8 != null) {
                if (weekString8) {
                    weekString8VISIBLEVi = 0;
                } else {
                    weekString8VISIBLEVi = 8;
                }
            }
            if (weekString17 != null) {
                if (weekString17) {
                    weekString17VISIBLEV = 0;
                } else {
                    weekString17VISIBLEV = 8;
                }
            }
        }
        // Mask 0x30 is stime's bit plus the full-refresh bit. When the map is null the strings
        // stay null, and the start texts are cleared below.
        if ((dirtyFlags & 0x30L) != 0 && stime != null) {
            stimeString2 = stime.get("2");
            stimeString3 = stime.get("3");
            stimeString0 = stime.get("0");
            stimeString16 = stime.get("16");
            stimeString20 = stime.get("20");
            stimeString6 = stime.get("6");
            stimeString8 = stime.get("8");
            stimeString13 = stime.get("13");
            stimeString5 = stime.get("5");
            stimeString17 = stime.get("17");
            stimeString9 = stime.get("9");
            stimeString11 = stime.get("11");
            stimeString7 = stime.get("7");
            stimeString19 = stime.get("19");
            stimeString1 = stime.get("1");
            stimeString12 = stime.get("12");
            stimeString14 = stime.get("14");
            stimeString10 = stime.get("10");
            stimeString18 = stime.get("18");
            stimeString4 = stime.get("4");
            stimeString15 = stime.get("15");
        }
        // Installs the shared listener, or null, on the 21 slot frames only, at indices 5k+1.
        // Images and texts get no listener from this binding, so a tap on them is handled by
        // whatever the frame does.
        if ((dirtyFlags & 0x21L) != 0) {
            this.mboundView1.setOnClickListener(onClickListener);
            this.mboundView101.setOnClickListener(onClickListener);
            this.mboundView11.setOnClickListener(onClickListener);
            this.mboundView16.setOnClickListener(onClickListener);
            this.mboundView21.setOnClickListener(onClickListener);
            this.mboundView26.setOnClickListener(onClickListener);
            this.mboundView31.setOnClickListener(onClickListener);
            this.mboundView36.setOnClickListener(onClickListener);
            this.mboundView41.setOnClickListener(onClickListener);
            this.mboundView46.setOnClickListener(onClickListener);
            this.mboundView51.setOnClickListener(onClickListener);
            this.mboundView56.setOnClickListener(onClickListener);
            this.mboundView6.setOnClickListener(onClickListener);
            this.mboundView61.setOnClickListener(onClickListener);
            this.mboundView66.setOnClickListener(onClickListener);
            this.mboundView71.setOnClickListener(onClickListener);
            this.mboundView76.setOnClickListener(onClickListener);
            this.mboundView81.setOnClickListener(onClickListener);
            this.mboundView86.setOnClickListener(onClickListener);
            this.mboundView91.setOnClickListener(onClickListener);
            this.mboundView96.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Each slot's etime value goes to index 5k+5: for example "1" goes to mboundView10,
            // "19" to mboundView100 and "20" to mboundView105. A null string clears the view.
            TextViewBindingAdapter.setText(this.mboundView10, etimeString1);
            TextViewBindingAdapter.setText(this.mboundView100, etimeString19);
            TextViewBindingAdapter.setText(this.mboundView105, etimeString20);
            TextViewBindingAdapter.setText(this.mboundView15, etimeString2);
            TextViewBindingAdapter.setText(this.mboundView20, etimeString3);
            TextViewBindingAdapter.setText(this.mboundView25, etimeString4);
            TextViewBindingAdapter.setText(this.mboundView30, etimeString5);
            TextViewBindingAdapter.setText(this.mboundView35, etimeString6);
            TextViewBindingAdapter.setText(this.mboundView40, etimeString7);
            TextViewBindingAdapter.setText(this.mboundView45, etimeString8);
            TextViewBindingAdapter.setText(this.mboundView5, etimeString0);
            TextViewBindingAdapter.setText(this.mboundView50, etimeString9);
            TextViewBindingAdapter.setText(this.mboundView55, etimeString10);
            TextViewBindingAdapter.setText(this.mboundView60, etimeString11);
            TextViewBindingAdapter.setText(this.mboundView65, etimeString12);
            TextViewBindingAdapter.setText(this.mboundView70, etimeString13);
            TextViewBindingAdapter.setText(this.mboundView75, etimeString14);
            TextViewBindingAdapter.setText(this.mboundView80, etimeString15);
            TextViewBindingAdapter.setText(this.mboundView85, etimeString16);
            TextViewBindingAdapter.setText(this.mboundView90, etimeString17);
            TextViewBindingAdapter.setText(this.mboundView95, etimeString18);
        }
        // Each slot gets its drawable at index 5k+2 and its mtime text at index 5k+4; for example,
        // slot 20 uses mboundView102 and mboundView104. Both come from the same map value in the
        // same pass, so the image and the text stay consistent.
        if ((dirtyFlags & 0x22L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView102, mtimeString20StringA);
            TextViewBindingAdapter.setText(this.mboundView104, mtimeString20);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView12, mtimeString2StringAn);
            TextViewBindingAdapter.setText(this.mboundView14, mtimeString2);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView17, mtimeString3StringAn);
            TextViewBindingAdapter.setText(this.mboundView19, mtimeString3);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, mtimeString0StringAn);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView22, mtimeString4StringAn);
            TextViewBindingAdapter.setText(this.mboundView24, mtimeString4);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView27, mtimeString5StringAn);
            TextViewBindingAdapter.setText(this.mboundView29, mtimeString5);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView32, mtimeString6StringAn);
            TextViewBindingAdapter.setText(this.mboundView34, mtimeString6);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView37, mtimeString7StringAn);
            TextViewBindingAdapter.setText(this.mboundView39, mtimeString7);
            TextViewBindingAdapter.setText(this.mboundView4, mtimeString0);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView42, mtimeString8StringAn);
            TextViewBindingAdapter.setText(this.mboundView44, mtimeString8);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView47, mtimeString9StringAn);
            TextViewBindingAdapter.setText(this.mboundView49, mtimeString9);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView52, mtimeString10StringA);
            TextViewBindingAdapter.setText(this.mboundView54, mtimeString10);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView57, mtimeString11StringA);
            TextViewBindingAdapter.setText(this.mboundView59, mtimeString11);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView62, mtimeString12StringA);
            TextViewBindingAdapter.setText(this.mboundView64, mtimeString12);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView67, mtimeString13StringA);
            TextViewBindingAdapter.setText(this.mboundView69, mtimeString13);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView7, mtimeString1StringAn);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView72, mtimeString14StringA);
            TextViewBindingAdapter.setText(this.mboundView74, mtimeString14);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView77, mtimeString15StringA);
            TextViewBindingAdapter.setText(this.mboundView79, mtimeString15);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView82, mtimeString16StringA);
            TextViewBindingAdapter.setText(this.mboundView84, mtimeString16);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView87, mtimeString17StringA);
            TextViewBindingAdapter.setText(this.mboundView89, mtimeString17);
            TextViewBindingAdapter.setText(this.mboundView9, mtimeString1);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView92, mtimeString18StringA);
            TextViewBindingAdapter.setText(this.mboundView94, mtimeString18);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView97, mtimeString19StringA);
            TextViewBindingAdapter.setText(this.mboundView99, mtimeString19);
        }
        // Only the slot ImageViews at index 5k+2 change visibility. Frames and texts remain shown
        // whatever the week map holds.
        if ((dirtyFlags & 0x28L) != 0) {
            this.mboundView102.setVisibility(weekString20VISIBLEV);
            this.mboundView12.setVisibility(weekString2VISIBLEVi);
            this.mboundView17.setVisibility(weekString3VISIBLEVi);
            this.mboundView2.setVisibility(weekString0VISIBLEVi);
            this.mboundView22.setVisibility(weekString4VISIBLEVi);
            this.mboundView27.setVisibility(weekString5VISIBLEVi);
            this.mboundView32.setVisibility(weekString6VISIBLEVi);
            this.mboundView37.setVisibility(weekString7VISIBLEVi);
            this.mboundView42.setVisibility(weekString8VISIBLEVi);
            this.mboundView47.setVisibility(weekString9VISIBLEVi);
            this.mboundView52.setVisibility(weekString10VISIBLEV);
            this.mboundView57.setVisibility(weekString11VISIBLEV);
            this.mboundView62.setVisibility(weekString12VISIBLEV);
            this.mboundView67.setVisibility(weekString13VISIBLEV);
            this.mboundView7.setVisibility(weekString1VISIBLEVi);
            this.mboundView72.setVisibility(weekString14VISIBLEV);
            this.mboundView77.setVisibility(weekString15VISIBLEV);
            this.mboundView82.setVisibility(weekString16VISIBLEV);
            this.mboundView87.setVisibility(weekString17VISIBLEV);
            this.mboundView92.setVisibility(weekString18VISIBLEV);
            this.mboundView97.setVisibility(weekString19VISIBLEV);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Start texts go to index 5k+3: for example, slot 0 goes to mboundView3 and slot 20
            // goes to mboundView103.
            TextViewBindingAdapter.setText(this.mboundView103, stimeString20);
            TextViewBindingAdapter.setText(this.mboundView13, stimeString2);
            TextViewBindingAdapter.setText(this.mboundView18, stimeString3);
            TextViewBindingAdapter.setText(this.mboundView23, stimeString4);
            TextViewBindingAdapter.setText(this.mboundView28, stimeString5);
            TextViewBindingAdapter.setText(this.mboundView3, stimeString0);
            TextViewBindingAdapter.setText(this.mboundView33, stimeString6);
            TextViewBindingAdapter.setText(this.mboundView38, stimeString7);
            TextViewBindingAdapter.setText(this.mboundView43, stimeString8);
            TextViewBindingAdapter.setText(this.mboundView48, stimeString9);
            TextViewBindingAdapter.setText(this.mboundView53, stimeString10);
            TextViewBindingAdapter.setText(this.mboundView58, stimeString11);
            TextViewBindingAdapter.setText(this.mboundView63, stimeString12);
            TextViewBindingAdapter.setText(this.mboundView68, stimeString13);
            TextViewBindingAdapter.setText(this.mboundView73, stimeString14);
            TextViewBindingAdapter.setText(this.mboundView78, stimeString15);
            TextViewBindingAdapter.setText(this.mboundView8, stimeString1);
            TextViewBindingAdapter.setText(this.mboundView83, stimeString16);
            TextViewBindingAdapter.setText(this.mboundView88, stimeString17);
            TextViewBindingAdapter.setText(this.mboundView93, stimeString18);
            TextViewBindingAdapter.setText(this.mboundView98, stimeString19);
        }
    }

    /**
     * Inflates com_fromtime into the given parent through DataBindingUtil, using the default
     * binding component. attachToRoot decides whether the new view is added to root.
     */
    public static ComFromtimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate builds the binding for R.layout.com_fromtime. The cast relies on
     * that call returning this class for this layout.
     */
    public static ComFromtimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ComFromtimeBinding) DataBindingUtil.inflate(inflater, R.layout.com_fromtime, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, using the default binding component.
     */
    public static ComFromtimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToRoot false. The returned root is not in any
     * hierarchy, so the caller must add it, and it is then wrapped through bind, which checks the
     * tag.
     */
    public static ComFromtimeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.com_fromtime, null, false), bindingComponent);
    }

    /**
     * Wraps an already inflated com_fromtime root, using the default binding component.
     */
    public static ComFromtimeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts the view only when its tag is exactly "layout/com_fromtime_0". Any other tag,
     * including null, throws RuntimeException with the tag in its message, before any view is
     * cast.
     */
    public static ComFromtimeBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/com_fromtime_0".equals(view.getTag())) {
            // Each call builds a new binding, which rewrites the view tags again and schedules a
            // full refresh.
            return new ComFromtimeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
