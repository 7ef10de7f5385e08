// Stand-in for the data-binding runtime's ViewDataBinding: maps a processed layout's tagged and
// id'd views into the binding, watches the bound observables, and runs the generated
// executeBindings later on the main thread. An included layout's binding runs through the
// binding that holds it, so the holder has set its variables first.
package android.databinding;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ViewDataBinding extends BaseObservable {
    /** Include bindings made by the last mapBindings, handed to its caller in setRootTag. */
    private static ArrayList<ViewDataBinding> sMappedIncludes = new ArrayList<>();

    private final View mRoot;
    private final Object[] mObserved;
    private final Object[] mCallbacks;
    private ViewDataBinding mContainingBinding;
    private boolean mRebindRequested;
    private boolean mExecuting;

    /**
     * bindingComponent is dropped here; the library keeps it on the binding.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mObserved = new Object[localFieldCount];
        mCallbacks = new Object[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    /**
     * view is ignored: the library tags the root with this binding, while here the call only makes
     * this binding the container of the includes that the last mapBindings made.
     */
    protected void setRootTag(View view) {
        for (ViewDataBinding include : sMappedIncludes) {
            include.mContainingBinding = this;
        }
        sMappedIncludes = new ArrayList<>();
    }

    /**
     * The library passes a rebind request on to the containing binding and schedules it for the
     * next frame; here a main-looper post finds the outermost binding when it runs.
     */
    protected void requestRebind() {
        if (mRebindRequested) {
            return;
        }
        mRebindRequested = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mRebindRequested = false;
                ViewDataBinding top = ViewDataBinding.this;
                while (top.mContainingBinding != null) {
                    top = top.mContainingBinding;
                }
                top.executePendingBindings();
            }
        });
    }

    /**
     * Unlike the library, which hands this call to the containing binding, an include called
     * directly runs only its own executeBindings.
     */
    public void executePendingBindings() {
        if (mExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mExecuting = true;
        try {
            executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    protected Drawable getDrawableFromResource(int resourceId) {
        return mRoot.getContext().getDrawable(resourceId);
    }

    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return register(localFieldId, observable);
    }

    protected boolean updateRegistration(int localFieldId, ObservableMap observable) {
        return register(localFieldId, observable);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean register(int localFieldId, Object observable) {
        if (mObserved[localFieldId] == observable) {
            return false;
        }
        unregister(localFieldId);
        mObserved[localFieldId] = observable;
        if (observable instanceof Observable) {
            // These callbacks hold the binding strongly; the library registers through weak
            // listeners, so a binding no longer used can be collected.
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    handleFieldChange(localFieldId, sender, propertyId);
                }
            };
            ((Observable) observable).addOnPropertyChangedCallback(callback);
            mCallbacks[localFieldId] = callback;
        } else if (observable instanceof ObservableMap) {
            ObservableMap.OnMapChangedCallback callback = new ObservableMap.OnMapChangedCallback() {
                @Override
                public void onMapChanged(ObservableMap sender, Object key) {
                    handleFieldChange(localFieldId, sender, 0);
                }
            };
            ((ObservableMap) observable).addOnMapChangedCallback(callback);
            mCallbacks[localFieldId] = callback;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void unregister(int localFieldId) {
        Object observed = mObserved[localFieldId];
        if (observed instanceof Observable) {
            ((Observable) observed).removeOnPropertyChangedCallback(
                    (Observable.OnPropertyChangedCallback) mCallbacks[localFieldId]);
        } else if (observed instanceof ObservableMap) {
            ((ObservableMap) observed).removeOnMapChangedCallback(
                    (ObservableMap.OnMapChangedCallback) mCallbacks[localFieldId]);
        }
        mObserved[localFieldId] = null;
        mCallbacks[localFieldId] = null;
    }

    private void handleFieldChange(int localFieldId, Object sender, int fieldId) {
        if (onFieldChange(localFieldId, sender, fieldId)) {
            requestRebind();
        }
    }

    /**
     * Fills an array of numBindings with the root (tag "layout/name_0", index 0), each view
     * tagged "binding_N" (index N), each view whose id is a key of viewsWithIds (its value), and
     * for an include listed under its parent's index, the include's binding. The walk does not
     * enter an include, which numbers its own views.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        ArrayList<ViewDataBinding> made = new ArrayList<>();
        mapView(bindingComponent, root, bindings, includes, viewsWithIds, made, true);
        sMappedIncludes = made;
        return bindings;
    }

    private static void mapView(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, ArrayList<ViewDataBinding> made,
            boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
            String name = (String) tag;
            index = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] layouts = includes != null && index >= 0 && index < includes.layouts.length
                ? includes.layouts[index] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object childTag = child.getTag();
            if (layouts != null && childTag instanceof String
                    && ((String) childTag).startsWith("layout/")) {
                for (int k = 0; k < layouts.length; k++) {
                    if (childTag.equals("layout/" + layouts[k] + "_0")) {
                        ViewDataBinding include = DataBindingUtil.bind(bindingComponent, child,
                                includes.layoutIds[index][k]);
                        bindings[includes.indexes[index][k]] = include;
                        made.add(include);
                    }
                }
            } else if (!(childTag instanceof String && ((String) childTag).startsWith("layout/"))) {
                mapView(bindingComponent, child, bindings, includes, viewsWithIds, made, false);
            }
        }
    }

    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
