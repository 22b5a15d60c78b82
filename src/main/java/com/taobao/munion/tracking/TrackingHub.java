/*
 * Routes tracking input to four listeners held in a process-wide singleton, and holds the session
 * that the encoders read. The listeners sit at fixed indices: 0 touch, 1 view, 2 record sink, 3
 * action. Each dispatch method and each caller of getProcessor casts by that index, so the order
 * in the constructor must not change. Touches reach indices 0, 1 and 3; records, events and
 * actions each go to one listener.
 */
package com.taobao.munion.tracking;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.taobao.munion.tracking.model.ActionEvent;
import com.taobao.munion.tracking.model.ActionTracker;
import com.taobao.munion.tracking.model.EventRecord;
import com.taobao.munion.tracking.model.RecordSink;
import com.taobao.munion.tracking.model.SessionInfo;
import com.taobao.munion.tracking.model.TouchTracker;
import com.taobao.munion.tracking.model.TrackerListener;
import com.taobao.munion.tracking.model.TrackerRecord;
import com.taobao.munion.tracking.model.ViewTracker;

import java.util.Vector;

public class TrackingHub {

    private static TrackingHub INSTANCE = new TrackingHub();

    /**
     * Static, but assigned in the private constructor, which runs once when INSTANCE is
     * initialized; saveSession updates this object in place rather than replacing it.
     */
    private static SessionInfo session;

    private Vector<TrackerListener> processors;

    private TrackingHub() {
        session = new SessionInfo();

        processors = new Vector<TrackerListener>(4);
        processors.add(new TouchTracker());
        processors.add(new ViewTracker());
        processors.add(new RecordSink());
        processors.add(new ActionTracker());
    }

    public static TrackingHub getInstance() {
        return INSTANCE;
    }

    /**
     * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException from Vector.get.
     */
    public void stopProcessor(int idx) {
        processors.get(idx).reset();
    }

    public void dispatchTouch(Context context , MotionEvent e) {
        if (e != null) {
            ((TouchTracker)processors.get(0)).onTouch(context , e);
            ((ViewTracker)processors.get(1)).onTouch(context , e);
            ((ActionTracker)processors.get(3)).onTouch(context , e);
        }
    }

    public void saveSession(Bundle data) {
        if (data != null) {
            session.update(data);
        }
    }

    public void dispatchRecord(EventRecord record) {
        if (record != null) {
            ((ViewTracker)processors.get(1)).onRecord(record);
        }
    }

    public void dispatchEvent(TrackerRecord record) {
        if (record != null) {
            ((ViewTracker)processors.get(1)).onTrackerRecord(record);
        }
    }
    
    public void dispatchAction(ActionEvent actionEvent){
        if (actionEvent != null) {
            ((ActionTracker)processors.get(3)).onAction(actionEvent);
        }
    }
    
    public SessionInfo getSession() {
        return session;
    }

    public void dispatchRecordToSink(EventRecord record) {
        if (record != null) {
            ((RecordSink)processors.get(2)).onRecord(record);
        }
    }

    public TrackerListener getProcessor(int idx) {
        return processors.get(idx);
    }
}
