/*
 * Turns layout resource ids into view-binding objects, turns "layout/<name>_0" view tags into
 * layout ids, and turns small integer binding ids into variable names. The same eight layouts
 * appear in both the bind switch and the tag switch, so adding a layout means adding it to both.
 * Variable names live in one ordered array whose index is the id.
 */
package android.databinding;

import android.view.View;

import app.sydalia.com.lessionadd.databinding.ActivityCtimeareaBinding;
import app.sydalia.com.lessionadd.databinding.ActivityMybreifBinding;
import app.sydalia.com.lessionadd.databinding.ActivityMytongjiBinding;
import app.sydalia.com.lessionadd.databinding.ActivitySbsearchBinding;
import app.sydalia.com.lessionadd.databinding.ActivityTeachertiepopBinding;
import app.sydalia.com.lessionadd.databinding.ComFromtimeBinding;
import app.sydalia.com.lessionadd.databinding.FrgThreeBinding;
import app.sydalia.com.lessionadd.databinding.HeadchooselayoutBinding;

import com.welvilin.teacher.R;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;
    public DataBinderMapper() {
    }

    /**
     * This multi-view form handles no layout, so every id yields null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
              View[] views, int layoutId) {
        return null;
    }
    
    /**
     * Wraps an already inflated view in the binding class that matches layoutId and passes the
     * component through. Any layout id not listed falls through to null, so callers must handle a
     * null binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
              View view, int layoutId) {
        switch(layoutId) {
                case R.layout.activity_ctimearea:
                    return ActivityCtimeareaBinding.bind(view, bindingComponent);
                case R.layout.activity_mybreif:
                    return ActivityMybreifBinding.bind(view, bindingComponent);
                case R.layout.activity_mytongji:
                    return ActivityMytongjiBinding.bind(view, bindingComponent);
                case R.layout.activity_sbsearch:
                    return ActivitySbsearchBinding.bind(view, bindingComponent);
                case R.layout.activity_teachertiepop:
                    return ActivityTeachertiepopBinding.bind(view, bindingComponent);
                case R.layout.com_fromtime:
                    return ComFromtimeBinding.bind(view, bindingComponent);
                case R.layout.frg_three:
                    return FrgThreeBinding.bind(view, bindingComponent);
                case R.layout.headchooselayout:
                    return HeadchooselayoutBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Resolves a root view's tag to its layout id. A null or unknown tag gives 0, which is never a
     * valid resource id.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        // Switching on the hash picks at most one candidate cheaply, and equals then confirms it,
        // because different strings can share a hash. On a mismatch the break falls through to 0;
        // for example, "layout/frg_three_0" reaches only its own case and returns
        // R.layout.frg_three.
        switch(code) {
            case -495838397: {
                if(tag.equals("layout/activity_ctimearea_0")) {
                    return R.layout.activity_ctimearea;
                }
                break;
            }
            case -1798892596: {
                if(tag.equals("layout/activity_mybreif_0")) {
                    return R.layout.activity_mybreif;
                }
                break;
            }
            case -1031846117: {
                if(tag.equals("layout/activity_mytongji_0")) {
                    return R.layout.activity_mytongji;
                }
                break;
            }
            case -1684322445: {
                if(tag.equals("layout/activity_sbsearch_0")) {
                    return R.layout.activity_sbsearch;
                }
                break;
            }
            case 794150697: {
                if(tag.equals("layout/activity_teachertiepop_0")) {
                    return R.layout.activity_teachertiepop;
                }
                break;
            }
            case 470820459: {
                if(tag.equals("layout/com_fromtime_0")) {
                    return R.layout.com_fromtime;
                }
                break;
            }
            case -914123962: {
                if(tag.equals("layout/frg_three_0")) {
                    return R.layout.frg_three;
                }
                break;
            }
            case 1919130711: {
                if(tag.equals("layout/headchooselayout_0")) {
                    return R.layout.headchooselayout;
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Looks the id up by array index after a bounds check: 0 gives "_all", 1 gives "RaidoBean" and
     * 6 gives "week", while -1 or 7 gives null instead of throwing.
     */
    String convertBrIdToString(int localId) {
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            String key = InnerBrLookup.sKeys[localId];
            return key;
        }
        return null;
    }

    /**
     * Holds the key array, which is initialized when convertBrIdToString first reads it. Entries
     * must stay in id order, since an entry's position is its id.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"RaidoBean"
            ,"etime"
            ,"mtime"
            ,"stime"
            ,"time"
            ,"week"};
    }
}
