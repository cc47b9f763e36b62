/*
 * Drives the Click and Record features end to end under Robolectric. Helpers open tabs through the
 * real launch, follow started intents to the next activity or service, build FloatService
 * instances, and find float views through the shadow window manager. Each service a test builds is
 * kept in a static list, so the @After hook can destroy it, dismiss shown dialogs and run 4 s of
 * looper time before the next test. Assertions read back files, preferences, the database and
 * MqRunner state.
 */
package com.zalrezo.adv.mobileanjian.click;

import android.app.*;
import android.content.*;
import android.content.res.Configuration;
import android.os.*;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.*;
import android.widget.*;

import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.app.*;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.db.DatabaseHelper;
import com.zalrezo.adv.mobileanjian.db.dao.MyAppDao;
import com.zalrezo.adv.mobileanjian.event.*;
import com.zalrezo.adv.mobileanjian.fragment.main.RecordFragment;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.model.bean.*;
import com.zalrezo.adv.mobileanjian.presenter.RecordPresenter;
import com.zalrezo.adv.mobileanjian.service.FloatService;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.adv.mobileanjian.view.dialog.MainAppGudieRecordDialogFragment;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.*;
import com.zalrezo.adv.mobileanjian.view.floatview.enums.*;
import com.zalrezo.adv.mobileanjian.view.floatview.help.ScriptHelpManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.*;
import com.zalrezo.adv.mobileanjian.view.floatview.oneclick.FloatOneClickGuiView1;
import com.zalrezo.adv.mobileanjian.view.floatview.view.*;
import com.zalrezo.mobileanjian.ipc.MqRunner;
import com.zalrezo.util.SharepreferenceUtil;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;

import de.greenrobot.event.EventBus;

import static com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType.*;
import static com.zalrezo.adv.mobileanjian.view.floatview.view.FloatControlView.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Click and Record tabs and the user's own scripts, each job from where the user starts it. */
@RunWith(RobolectricTestRunner.class)
public class ClickRecordTest {
    static final List<ServiceController<FloatService>> services = new ArrayList<>();

    /** As the system would: the floats' service ends, its dialogs and toasts go. */
    @After
    public void closeFloats() {
        // Also called in the middle of tests to start fresh between runs. The 4000 ms idle lets
        // delayed posts queued by the floats run out.
        for (ServiceController<FloatService> s : services) s.destroy();
        services.clear();
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        Backend.idleFor(4000);
    }

    static Application app() { return RuntimeEnvironment.getApplication(); }

    static <T extends View> List<T> floats(Class<T> type) {
        List<T> out = new ArrayList<>();
        // Floats are windows added through WindowManager, not part of any activity. They are found
        // in the shadow window manager's view list and filtered by class.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (type.isInstance(v)) out.add(type.cast(v));
        }
        return out;
    }

    /**
     * The first FloatControlView window; throws IndexOutOfBoundsException when no bar has been
     * added.
     */
    static FloatControlView bar() { return floats(FloatControlView.class).get(0); }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /**
     * Each tap idles 100 ms of looper time, so work posted by click handlers runs before the next
     * step.
     */
    static void tap(View v) { v.performClick(); Backend.idleFor(100); }

    static void tap(int barButton) { tap(bar().findViewById(barButton)); }

    /**
     * Sends down at (100, 100), then move and up at (100 + dx, 100 + dy). With dx and dy both 0
     * this is a tap without movement; drag(v, 60, 30) ends at (160, 130).
     */
    static void drag(View v, int dx, int dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100 + (i > 0 ? dx : 0), 100 + (i > 0 ? dy : 0), 0));
        }
        Backend.idleFor(100);
    }

    /** Follows the app to the next activity (or service) of the class it started. */
    static Intent next(boolean service, Class<?> c) {
        // Pops started intents in order and drops those for other classes until one matches, so
        // skipped intents are consumed. If none is left it raises AssertionError.
        for (Intent i; (i = service ? shadowOf(app()).getNextStartedService() : shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("not started: " + c.getSimpleName());
    }

    static <T extends Activity> String open(Class<T> c) {
        // Builds and sets up the started activity with its real intent, then returns its visible
        // texts.
        return Backend.describe(Robolectric.buildActivity(c, next(false, c)).setup().get());
    }

    static void startFloatService() {
        // startCommand(0, 1) delivers the intent the app started, so the service sees the same
        // extras. The 700 ms idle lets its posted setup run.
        services.add(Robolectric.buildService(FloatService.class, next(true, FloatService.class)).create().startCommand(0, 1));
        Backend.idleFor(700);
    }

    /** A saved script of the unclassified app, written as the floats write one. */
    static Script saved(ScriptType type, String name) {
        // Advancing 5 ms keeps two saved() calls in a row from getting the same id.
        Backend.idleFor(5); // the id is the time in ms
        Script s = RecordPresenter.newScript(RecordPresenter.getUnclassifiedApp(app(), type), type);
        s.setName(name);
        Callback none = new Callback() {
            public void onFinish(Object o) { }

            public void onError() { }
        };
        // Record scripts get MQ source whose first line is a comment holding the name, e.g. "//
        // play". Other types get a click file holding one point.
        if (type == RECORD) ScriptHelpManager.getInstance().writeMQFile(s, "// " + name + "\r\n", none);
        else ScriptHelpManager.getInstance().writeClickFile(s, Arrays.asList(new FloatPointInfo(1, 1, 50, 60)), none);
        return s;
    }

    /** Opens the script's detail page as the lists do and taps a button that starts the floats. */
    static void detail(Script s, int button) {
        // Only the property file path and the type are set on the extra.
        MyAppScript m = new MyAppScript();
        m.scriptPath = s.getPROPFile().getPath();
        m.type = s.getType();
        Robolectric.buildActivity(MyScriptDetailInfoActivity.class, new Intent(app(), MyScriptDetailInfoActivity.class)
                .putExtra(Constants.KEY_INTENT_MYSCRIPT_DETAIL_INFO, m)).setup().get().findViewById(button).performClick();
        // The tapped button starts FloatService, which is then built from that intent.
        startFloatService();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only the object's own class, not fields inherited from a
        // superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String read(File f, String charset) throws Exception { return FileUtils.readFileToString(f, charset); }

    static void pref(int key, boolean on) {
        // Settings values live in the default preferences under a string-resource key. commit
        // writes them before the next step reads them.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(key), on).commit();
    }

    /**
     * Index 0 is the most recent entry; recentRunsAndMyApps relies on this order.
     */
    static Script recent(ScriptType type) { return ScriptHelpManager.getInstance().readRecentScripts(type).get(0); }

    static boolean running() { return MqRunner.getInstance().isScriptStarted(); }

    static MainActivity tab(int button) throws Exception {
        Backend.start();
        MainActivity main = Backend.launch(MainActivity.class).get();
        // Each call launches a fresh MainActivity through GuiActivity, taps one tab, and idles 500
        // ms so that tab's content is shown.
        main.findViewById(button).performClick();
        Backend.idleFor(500);
        return main;
    }

    /**
     * Registered on EventBus around one step to capture the events that step posts. The bus finds
     * the handlers by their onEventMainThread method names.
     */
    public static class Posted {
        Script script;
        boolean screenChanged;

        public void onEventMainThread(AppScriptEvent.ScriptCirculationFragmentEvent e) { script = e.getScript(); }

        public void onEventMainThread(Event.ScreenChangeEvent e) { screenChanged = true; }
    }

    @Test
    public void clickTabMakesAClickScriptWithOrderedPoints() throws Exception {
        // Grants overlay permission in the shadow settings for this test.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = tab(R.id.am_click_btn);
        dialog().dismiss(); // the tab's first-visit hint
        assertTrue(Backend.describe(main).contains(RecordPresenter.UNCLASSIFIED)); // an app of MyAppDao
        View newTv = main.findViewById(R.id.fcr_new_tv);
        tap(newTv);
        startFloatService();
        tap(floats(FloatOneClickGuiView1.class).get(0).findViewById(R.id.focg_ok_tv));
        // Confirming the guide stores 1 under this key, which is why the second new script later
        // shows no guide.
        assertEquals(1, SharepreferenceUtil.getSharePreInt(main, Constants.SHARE_FILE_NAME, Constants.EKY_FLOAT_CLICK_GUI_INT, 0));
        // Two adds plus the initial point make three point views; get(2) is the newest one, with
        // id 3.
        tap(R.id.fc_add_tv);
        tap(R.id.fc_add_tv);
        FloatPointItemDragView third = floats(FloatPointItemDragView.class).get(2);
        int x = third.getInfo().getX();
        // Moves the third point by (60, 30), so its saved x becomes x + 60, which the points-file
        // check below expects.
        drag(third, 60, 30);
        drag(third, 0, 0); // a tap: the point's actions
        tap(dialog().findViewById(R.id.fps_order_tv));
        ((EditText) dialog().findViewById(R.id.p_point_et1)).setText("1");
        // Setting order 1 moves point 3 to the front, so the file lists ids 3, 1, 2 with indexes
        // 1, 2, 3.
        tap(dialog().findViewById(R.id.p_sure_btn));
        tap(R.id.fc_save_tv);

        Script s = recent(CLICK);
        assertEquals("Click", s.getPROPFile().getParentFile().getName());
        // The property file is read as GBK and must hold the auto-numbered name in quotes. The
        // points file is checked as UTF-8 JSON.
        assertTrue(read(s.getPROPFile(), "GBK").contains("\"点击脚本1\""));
        assertTrue(read(s.getATCFile(), "UTF-8").matches("\\[\\{\"id\":3,\"index\":1,\"x\":" + (x + 60)
                + ".*\"id\":1,\"index\":2.*\"id\":2,\"index\":3.*"));
        assertTrue(Backend.describe(main).contains("点击脚本1"));

        tap(R.id.fc_close_tv);
        closeFloats();
        tap(newTv); // the guide was for the first one only
        startFloatService();
        // No guide float appears this time; the new script starts with a single point and takes
        // the next number in its name.
        assertTrue(floats(FloatOneClickGuiView1.class).isEmpty());
        assertEquals(1, floats(FloatPointItemDragView.class).size());
        assertEquals("点击脚本2", recent(CLICK).getName());
    }

    @Test
    public void recordTabRecordsSavesAndOpensTheScript() throws Exception {
        MainActivity main = tab(R.id.am_record_btn);
        // The fragment is found by its class-name tag. Its first-visit guide is a child dialog
        // fragment and must be dismissed before the tab can be used.
        RecordFragment tab = (RecordFragment) main.getSupportFragmentManager().findFragmentByTag(RecordFragment.class.getName());
        ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag(MainAppGudieRecordDialogFragment.class.getName())).dismiss();
        Backend.idleFor(100);
        // After the guide is dismissed, this preference key reads true.
        assertTrue(SharepreferenceUtil.getSharePreBoolean(main, Constants.SHARE_FILE_NAME, Constants.KEY_SHARE_MAIN_GUIDE_RECORD, false));
        tap(main.findViewById(R.id.fcr_new_tv));
        startFloatService();
        tap(R.id.fc_record_tv);
        // Record switches the bar's mode. Stop then brings up the save dialog, whose sure button
        // stores the script.
        assertEquals(MODE_RECORDING, bar().getMode());
        tap(R.id.fc_stop_tv);
        tap(dialog().findViewById(R.id.p_sure_btn)); // FloatSaveDialog

        Script s = recent(RECORD);
        assertEquals("录制脚本1", s.getName());
        assertEquals("Record", s.getPROPFile().getParentFile().getName());
        // Only the header of the recorded MQ text is checked; its body is not.
        assertTrue(read(s.getMQFile(), "UTF-8").startsWith("// Recorded script"));
        open(RecrodAppScriptForBackFloatActivity.class);
        next(false, RecordAppScriptActivity.class); // handed on to the app list

        main.findViewById(R.id.am_click_btn).performClick();
        tap(main.findViewById(R.id.am_record_btn)); // back on the tab, its card shows the new script
        tap(tab.getView().findViewById(R.id.fcr_app_list_tv));
        // Each open() consumes its started intent, so the app list and the detail page are checked
        // one at a time.
        assertTrue(open(RecordAppScriptActivity.class).contains(RecordPresenter.UNCLASSIFIED));
        tap(tab.getView().findViewById(R.id.fcr_card_ll));
        assertTrue(open(MyScriptDetailInfoActivity.class).contains("录制脚本1"));
    }

    @Test
    public void playCompilesRunsSwapsTheFloatsAndVibratesPerSetting() throws Exception {
        // Playing a saved record script puts its MQ text at the default compile path, starts
        // MqRunner and puts the bar in running mode.
        Script s = saved(RECORD, "play");
        detail(s, R.id.msd_play_tv);
        assertEquals(read(s.getMQFile(), "UTF-8"), read(new File(PathUtil.getDefaultLcPath()), "UTF-8"));
        assertTrue(running());
        assertEquals(MODE_RUNNING, bar().getMode());
        ShadowVibrator vibrator = shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
        // With the vibrate preference at its default, a start vibrates for 500 ms.
        assertEquals(500, vibrator.getMilliseconds());
        tap(R.id.fc_stop_tv);
        assertFalse(running());
        // Stopping returns the bar to ready mode rather than closing it, so play can run the
        // script again.
        assertEquals(MODE_RUN_READY, bar().getMode());

        // Idling 1 s outlasts the 500 ms vibration, so the isVibrating check below reflects only
        // the second run.
        Backend.idleFor(1000);
        pref(R.string.preference_vibrate, false);
        tap(R.id.fc_play_tv);
        assertTrue(running());
        assertFalse(vibrator.isVibrating());
        // a stop without the home extra keeps the way back to the detail page
        services.add(Robolectric.buildService(FloatService.class,
                new Intent().putExtra(FloatService.KEY_SERVICE_FLAG, FloatService.VALUE_STOP)).create().startCommand(0, 2));
        assertEquals(MyScriptDetailInfoActivity.class, BaseApplication.homeResultClass);
    }

    @Test
    public void aScriptThatFailsToCompileIsNotRunAndSaysWhy() throws Exception {
        Script s = saved(RECORD, "broken");
        // Deleting the MQ source makes compilation fail, and the error message then names the
        // missing path.
        assertTrue(s.getMQFile().delete());
        detail(s, R.id.msd_play_tv);
        assertFalse(running());
        String told = ""; // the compiler's message, in a float toast
        // Float toasts are LinearLayout windows whose first child is a TextView. Their texts are
        // joined so that a failed assertion shows them all.
        for (LinearLayout l : floats(LinearLayout.class)) if (l.getChildAt(0) instanceof TextView) told += ((TextView) l.getChildAt(0)).getText();
        assertTrue(told, told.contains(s.getMQFile().getPath()));
    }

    @Test
    public void runSettingsShowTheFormAndTheNextRunUsesThem() throws Exception {
        Script s = saved(CLICK, "set");
        // The UI file declares one EditText control with id n and text 5, which the settings
        // dialog shows as its first field.
        FileUtils.writeStringToFile(s.getUIFile(), "{\"controls\":[{\"EditText\":{\"id\":\"n\",\"text\":\"5\"}}]}", "UTF-8");
        detail(s, R.id.msd_edit_tv);
        tap(R.id.fc_set_tv);
        Dialog set = dialog();
        // The generated EditText is the first child of the form's first row.
        EditText field = (EditText) ((ViewGroup) ((ViewGroup) set.findViewById(R.id.layout_script_ui)).getChildAt(0)).getChildAt(0);
        assertEquals("5", field.getText().toString());
        field.setText("8");
        tap(set.findViewById(R.id.float_loop_tv)); // the loop tab: see ScriptRulesTest
        ((EditText) set.findViewById(R.id.float_set_run_num_et)).setText("3");
        // Saving posts a ScriptCirculationFragmentEvent carrying the updated script; Posted
        // captures it between register and unregister.
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        tap(set.findViewById(R.id.float_set_save_tv));
        EventBus.getDefault().unregister(posted);

        // The repeat count of 3 is written both to the property file and to the posted script.
        assertEquals(3, ScriptHelpManager.getInstance().readScript(s.getPROPFile(), null).getRepeat());
        assertEquals(3, posted.script.getRepeat());
        File cfg = new File(PathUtil.getMobileAnjianUIConfigPath(), s.getId());
        // The edited value 8 is saved in a per-script config file named by the script id.
        assertTrue(read(cfg, "UTF-8").contains("\"8\""));
        tap(R.id.fc_play_tv);
        // The next run passes that config path to MqRunner's script as uiCfgPath.
        assertEquals(cfg.getAbsolutePath(), field(field(MqRunner.getInstance(), "mScript"), "uiCfgPath"));
    }

    @Test
    public void recentRunsAndMyApps() throws Exception {
        Script a = saved(RECORD, "a"), b = saved(RECORD, "b");
        // Runs a, then b, then a again; each run is recorded in the recent list.
        for (Script s : new Script[]{a, b, a}) {
            detail(s, R.id.msd_play_tv);
            closeFloats();
        }
        List<Script> list = ScriptHelpManager.getInstance().readRecentScripts(RECORD);
        // Running a again moves it to the top instead of adding a duplicate, so b is second and a
        // appears nowhere after index 0.
        assertEquals(b.getId(), list.get(1).getId());
        for (Script s : list.subList(1, list.size())) assertNotEquals(a.getId(), s.getId());
        // a restart reads it back: the Record tab's card shows the last run
        MainActivity main = tab(R.id.am_record_btn);
        assertEquals("a", ((TextView) main.findViewById(R.id.fcr_card_name_tv)).getText().toString());

        // A second MyAppDao on the same database sees the seeded apps: one Click app, and an ONOE
        // app whose first entry has the expected user name.
        MyAppDao dao = new MyAppDao(app());
        assertEquals(1, dao.queryMyAppsForType(CLICK).size());
        assertEquals("如何写脚本", dao.queryMyAppsForScripType(ONOE).get(0).userName);
        MyApp game = new MyApp();
        game.dirPathName = PathUtil.getMobileAnjianScriptPath("Game");
        game.userName = "Game";
        game.type = RECORD;
        // The user query counts a user-added RECORD app. deleteMyAppsForScripType then leaves the
        // unclassified app in place, while the AndAll variant empties the Click apps.
        dao.batchInsert(Arrays.asList(game));
        assertEquals(1, dao.queryUserMyAppsForScripType(RECORD).size());
        dao.deleteMyAppsForScripType(RECORD);
        assertEquals(RecordPresenter.UNCLASSIFIED, dao.queryMyAppsForType(RECORD).get(0).userName);
        dao.deleteMyAppsForScripTypeAndAll(CLICK);
        assertTrue(dao.queryMyAppsForType(CLICK).isEmpty());
        DatabaseHelper db = DatabaseHelper.getHelper(app());
        // Calling onUpgrade directly from version 12 to 13 rebuilds the app rows, and the count of
        // 4 is the seed set.
        db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 12, 13);
        assertEquals(4, dao.getCount()); // reseeded
    }

    @Test
    public void rootNoticeShowsOnPlayAndARotationKeepsIt() throws Exception {
        detail(saved(RECORD, "root"), R.id.msd_play_tv);
        // Play shows a FloatRootNoSAuthDialog.
        assertTrue(dialog() instanceof FloatRootNoSAuthDialog && dialog().isShowing());
        Configuration land = new Configuration(app().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        // The configuration change goes straight to the running service. Afterwards the dialog
        // must still be showing and a ScreenChangeEvent must have been posted.
        services.get(0).get().onConfigurationChanged(land);
        Backend.idleFor(100);
        EventBus.getDefault().unregister(posted);
        assertTrue(dialog() instanceof FloatRootNoSAuthDialog && dialog().isShowing());
        assertTrue(posted.screenChanged);
    }
}
