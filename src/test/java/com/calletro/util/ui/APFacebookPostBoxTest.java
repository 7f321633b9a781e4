/*
 * Exercises APFacebookPostBox against Graph requests handled by ShadowGraphRequest and the local
 * server, reading its state through the ImageExpandableListAdapter behind postsList. Each post is
 * a group held as a map keyed by the box's constants, and its comments are that group's children.
 * setUp initialises the Facebook SDK before the box is built. The tests poll with waitFor because
 * loading, posting, liking and commenting finish asynchronously.
 */
package com.calletro.util.ui;

import static com.calletro.loader.StandInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.calletro.app.CustomApplication;
import com.calletro.standin.ShadowGraphRequest;
import com.calletro.standin.StandInServer;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.OSUtil;
import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

/** The Facebook wall against the Graph stand-in: load, post, like and comment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, shadows = ShadowGraphRequest.class, instrumentedPackages = "com.facebook")
public class APFacebookPostBoxTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private APFacebookPostBox box;

    @Before
    public void setUp() throws Exception {
        StandInServer.routeClients(new File("stubs/server-data"), StandInServer.DEFAULT_PORT);
        // The application id is set before sdkInitialize so the SDK starts with it.
        FacebookSdk.setApplicationId("123456");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        box = new APFacebookPostBox(activity);
    }

    private ImageExpandableListAdapter adapter() {
        // Null until the box sets an adapter on postsList, which is what the waits on adapter() !=
        // null rely on.
        return (ImageExpandableListAdapter) box.postsList.getExpandableListAdapter();
    }

    private Map<String, Object> post(int position) {
        return adapter().get_groupData().get(position);
    }

    @Test
    public void postLikeAndCommentReachTheWall() throws Exception {
        // false loads the whole wall of "2001", which holds 2 posts.
        box.loadView("2001", false);
        waitFor(() -> adapter() != null);
        assertEquals(2, adapter().getGroupCount());

        box.postText.setText("Hello wall");
        box.findViewById(OSUtil.getResourceId("fb_post_button")).performClick();
        // A third group means the post went through; the new post then sits at position 0.
        waitFor(() -> adapter().getGroupCount() == 3);
        assertEquals("Hello wall", post(0).get(APFacebookPostBox.MESSAGE));

        View row = adapter().getGroupView(0, false, null, box.postsList);
        row.findViewById(OSUtil.getResourceId("fb_post_like")).performClick();
        // The like has taken once the post's LIKE_LABEL reads "Unlike".
        waitFor(() -> "Unlike".equals(post(0).get(APFacebookPostBox.LIKE_LABEL)));

        // The row is built again because the earlier view was made from the post's data before the
        // like.
        row = adapter().getGroupView(0, false, null, box.postsList);
        ((EditText) row.findViewById(OSUtil.getResourceId("comment_text"))).setText("First!");
        row.findViewById(OSUtil.getResourceId("fb_post_comment_send")).performClick();
        waitFor(() -> adapter().getChildrenCount(0) == 1);
        assertEquals("First!", adapter().get_childData().get(0).get(0).get(APFacebookPostBox.MESSAGE));
        // The counts line must reflect both the like and the comment just sent.
        assertEquals("1 likes, 1 comments", post(0).get(APFacebookPostBox.COUNTS));
    }

    @Test
    public void friendsFilterKeepsTheFriendsPosts() throws Exception {
        // true applies the friends filter, which leaves one of the wall's posts.
        box.loadView("2001", true);
        waitFor(() -> adapter() != null);
        assertEquals(1, adapter().getGroupCount());
        assertEquals("Alex Friend", post(0).get(APFacebookPostBox.NAME));
    }
}
