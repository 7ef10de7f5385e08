/*
 * Inflates each listed generated binding class through its static inflate(LayoutInflater) method
 * and checks its declared fields by reflection. The inflater comes from an AppCompatActivity
 * started by Robolectric. One test requires every field typed as a View or as a nested
 * ViewDataBinding to be non-null after inflation. The other requires that no two View fields of
 * one binding refer to the same view object. Each test builds its own activity, so the two share
 * no state.
 */
package app.sydalia.com.lessionadd.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;

/** Each bound layout carries the tags, ids and includes its committed binding maps. */
@RunWith(RobolectricTestRunner.class)
public class BoundLayoutsTest {

    @Test
    public void everyBindingFindsAllItsViews() throws Exception {
        // setup() takes the activity through its lifecycle to resumed and visible; only its
        // inflater is used afterwards.
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get()
                .getLayoutInflater();
        Class<?>[] bindings = {ActivityCtimeareaBinding.class, ActivityMybreifBinding.class,
                ActivityMytongjiBinding.class, ActivitySbsearchBinding.class,
                ActivityTeachertiepopBinding.class, FrgThreeBinding.class};
        for (Class<?> type : bindings) {
            // inflate is static, hence the null receiver; a binding class without that exact
            // one-argument overload makes getMethod throw and fails the test.
            Object binding = type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            for (Field field : type.getDeclaredFields()) {
                // Nested ViewDataBinding fields are included layouts, so a missing include is
                // caught as well as a missing view id.
                if (View.class.isAssignableFrom(field.getType())
                        || ViewDataBinding.class.isAssignableFrom(field.getType())) {
                    // Generated fields need not be public, so setAccessible is required before
                    // get; the message names class and field, e.g. FrgThreeBinding.headTabLy.
                    field.setAccessible(true);
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }

    @Test
    public void noTwoViewFieldsOfABindingHoldTheSameView() throws Exception {
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get()
                .getLayoutInflater();
        Class<?>[] bindings = {ActivityMybreifBinding.class, ActivityMytongjiBinding.class,
                ActivityTeachertiepopBinding.class};
        for (Class<?> type : bindings) {
            Object binding = type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            // IdentityHashMap compares by reference, so only the very same view object counts as a
            // repeat; put returns the name already stored for that view, or null the first time it
            // is seen.
            IdentityHashMap<Object, String> seen = new IdentityHashMap<>();
            for (Field field : type.getDeclaredFields()) {
                // Only View fields are checked here, not nested bindings.
                if (View.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    String other = seen.put(field.get(binding), field.getName());
                    assertNull(type.getSimpleName() + "." + field.getName() + " is also " + other, other);
                }
            }
        }
    }
}
