/*
 * Checks that MyApplication.onCreate reloads whatever login UserInfo.saveUserInfo last stored. It
 * covers both a saved login and a saved cleared one, and also checks the application context and
 * image loader that startup sets up.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarotro.common.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartRestoresLoginTest {

    @Test
    public void startRestoresTheLastSavedLoginOrLogout() {
        // Robolectric's application is the app's own class, and getContext must return that same
        // instance.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getContext());
        assertTrue("image loader must be ready for mImageFetcher", ImageLoader.getInstance().isInited());

        // log in (LogintActivity), then the process ends
        UserInfo.getInstantce().token = "t-42";
        UserInfo.getInstantce().utype = "2";
        UserInfo.saveUserInfo(app);
        // clearInfo empties only the in-memory user, so the token seen after onCreate must come
        // from what saveUserInfo stored.
        UserInfo.getInstantce().clearInfo();
        app.onCreate();
        assertEquals("t-42", UserInfo.getInstantce().token);
        // utype 2 is read back as a student.
        assertTrue(UserInfo.getInstantce().isStu());

        // log out (FragmentMySelf), then the next start
        UserInfo.getInstantce().clearInfo();
        // Saving the cleared user replaces the stored login, so the next onCreate restores the
        // cleared token and not t-42.
        UserInfo.saveUserInfo(app);
        app.onCreate();
        assertEquals("", UserInfo.getInstantce().token);
    }
}
