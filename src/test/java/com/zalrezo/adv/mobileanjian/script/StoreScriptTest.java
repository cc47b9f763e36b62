/*
 * Robolectric tests that run a store script from each place the user starts one: the script list's
 * run button, the records screen and a scanned code, plus the helpers ScriptRulesTest shares. The
 * App subclass binds a ScriptService instance at startup, so the code under test reaches the same
 * service the tests drive. Screens are built from the intents the app starts and tracked in
 * opened; services the app starts are taken from the shadow queue and run by hand. fake() swaps
 * the backend for a loopback proxy server answering through a Serve callback, and after() restores
 * the proxy, stops the camera and runner, and destroys the service and screens.
 */
package com.zalrezo.adv.mobileanjian.script;

import android.app.Activity;
import android.content.*;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kaopu.download.BaseDownloadOperate;
import com.syterex.gundam.fengwoscript.bean.respone.*;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.activity.find.FindFwScriptDetailListActivity;
import com.zalrezo.adv.mobileanjian.activity.find.tools.sweepcode.CameraInterface;
import com.zalrezo.adv.mobileanjian.activity.find.view.ScriptDownloadView;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;
import com.zalrezo.adv.mobileanjian.service.*;
import com.zalrezo.adv.mobileanjian.utils.*;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.GuideEnableFloatWindowDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.*;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FwScript;
import com.zalrezo.adv.mobileanjian.view.floatview.view.FloatControlSamllFwRunView;
import com.zalrezo.mobileanjian.ipc.MqRunner;
import com.zalrezo.util.MD5Util;

import org.apache.commons.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import stubserver.BackendServer;

import de.greenrobot.event.EventBus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Running a store script, its records and code scanning, each from where the user starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreScriptTest.App.class)
public class StoreScriptTest {
    /** The app with its ScriptService bound, as bindService does on a device. */
    public static class App extends BaseApplication {
        /**
         * Kept so after() can destroy the service.
         */
        ServiceController<ScriptService> service;

        @Override
        public void onCreate() {
            // The binder is registered before super.onCreate runs, so a bind made during it
            // already connects to this service; create() follows once the app is set up.
            service = Robolectric.buildService(ScriptService.class);
            shadowOf(this).setComponentNameAndServiceForBindService(
                    new ComponentName(this, ScriptService.class), service.get().onBind(null));
            super.onCreate();
            service.create();
        }
    }

    @Before public void setUp() { before(); }
    @After public void tearDown() throws Exception { after(); }

    @Test
    public void runButtonSendsItsStatisticAndAsksForTheRunPermission() throws Exception {
        // The returned login carries the session ID and auto-login token used for the kick request
        // below.
        LoginResultV1Info login = signIn(10001, "小安");
        ScriptDownloadView run = firstRow(gameList(101));
        // Without the overlay permission the run button shows the guide dialog and sends its
        // statistic.
        ShadowSettings.setCanDrawOverlays(false);
        String stat = "SetAnJianAdvancedScriptFloatingWindowShowStatistics";
        int stats = count(stat);
        click(run);
        assertTrue(getLatestDialog() instanceof GuideEnableFloatWindowDialog);
        assertTrue(until(() -> count(stat) == stats + 1));

        ShadowSettings.setCanDrawOverlays(true);
        int perms = count("GetRunPerm");
        click(run);
        // With the permission the run button asks GetRunPerm; this answer refuses, as the failure
        // toast shows.
        assertTrue(until(() -> text(R.string.acquire_script_per_fail).equals(getTextOfLatestToast())));
        assertEquals(perms + 1, count("GetRunPerm"));
        // another device signs in by kicking this one: the answer shows the offline dialog
        IOUtils.toString(new URL("http://app.scripthub.example/api/MutualKick?DeviceId=x&UserId=10001&KickSessionId="
                + login.SessionId + "&AutoLoginToken=" + login.AutoLoginToken), UTF_8);
        // After the kick the same button shows the offline dialog.
        click(run);
        assertTrue(until(() -> getLatestDialog() instanceof FwOffLineDialog));
    }

    @Test
    public void grantedRunDownloadsUnzipsShowsTheUiAndRunsWithFloatingControls() throws Exception {
        signIn(10001, "小安");
        ScriptDownloadView run = firstRow(gameList(101));
        VipAdResultInfo grant = grant();
        // A granted permission is handed to the service and starts the download and then the
        // unzip.
        run.acquireSuccessAuthority(grant);
        assertEquals(grant, service().getVipInfo());
        Intent unzip = unzipStarted();
        assertTrue(zipOf(run).isFile());
        // The unzip service runs by hand with the intent the app sent; when it is done the
        // script's UI dialog opens.
        Robolectric.buildService(DecompressionZipService.class, unzip).create().startCommand(0, 1);
        assertTrue(until(() -> getLatestDialog() instanceof FwScriptUIDialog));

        NetworkInfo online = offline(); // the refusing heartbeat waits for the network, the script goes on
        getLatestDialog().findViewById(R.id.fsu_run_tv).performClick();
        FloatControlSamllFwRunView bar = ReflectionHelpers.getField(service(), "mFloatSmallView");
        // The floating bar shows and the script starts even with the network gone.
        assertTrue(until(() -> bar.getVisibility() == View.VISIBLE && MqRunner.getInstance().isScriptStarted()));
        // The pause button toggles, so the second tap resumes.
        bar.findViewById(R.id.ivPause).performClick();
        assertTrue(paused());
        bar.findViewById(R.id.ivPause).performClick();
        assertFalse(paused());
        bar.findViewById(R.id.ivStop).performClick();
        assertFalse(MqRunner.getInstance().isScriptStarted());

        // downloaded once, it runs again from a script list opened afresh
        network(online);
        // The network comes back only to open the list and is taken away again before the unzip
        // and the run.
        firstRow(gameList(101)).acquireSuccessAuthority(grant());
        offline();
        Robolectric.buildService(DecompressionZipService.class, unzipStarted()).create().startCommand(0, 1);
        assertTrue(until(() -> getLatestDialog() instanceof FwScriptUIDialog));
        getLatestDialog().findViewById(R.id.fsu_run_tv).performClick();
        assertTrue(until(() -> MqRunner.getInstance().isScriptStarted()));
    }

    @Test
    public void heartbeatGoesEveryIntervalWhileTheScriptRuns() throws Exception {
        // A thread-safe list, since server threads add to it while the test reads it.
        List<String> beats = new CopyOnWriteArrayList<>();
        fake((url, out) -> {
            if (url.contains("ToolHeartbeat")) beats.add(url);
            // Status 1 keeps the script running.
            json(out, "{\"Code\":1,\"Data\":{\"Status\":1}}");
        });
        service().setScript(script());
        MqRunner.getInstance().start();
        assertTrue(until(() -> beats.size() == 1));
        // Two minutes of idle time bring the second heartbeat; the first reports State 1 and the
        // next State 2.
        Backend.idleFor(2 * 60 * 1000);
        assertTrue(until(() -> beats.size() == 2));
        assertTrue(beats.get(0).contains("State=1") && beats.get(1).contains("State=2"));
        assertTrue(MqRunner.getInstance().isScriptStarted());
    }

    @Test
    public void recordsListRecentRunsOrShowTheirEmptyStates() throws Exception {
        signIn(10002, "老玩家");
        // User 10002 has no run records, so both tabs show their empty texts.
        Activity empty = records(0);
        assertTrue(until(() -> shows(empty, text(R.string.no_use_script_record))));
        empty.findViewById(R.id.ffsr_sweep_tab_tv).performClick();
        assertTrue(until(() -> shows(empty, text(R.string.find_no_data))));

        signIn(10001, "小安");
        // Registered only while the records load, so it collects the FwScriptCountEvents posted
        // for this list.
        Counts counts = new Counts();
        EventBus.getDefault().register(counts);
        ScriptDownloadView run = firstRow(records(0));
        EventBus.getDefault().unregister(counts);
        // The row's grandparent is the records ListView.
        ListView list = (ListView) run.getParent().getParent();
        // Exactly one count event, equal to the rows without headers and footers.
        assertEquals(Arrays.asList(list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()), counts.got);
        int perms = count("GetRunPerm");
        click(run); // a type 2 run button
        assertTrue(until(() -> count("GetRunPerm") == perms + 1));
    }

    @Test
    public void scannedKeyOpensTheCodeDialogWhichLoadsItsScript() throws Exception {
        signIn(10001, "小安");
        IntentUtil.toSweepCodeActivity(app());
        Activity scan = open(shadowOf(app()).getNextStartedActivity());
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scan.findViewById(R.id.camera_surfaceview)).getFakeSurfaceHolder();
        // Surface callbacks are called by hand with a 240 by 240 surface.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 240, 240);
        }
        // The camera is read from CameraInterface by reflection so its preview size can match the
        // frame.
        Camera camera = ReflectionHelpers.getField(CameraInterface.getInstance(), "mCamera");
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(240, 240);
        camera.setParameters(params);
        // One frame with the QR code for AJ2001 goes to the preview callback.
        shadowOf(camera).invokePreviewCallback(frame("AJ2001", 240));
        assertTrue(until(() -> getLatestDialog() instanceof FwSweepCodeDialog));
        assertEquals("AJ2001", ((TextView) getLatestDialog().findViewById(R.id.fsc_code_et)).getText().toString());
        // The dialog then loads the code's script and opens its game's script list, here game 101.
        assertTrue(until(() -> shadowOf(scan).peekNextStartedActivity() != null));
        Intent list = shadowOf(scan).getNextStartedActivity();
        assertEquals(FindFwScriptDetailListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(101L, list.getLongExtra("game_id", 0));

        // The right-hand action opens the records screen on its scan tab, which lists the scanned
        // script.
        scan.findViewById(R.id.ab_right_tv).performClick();
        Activity records = open(shadowOf(scan).getNextStartedActivity());
        assertTrue(records.findViewById(R.id.ffsr_sweep_tab_tv).isSelected());
        assertTrue(until(() -> shows(records, "自动挖矿")));
    }

    // ---- helpers, ScriptRulesTest's too ----

    public static class Counts {
        /**
         * Thread-safe, since onEvent runs on the posting thread.
         */
        final List<Integer> got = new CopyOnWriteArrayList<>();
        public void onEvent(Event.FwScriptCountEvent e) { got.add(e.count); }
    }

    /**
     * Activities opened through open(); after() destroys them.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The fake() server socket, closed by unfake().
     */
    static ServerSocket net;

    static void before() {
        Backend.start();
        ShadowSettings.setCanDrawOverlays(true);
        // the download registry outlives a test; its entries point into an older test's storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(BaseDownloadOperate.class, "DOWNLOADS")).clear();
    }

    static void after() throws IOException {
        // The proxy goes back to the usual backend before anything else is torn down.
        unfake();
        CameraInterface.getInstance().doStopCamera();
        MqRunner.getInstance().stop();
        // Runs what stopping the runner posted to the main looper before the floating views and
        // the service go.
        shadowOf(Looper.getMainLooper()).idle();
        service().destroyAllFloat();
        app().service.destroy();
        // Each opened screen is paused, stopped and destroyed.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    static App app() { return (App) RuntimeEnvironment.getApplication(); }
    static ScriptService service() { return BaseApplication.getInstance().getScriptService(); }
    static String text(int id) { return app().getString(id); }
    static boolean shows(Activity a, String text) { return Backend.describe(a).contains(text); }
    static int count(String endpoint) { return Backend.start().count(endpoint); }
    /**
     * Reads MqRunner's private pause flag by reflection.
     */
    static boolean paused() { return ReflectionHelpers.getField(MqRunner.getInstance(), "mPaused"); }
    /**
     * The row's run button.
     */
    static void click(ScriptDownloadView run) { run.findViewById(R.id.vgdl_update_btn).performClick(); }

    static boolean until(Callable<Boolean> c) throws Exception {
        // Like MainScreenTest's until but idles only 16 ms per check and returns the result, so
        // callers assert it with their own message.
        return Backend.waitFor(() -> { Backend.idleFor(16); return c.call(); }, 15000);
    }

    /** Takes the network away and returns what it was, for network() to give back. */
    static NetworkInfo offline() {
        return network(null);
    }

    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network before the change, returned so network() can restore it later.
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return was;
    }

    /** Both sign-ins: the app's and the FW account's (ThirdLogin). */
    static LoginResultV1Info signIn(long id, String name) throws Exception {
        UserInfo user = new UserInfo();
        user.UserID = id;
        user.UserName = name;
        UserInfoManager.getInstance().saveUserInfo(user);
        Object[] result = {null};
        // The callback stores either the login info or the Integer error code; on failure the cast
        // below throws and the test fails.
        SyteRexManager.getInstance().requestThirdLogin(new GetDataListener() {
            @Override public void onSuccess(Object data) { result[0] = data; }
            @Override public void onFaulure(int errorCode) { result[0] = errorCode; }
        }, id, name, "");
        assertTrue(until(() -> result[0] != null));
        return (LoginResultV1Info) result[0];
    }

    static Activity open(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component, so any activity the app
        // started can be built.
        ActivityController<?> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(c);
        return (Activity) c.get();
    }

    static Activity gameList(long gameId) throws Exception {
        // IntentUtil starts the list from the application, and the shadow's started-activity queue
        // hands over that intent to build it.
        IntentUtil.toFindFwScriptDetailListActivity(app(), gameId, "game");
        return open(shadowOf(app()).getNextStartedActivity());
    }

    static Activity records(int tab) throws Exception {
        IntentUtil.toFwScriptRecordActivity(app(), tab);
        return open(shadowOf(app()).getNextStartedActivity());
    }

    static ScriptDownloadView firstRow(Activity a) throws Exception {
        ScriptDownloadView[] row = {null};
        // Waits until the list has drawn a visible row.
        assertTrue(until(() -> (row[0] = find(a.getWindow().getDecorView())) != null));
        return row[0];
    }

    static ScriptDownloadView find(View v) {
        // Depth-first, returning the first shown ScriptDownloadView; the loop stops as soon as one
        // is found.
        ScriptDownloadView found = v instanceof ScriptDownloadView && v.isShown() ? (ScriptDownloadView) v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** A run permission that grants, as GetRunPerm's callback would hand it on. */
    static VipAdResultInfo grant() {
        VipAdResultInfo info = new VipAdResultInfo();
        info.RunPerm = new VipRunPermInfo();
        info.RunPerm.IsRun = true;
        return info;
    }

    /** The unzip service the app started (here services don't create themselves). */
    static Intent unzipStarted() throws Exception {
        Intent[] started = {null};
        // Services started earlier for other classes are consumed while searching.
        assertTrue(until(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(DecompressionZipService.class.getName())));
        return started[0];
    }

    static File zipOf(ScriptDownloadView run) {
        // The download's file: the MD5 of its URL plus .zip, in the script zip folder.
        return new File(PathUtil.getFengWoScriptZip(), MD5Util.MD5(run.getDownloadInfo().getUrl()) + ".zip");
    }

    /** A runnable store script, unzipped as DecompressionZipService leaves it. */
    static FwScript script() throws Exception {
        File prop = new File(PathUtil.getFengWoScriptZip("Script"), "t/fw2001.prop");
        // A prop file holding {} in GBK and an empty fw2001.lc beside it, under t/ in the Script
        // folder.
        FileUtils.writeStringToFile(prop, "{}", "GBK");
        FileUtils.touch(new File(prop.getParent(), "fw2001.lc"));
        MyFavoriteInfo info = new MyFavoriteInfo();
        info.OnlyID = "fw2001";
        info.ScriptID = 2001;
        info.ScriptName = "自动挖矿";
        FwScript fw = FwScript.parseFromFile(prop);
        fw.setMyFavoriteInfo(info);
        // The favorite info is set before decode, which is given the same info.
        fw.decode(info);
        return fw;
    }

    /** An NV21 camera frame showing the QR code of text. */
    static byte[] frame(String text, int size) throws Exception {
        // The QR matrix is size by size modules, one per pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-size luminance plane and a half-size chroma plane: 240 pixels a side
        // give 57600 bytes plus 28800, 86400 in all.
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // Luminance runs row by row, 0 for dark modules and 255 for light; the chroma bytes
            // are 128, no colour. At size 240, byte 241 is x 1, y 1.
            nv21[i] = (byte) (i >= size * size ? 128 : m.get(i % size, i / size) ? 0 : 255);
        }
        return nv21;
    }

    /**
     * What fake() answers with: the request target and the stream back to the client.
     */
    interface Serve {
        void serve(String url, OutputStream out) throws Exception;
    }

    /** A network of the test's own, reached as the HTTP proxy for the rest of the test. */
    static void fake(Serve serve) throws Exception {
        // Port 0 picks a free loopback port; the socket is kept in net for unfake().
        ServerSocket ss = net = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            // Accepts until the socket is closed; closing it makes accept throw, which daemon()
            // swallows.
            while (!ss.isClosed()) {
                Socket s = ss.accept();
                daemon(() -> {
                    // Each connection gets its own thread and is closed once serve returns.
                    try (Socket c = s) {
                        Socket t = c;
                        String url = request(t);
                        // A CONNECT target is host:443; the request itself is read from the socket
                        // BackendServer.tunnel returns for this connection.
                        if (url.endsWith(":443")) { // a CONNECT: the request comes inside the tunnel
                            url = request(t = BackendServer.tunnel(c));
                        }
                        serve.serve(url, t.getOutputStream());
                    }
                });
            }
        });
        // From here the app's requests go to this server.
        Backend.proxy(String.valueOf(ss.getLocalPort()));
    }

    /** Reads a request's head and returns the target of its request line. */
    static String request(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
        // The request line is method, target and version; the target is the second field.
        String url = in.readLine().split(" ")[1];
        // Skips the headers up to the blank line that ends the head.
        while (!in.readLine().isEmpty()) {
        }
        return url;
    }

    interface Job {
        void run() throws Exception;
    }

    /**
     * Runs body on a daemon thread, so it never keeps the JVM alive, and drops any exception it
     * throws.
     */
    static void daemon(Job body) {
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (Exception e) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static void unfake() throws IOException {
        // Points the proxy back at the backend's own port.
        Backend.proxy(String.valueOf(Backend.start().port()));
        if (net != null) net.close();
    }

    static void json(OutputStream out, String body) throws Exception {
        byte[] b = body.getBytes(UTF_8);
        // Content-Length counts UTF-8 bytes, not characters, and Connection: close tells the
        // client the socket ends with the body.
        out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + b.length + "\r\n\r\n").getBytes(UTF_8));
        out.write(b);
    }
}
