package com.dalvorio.dialog;

import static com.dalvorio.example.GameExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvorio.SdkTestBase;
import com.dalvorio.backend.BackendServer;
import com.dalvorio.util.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FloatMenuBallTest extends SdkTestBase {

    private View attachBall() throws Exception {
        BackendServer.login.put("is_show", "1");
        assertEquals("1|", lua("Systems", "sdkinit", null));
        waitFor(() -> FloatWindow.floatView != null);
        return FloatWindow.floatView.findViewById(Util.getViewID(activity, "btn_logo"));
    }

    /** The view of that name in the windows on the screen, or null. */
    private View onScreen(String name) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService("window"))).getViews();
        for (View window : windows) {
            View view = window.findViewById(Util.getViewID(activity, name));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private void clickMenu(String name) {
        onScreen(name).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void drag(View logo, int fromX, int toX) {
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View logo, int x) {
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertAccountAndCustomerLieWithinTheMenu() {
        int menuWidth = onScreen("btn_container").getWidth();
        for (String name : new String[] {"account", "customer"}) {
            View button = onScreen(name);
            assertTrue(name + " " + button.getLeft() + ".." + button.getRight() + " of " + menuWidth,
                    button.getLeft() >= 0 && button.getLeft() < button.getRight() && button.getRight() <= menuWidth);
        }
    }

    @After
    public void removeBall() {
        FloatWindow.floatView = null;
    }

    @Test
    public void floatMenuBall_opensItsMenuAndSubmitsATestModule() throws Exception {
        BackendServer.testModules = "not json";
        View logo = attachBall();
        logo.performClick();
        assertTrue(onScreen("customer").isShown());
        logo.performClick();
        assertNull(onScreen("customer"));

        logo.performClick();
        clickMenu("customer");
        waitFor(() -> "客服信息获取失败".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.testModules = "{\"1\":{\"name\":\"Pay test\",\"id\":\"T1\",\"data\":{\"action\":\"pay\",\"config_id\":\"cfg-9\"}}}";
        logo.performClick();
        clickMenu("customer");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TestDialog);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(Util.getViewID(activity, "test_lv"));
        shadowOf(list).populateItems();
        View item = list.getChildAt(0);
        assertEquals("T1", ((TextView) item.findViewById(Util.getViewID(activity, "test_itemid_tv"))).getText().toString());
        item.findViewById(Util.getViewID(activity, "test_itemsubmit_btn")).performClick();
        waitFor(() -> "测试结果上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cfg-9", BackendServer.received("test/upload").get(0).get("config_id"));
    }

    @Test
    public void floatMenuBall_snapsToTheNearerEdge() throws Exception {
        View logo = attachBall();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        drag(logo, 10, screenWidth / 2 + 20);
        assertEquals(screenWidth - FloatWindow.floatView.getWidth(), x());
        drag(logo, screenWidth / 2 + 20, 30);
        assertEquals(0, x());
    }

    @Test
    public void floatMenu_holdsAllItsButtonsWithTheBallOnEitherSide() throws Exception {
        View logo = attachBall();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        tap(logo, 10);
        assertAccountAndCustomerLieWithinTheMenu();
        tap(logo, 10);
        drag(logo, 10, screenWidth / 2 + 20);
        tap(logo, screenWidth - 10);
        assertAccountAndCustomerLieWithinTheMenu();
    }

    @Test
    public void floatMenuBall_removedStopsItsTimerAndAttachedAgainFadesAgain() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        FloatMenuBall ball = new FloatMenuBall(0, 100, Gravity.LEFT | Gravity.TOP);
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        ball.attach(activity);
        ball.remove();
        assertNull(FloatWindow.floatView);
        waitFor(() -> !timers.iterator().next().isAlive());
        ball.attach(activity);
        ImageView logo = (ImageView) FloatWindow.floatView.findViewById(Util.getViewID(activity, "btn_logo"));
        waitFor(() -> logo.getImageAlpha() == 100);
    }

    private int x() {
        return ((android.view.WindowManager.LayoutParams) FloatWindow.floatView.getLayoutParams()).x;
    }

    @Test
    public void accountMenu_showsTheMetaDataWithThePayCodeDecoded() throws Exception {
        attachBall().performClick();
        clickMenu("account");
        PackageInfoDialog dialog = (PackageInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("com.dalvorio.game.base", ((TextView) dialog.findViewById(Util.getViewID(activity, "package_info_pname_value"))).getText().toString());
        ListView list = (ListView) dialog.findViewById(Util.getViewID(activity, "package_info_lv"));
        shadowOf(list).populateItems();
        String payCode = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if ("PAYCODE".equals(((TextView) item.findViewById(Util.getViewID(activity, "package_itemid_tv"))).getText().toString())) {
                payCode = ((EditText) item.findViewById(Util.getViewID(activity, "package_itemtext_tv"))).getText().toString();
            }
        }
        assertTrue(payCode, payCode.startsWith("{\"1\":[\"MG001\",\"UN001\""));
        assertEquals(4, list.getCount());
    }
}
