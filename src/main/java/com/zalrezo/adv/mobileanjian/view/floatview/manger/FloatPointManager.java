/*
 * Keeps the click script's point list and one floating drag view per shown point, as a singleton
 * that also listens on EventBus. List order is the tap order, and reindex rewrites each index as
 * position plus one after every change. A new point's id is one past the largest, and the id
 * checks a reorder event. Views are made from the list by createViews or addFloatPointItemDrag and
 * removed by removeViews, which keeps the points; clear drops both. The last screen size is kept
 * so a rotation can scale every point.
 */
package com.zalrezo.adv.mobileanjian.view.floatview.manger;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.adv.mobileanjian.view.floatview.model.FloatPointInfo;
import com.zalrezo.adv.mobileanjian.view.floatview.view.FloatPointItemDragView;
import com.zalrezo.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tap points of the click script being edited, ordered by index (1..n), and their
 * views on screen.
 */
public class FloatPointManager {
    private static FloatPointManager instance;
    /**
     * Replaced rather than cleared in setPointDate and clear, so a list obtained earlier from
     * getmPointDate stays the old one.
     */
    private List<FloatPointInfo> mPointDate = new ArrayList<FloatPointInfo>();
    private final List<FloatPointItemDragView> mViews = new ArrayList<FloatPointItemDragView>();
    /**
     * Screen size at the last rememberScreen; 0 until then, which makes
     * configurationChangePosition skip scaling.
     */
    private int mScreenW, mScreenH;

    private FloatPointManager() {
        // The only registration; nothing in this class unregisters it.
        EventBus.getDefault().register(this);
    }

    public static synchronized FloatPointManager getInstance() {
        if (instance == null) {
            instance = new FloatPointManager();
        }
        return instance;
    }

    public List<FloatPointInfo> getmPointDate() {
        return mPointDate;
    }

    public void setPointDate(List<FloatPointInfo> points) {
        // A copy is kept so later changes to the caller's list do not reach it; passing the
        // current list only reindexes.
        if (points != mPointDate) {
            mPointDate = new ArrayList<FloatPointInfo>(points);
        }
        reindex();
    }

    /** Adds a point near the screen centre (offset from the last one) and selects it. */
    public void addFloatPointItemDrag(Context context) {
        rememberScreen(context);
        // New id is one past the largest, at least 1: ids 1, 4, 2 give 5, so ids stay unique after
        // deletions.
        int id = 1;
        for (FloatPointInfo p : mPointDate) {
            id = Math.max(id, p.getId() + 1);
        }
        // Each new point is offset diagonally by 24dp times (count mod 8): with 3 points the
        // fourth sits 72dp right of and below the centre, and the ninth lands on the centre again.
        int step = ScreenUtil.dip2px(context, 24) * (mPointDate.size() % 8);
        // The index is the size before adding plus one, which matches what reindex would give.
        FloatPointInfo info = new FloatPointInfo(id, mPointDate.size() + 1, mScreenW / 2 + step, mScreenH / 2 + step);
        mPointDate.add(info);
        FloatPointItemDragView view = new FloatPointItemDragView(context, info);
        view.addFloat();
        mViews.add(view);
        select(view);
    }

    /** Shows every point, none selected. */
    public void createBatchPointNoSelect(Context context) {
        createViews(context);
        select(null);
    }

    /** Shows every point with the last one selected. */
    public void createBatchPoint(Context context) {
        createViews(context);
        select(mViews.isEmpty() ? null : mViews.get(mViews.size() - 1));
    }

    private void createViews(Context context) {
        // Old views go first so each point has exactly one view.
        removeViews();
        rememberScreen(context);
        for (FloatPointInfo info : mPointDate) {
            FloatPointItemDragView view = new FloatPointItemDragView(context, info);
            view.addFloat();
            mViews.add(view);
        }
    }

    /**
     * Passing null unselects every view.
     */
    public void select(FloatPointItemDragView selected) {
        for (FloatPointItemDragView v : mViews) {
            v.refresh(v == selected);
        }
    }

    public void deletePoint(FloatPointInfo info) {
        // Iterates a copy because matching views are removed from mViews inside the loop; views
        // are matched by identity.
        for (FloatPointItemDragView v : new ArrayList<FloatPointItemDragView>(mViews)) {
            if (v.getInfo() == info) {
                v.removeFloat();
                mViews.remove(v);
            }
        }
        mPointDate.remove(info);
        reindex();
        select(null);
    }

    /** Removes the point views; the points themselves are kept. */
    public void removeViews() {
        for (FloatPointItemDragView v : mViews) {
            v.removeFloat();
        }
        mViews.clear();
    }

    /** Drops the points and their views (the script is closed). */
    public void clear() {
        removeViews();
        mPointDate = new ArrayList<FloatPointInfo>();
    }

    /** Scales the points to the rotated screen. */
    public void configurationChangePosition(Context context, int orientation) {
        int oldW = mScreenW, oldH = mScreenH;
        rememberScreen(context);
        // Skips when no size was known before or nothing changed; otherwise each coordinate is
        // scaled by new over old, e.g. x 540 on a 1080-wide screen becomes 960 on a 1920-wide one.
        if (oldW <= 0 || oldH <= 0 || (oldW == mScreenW && oldH == mScreenH)) {
            return;
        }
        for (FloatPointInfo p : mPointDate) {
            p.setX(p.getX() * mScreenW / oldW);
            p.setY(p.getY() * mScreenH / oldH);
        }
        for (FloatPointItemDragView v : mViews) {
            // The views then move to the scaled points.
            v.moveToPoint();
        }
    }

    private void rememberScreen(Context context) {
        mScreenW = ScreenUtil.getCurrentScreenWidth(context);
        mScreenH = ScreenUtil.getCurrentScreenHeight(context);
    }

    private void reindex() {
        for (int i = 0; i < mPointDate.size(); i++) {
            mPointDate.get(i).setIndex(i + 1);
        }
    }

    public void onEventMainThread(FloatPointItemDragEvent.CloseEvent event) {
        removeViews();
    }

    /** Moves a point to a new place in the tap order (FloatPointSetNumDialog). */
    public void onEventMainThread(Event.FloatPointUpdateIndexEvent event) {
        int from = event.getOldIndex() - 1;
        int to = event.getNewIndex() - 1;
        // The event's indexes are 1-based; the event is ignored unless both are in range and the
        // point at the old place still has the event's id.
        if (from < 0 || from >= mPointDate.size() || to < 0 || to >= mPointDate.size()
                || !String.valueOf(mPointDate.get(from).getId()).equals(event.getId())) {
            return;
        }
        // Remove, then insert at the target: moving 1 to 3 in [A,B,C] gives [B,C,A].
        mPointDate.add(to, mPointDate.remove(from));
        reindex();
        select(null);
    }
}
