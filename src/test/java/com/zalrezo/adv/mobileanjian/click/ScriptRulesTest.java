/*
 * Robolectric tests that drive the floating editor and run bar through helpers statically imported
 * from ClickRecordTest, then check what the script model and the runner hold. They cover the
 * renumbering of tap points when one is moved, a GBK round trip of the PROP file, how the loop
 * tab's choices reach the runner as a repeat count, and stopping a run on an incoming call. Each
 * test starts from a saved script opened through detail, and closeFloats after each test calls
 * ClickRecordTest's own closeFloats.
 */
package com.zalrezo.adv.mobileanjian.click;

import android.content.Intent;
import android.widget.*;

import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.view.floatview.dialog.FloatPointSetNumDialog;
import com.zalrezo.adv.mobileanjian.view.floatview.help.*;
import com.zalrezo.adv.mobileanjian.view.floatview.manger.FloatPointManager;
import com.zalrezo.adv.mobileanjian.view.floatview.model.*;
import com.zalrezo.adv.mobileanjian.view.floatview.view.*;
import com.zalrezo.mobileanjian.ipc.MqRunner;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalrezo.adv.mobileanjian.click.ClickRecordTest.*;
import static com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptSetStatue.*;
import static com.zalrezo.adv.mobileanjian.view.floatview.enums.ScriptType.*;
import static org.junit.Assert.*;

/** The rules of the user's scripts: point order, the PROP file, the loop settings, stop on call. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRulesTest {

    /**
     * Runs after every test, so floats opened by one test do not carry into the next.
     */
    @After
    public void closeFloats() { new ClickRecordTest().closeFloats(); }

    /** Each point's id and place, in tap order. */
    static String order() {
        String ids = "";
        // Joins each point's id and index with no separator, so four points numbered 1 to 4 in
        // order give 11223344; the pairs read back only while both numbers stay single digits.
        for (FloatPointInfo p : FloatPointManager.getInstance().getmPointDate()) ids += p.getId() + "" + p.getIndex();
        return ids;
    }

    static void moveTo(int index, String place) {
        // Opens the number dialog for the point at that list position; idling 100 lets the dialog
        // show before its field is found through dialog().
        FloatPointSetNumDialog.showDialg(app(), FloatPointManager.getInstance().getmPointDate().get(index));
        Backend.idleFor(100);
        ((EditText) dialog().findViewById(R.id.p_point_et1)).setText(place);
        tap(dialog().findViewById(R.id.p_sure_btn));
    }

    @Test
    public void pointOrderMovesOnePointAndRenumbersAll() {
        // The saved click script opened for editing holds one point, and three adds make four, ids
        // 1 to 4 in places 1 to 4.
        detail(saved(CLICK, "order"), R.id.msd_edit_tv);
        for (int i = 0; i < 3; i++) tap(R.id.fc_add_tv);
        assertEquals("11223344", order());
        // Moving id 4 to place 2 shifts ids 2 and 3 down one place, giving the pairs 11 42 23 34.
        moveTo(3, "2");
        assertEquals("11422334", order());
        // Moving id 1 from place 1 to place 3 shifts the points between it and the target up one,
        // giving 41 22 13 34.
        moveTo(0, "3");
        assertEquals("41221334", order());
        // Places 0 and 5 lie outside 1 to 4, and both moves must leave the order as it was.
        moveTo(1, "0");
        moveTo(1, "5");
        assertEquals("41221334", order());
        // Each drag view's first child must show its point's new index, so the on-screen labels
        // follow the renumbering.
        for (FloatPointItemDragView v : floats(FloatPointItemDragView.class)) {
            assertEquals("" + v.getInfo().getIndex(), ((TextView) v.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void propFileRoundTripsInGbk() throws Exception {
        // A name with a space and non-ASCII characters checks both the quoting and the encoding.
        Script s = saved(RECORD, "录制 测试");
        s.setSetStatue(RUN_TIME);
        s.setRepeat(4);
        s.setDuration(25);
        ScriptHelpManager.getInstance().witePROPFile(s);
        byte[] bytes = FileUtils.readFileToByteArray(s.getPROPFile());
        // The GBK decode finds the quoted name while a UTF-8 decode of the same bytes does not,
        // which shows the file is written in GBK.
        assertTrue(new String(bytes, "GBK").contains("\"录制 测试\""));
        assertFalse(new String(bytes, "UTF-8").contains("录制"));
        detail(s, R.id.msd_play_tv); // the floats read it back
        // Both the direct parse of the file and the script the play path loaded must match every
        // field written; one concatenated string compares them all in a single assertion.
        for (Script back : new Script[]{ScriptHelpManager.getInstance().readScript(s.getPROPFile(), null), ScripDateManager.getInstance().getScript()}) {
            assertEquals(s.getId() + "录制 测试" + RECORD + RUN_TIME + 4 + 25 + s.getCreateTime() + s.getMQFile(), back.getId()
                    + back.getName() + back.getType() + back.getSetStatue() + back.getRepeat() + back.getDuration() + back.getCreateTime() + back.getMQFile());
        }
    }

    /**
     * Reads, through the field helper, the repeat value held by mScript on the runner singleton,
     * which is the count the last started run was given.
     */
    static int runRepeat() throws Exception { return (Integer) field(field(MqRunner.getInstance(), "mScript"), "repeat"); }

    /** Sets the loop tab of the run settings, saves, plays and stops: the repeat the run got. */
    static int loop(int checkBox, int field, String value) throws Exception {
        // The dialog is saved before play so the run picks up the new loop choice, and the run is
        // stopped before its repeat is read.
        tap(R.id.fc_set_tv);
        dialog().findViewById(checkBox).performClick();
        ((EditText) dialog().findViewById(field)).setText(value);
        tap(dialog().findViewById(R.id.float_set_save_tv));
        tap(R.id.fc_play_tv);
        assertTrue(running());
        tap(R.id.fc_stop_tv);
        return runRepeat();
    }

    @Test
    public void loopSettingsReachTheRunAsARunCount() throws Exception {
        Script s = saved(CLICK, "loop");
        detail(s, R.id.msd_edit_tv);
        assertEquals(1, loop(R.id.float_set_run_num_cb, R.id.float_set_run_num_et, "0")); // 0 runs: 1
        assertEquals(3, loop(R.id.float_set_run_num_cb, R.id.float_set_run_num_et, "3"));
        // A run-time choice gives the runner repeat 0; the stored script read next shows it kept
        // as RUN_TIME, with its 0 minutes raised.
        assertEquals(0, loop(R.id.float_set_run_time_cb, R.id.float_set_run_time_et, "0"));
        Script stored = ScriptHelpManager.getInstance().readScript(s.getPROPFile(), null);
        assertEquals(RUN_TIME + "10", stored.getSetStatue() + "" + stored.getDuration()); // 0 minutes: 10
        // The repeat box is checked while the count field still gets 7, and the run gets 0, so the
        // count is ignored under that choice.
        assertEquals(0, loop(R.id.float_set_run_repeat_cb, R.id.float_set_run_num_et, "7")); // forever
        closeFloats();

        // A record script takes its repeat from the PROP file written here instead of the settings
        // dialog, and the run must still get 2.
        Script r = saved(RECORD, "loop");
        r.setRepeat(2);
        ScriptHelpManager.getInstance().witePROPFile(r);
        detail(r, R.id.msd_play_tv); // compiled first, same rule
        assertEquals(2, runRepeat());
    }

    @Test
    public void aCallStopsTheRunOnlyWithStopOnCallOn() {
        detail(saved(RECORD, "call"), R.id.msd_play_tv);
        // The broadcast mimics the system phone-state action in state RINGING; idling 100 lets the
        // receiver run before the run state is checked.
        Intent call = new Intent("android.intent.action.PHONE_STATE").putExtra("state", "RINGING");
        app().sendBroadcast(call);
        Backend.idleFor(100);
        assertFalse(running());
        assertEquals(FloatControlView.MODE_RUN_READY, bar().getMode());
        // With the stop-on-call preference off, the same broadcast after a fresh play must leave
        // the run going.
        pref(R.string.preference_caller_stop, false);
        tap(R.id.fc_play_tv);
        app().sendBroadcast(call);
        Backend.idleFor(100);
        assertTrue(running());
    }
}
