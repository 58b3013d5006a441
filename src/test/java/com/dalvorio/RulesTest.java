package com.dalvorio;

import static com.dalvorio.example.GameExample.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dalvorio.backend.BackendServer;
import com.dalvorio.download.DownloadListener;
import com.dalvorio.download.DownloadManager;
import com.dalvorio.http.ApiManager;
import com.dalvorio.http.HttpManager;
import com.dalvorio.http.HttpParam;
import com.dalvorio.listener.AppContext;
import com.dalvorio.module.DeviceInfo;
import com.dalvorio.module.FileInfo;
import com.dalvorio.sdk.SDK;
import com.dalvorio.sdk.SDKActivity;
import com.dalvorio.sdk.ThreadManager;
import com.dalvorio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The rules the other jobs rest on. */
public class RulesTest extends SdkTestBase {

    @Test
    public void exit_byGameOrDirectModeAnswersTheModeWithoutTheExitListener() throws Exception {
        final Activity[] exited = new Activity[1];
        SDK.instance().setExit(new SDKActivity() {
            @Override
            public void onExitGame(Activity act) {
                exited[0] = act;
            }
        });
        SDK.instance().setUseGameExit();
        assertEquals("0|", lua("Systems", "exit", null));
        SDK.instance().setUseDirectExit();
        assertEquals("1|", lua("Systems", "exit", null));
        assertNull(exited[0]);
    }

    @Test
    public void customerService_withTheBackEndUnreachableAnswersTheFallbacksAndFreesSystems() throws Exception {
        AppContext.getInstance().getConfig().setAccountId("player-3");
        ApiManager api = ApiManager.getInstance(activity);
        Field baseUrl = ApiManager.class.getDeclaredField("mBaseUrl");
        baseUrl.setAccessible(true);
        Object backEnd = baseUrl.get(api);
        baseUrl.set(api, "http://127.0.0.1:1/"); // nothing listens there
        try {
            assertEquals("1|player-3&95105555", lua("Systems", "cusservice", null));
        } finally {
            baseUrl.set(api, backEnd);
        }
        assertEquals("1|", lua("Systems", "callphone", "10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void uipack_isWrappedOnlyWhenSet() throws Exception {
        assertEquals("1|null", lua("Config", "uipack", null));
    }

    @Test
    public void download_resumesAPartDoneFileWithRange() throws Exception {
        byte[] apk = new byte[3000];
        Arrays.fill(apk, (byte) 7);
        BackendServer.files.put("resume.apk", apk);
        File dir = Files.createTempDirectory("download").toFile();
        Files.write(new File(dir, "resume.temp").toPath(), Arrays.copyOf(apk, 1000));
        FileInfo fileInfo = new FileInfo(1, BackendServer.URL + "files/resume.apk", "resume", ".apk");
        fileInfo.setSavePath(dir.getPath());
        new HttpManager().startDownload(fileInfo, null);
        assertEquals("bytes=1000-", BackendServer.received("files/resume.apk").get(0).get("Range"));
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "resume.apk").toPath()));
        new HttpManager().startDownload(fileInfo, null);
        assertEquals(1, BackendServer.received("files/resume.apk").size());
        assertFalse(new File(dir, "resume.temp").exists());
    }

    @Test
    public void download_fromAServerThatIgnoresRangeTakesAWholeAnswerOnlyWhenNothingIsDownloadedYet() throws Exception {
        byte[] apk = new byte[3000];
        Arrays.fill(apk, (byte) 5);
        BackendServer.files.put("whole.apk", apk);
        BackendServer.rangesIgnored = true;
        File dir = Files.createTempDirectory("download").toFile();
        FileInfo fresh = new FileInfo(2, BackendServer.URL + "files/whole.apk", "whole", ".apk");
        fresh.setSavePath(dir.getPath());
        new HttpManager().startDownload(fresh, null);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "whole.apk").toPath()));
        Files.write(new File(dir, "half.temp").toPath(), Arrays.copyOf(apk, 1000));
        FileInfo resumed = new FileInfo(3, BackendServer.URL + "files/whole.apk", "half", ".apk");
        resumed.setSavePath(dir.getPath());
        new HttpManager().startDownload(resumed, null);
        assertEquals(1000, new File(dir, "half.temp").length());
        assertFalse(new File(dir, "half.apk").exists());
    }

    @Test
    public void downgame_anAnswerOtherThan206ShowsTheErrorAndLetsThePlayerTryAgain() throws Exception {
        assertEquals("1|", lua("Other", "downgame", BackendServer.URL + "files/later.apk"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = (Button) dialog.findViewById(Util.getViewID(activity, "down_btn"));
        button.performClick();
        waitFor(button::isEnabled);
        assertEquals("http request error: 404", ((TextView) dialog.findViewById(Util.getViewID(activity, "down_text"))).getText().toString());
        BackendServer.files.put("later.apk", new byte[] {1, 2, 3});
        button.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void downloadManager_runsTwoAtATimeStartsTheNextWhenOneFailsAndDropsAStoppedOne() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch queued = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            // two of the SDK's three threads stay busy; the third runs the downloads one by one once all are queued
            CountDownLatch latch = i < 2 ? held : queued;
            ThreadManager.instance().execute(() -> {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            });
        }
        FileInfo[] files = new FileInfo[4];
        for (int i = 0; i < files.length; i++) {
            files[i] = new FileInfo(100 + i, BackendServer.URL + "files/queued" + i + ".apk", "queued" + i, ".apk");
            DownloadManager.instance().startDownloadTask(files[i]);
        }
        DownloadManager.instance().stopDownloadTask(files[2]);
        queued.countDown();
        try {
            // queued0 and queued1 fail (404); queued2 would come before queued3
            waitFor(() -> BackendServer.received.containsKey("files/queued3.apk"));
            assertFalse(BackendServer.received.containsKey("files/queued2.apk"));
        } finally {
            held.countDown();
            DownloadManager.instance().onDestroy();
        }
    }

    @Test
    public void downloadManager_destroyedCancelsARunningDownloadWhoseEndThenCrashesNothing() throws Exception {
        BackendServer.files.put("long.apk", new byte[100000]);
        CountDownLatch downloading = new CountDownLatch(1);
        CountDownLatch destroyed = new CountDownLatch(1);
        DownloadManager.instance().setDownloadListener((DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DownloadListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDownloading")) {
                        downloading.countDown();
                        destroyed.await();
                    }
                    return null;
                }));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            FileInfo fileInfo = new FileInfo(200, BackendServer.URL + "files/long.apk", "long", ".apk");
            DownloadManager.instance().startDownloadTask(fileInfo);
            assertTrue(downloading.await(10, TimeUnit.SECONDS));
            DownloadManager.instance().onDestroy();
            destroyed.countDown();
            Thread.sleep(300);
            assertTrue(crashes.toString(), crashes.isEmpty());
            assertFalse(new File(fileInfo.getSavePath(), "long.apk").exists());
        } finally {
            destroyed.countDown();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void gameLog_isKeptUntilTheBackEndAnswersZero() throws Exception {
        assertEquals("1|", lua("GameLog", "kept_line", null));
        BackendServer.logAnswer = "1";
        assertEquals("1|", lua("GameLog", "start_submit_log", null));
        for (int submits = 1; submits <= 3; submits++) {
            if (submits == 3) {
                BackendServer.logAnswer = "0";
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            final int expected = submits;
            waitFor(() -> BackendServer.received("log/submit").size() == expected);
            assertTrue(BackendServer.received("log/submit").get(submits - 1).get("logs").contains("kept_line"));
            waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(300);
        assertEquals(3, BackendServer.received("log/submit").size());
        assertEquals("1|", lua("GameLog", "stop_submit_log", null));
    }

    @Test
    public void gameLog_isSubmittedFromTheStartWhenTheConfigEnablesIt() throws Exception {
        assertEquals("1|", lua("GameLog", "start_line", null));
        AppContext.getInstance().gameLogEnabled = true;
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> !BackendServer.received("log/submit").isEmpty());
        assertEquals("1|", lua("GameLog", "stop_submit_log", null));
    }

    @Test
    public void provideAccountId_takesAccountThenImeiThenSimThenAndroidId() {
        DeviceInfo info = new DeviceInfo();
        assertEquals("unknown", info.provideAccountId());
        assertEquals("android", info.setAndroidId("android").provideAccountId());
        assertEquals("sim", info.setSimNumber("sim").provideAccountId());
        assertEquals("imei", info.setImei("imei").provideAccountId());
        assertEquals("account", info.setAccountId("account").provideAccountId());
    }

    @Test
    public void httpParam_encodesEveryValueAndSkipsEmptyOnes() {
        HttpParam param = new HttpParam(BackendServer.URL);
        param.addParam("mail", "a@b c&d=e");
        param.addParam("name", "x y");
        param.addParam("empty", "");
        param.addParam("none", null);
        String query = param.getQueryString();
        assertTrue(query, query.equals("mail=a%40b+c%26d%3De&name=x+y") || query.equals("name=x+y&mail=a%40b+c%26d%3De"));
    }

    @Test
    public void crashLog_isNotPostedWhenDisabled() throws Exception {
        SDK.instance().configCrashLog(BackendServer.URL + "crash", "key1", "1.0", "xiaomi", "u1", false, false);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("quiet");
        });
        thread.start();
        thread.join();
        assertTrue(BackendServer.received("crash").isEmpty());
    }
}
