/*
 * Holds the common part of a reported event: its item list, an identifier and a millisecond
 * timestamp. Subclasses fill a self-typed Builder, whose defaults take the time of builder
 * creation and an id from IdUtils.newId(), then pass it to the constructor, which checks the list
 * and id before copying them. addBaseParams later appends the id and timestamp to a ReportParams.
 */
package analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import androidx.core.util.Preconditions;

import report.ReportItem;
import report.ReportParams;
import util.IdUtils;

/**
 * 上报事件信息体
 **/
public class Event {
    public final List<ReportItem> events;
    public final String eventId;
    public final long timestamp;

    public Event(Builder<?> builder) {
        Preconditions.checkNotNull(builder.events);
        Preconditions.checkNotNull(builder.eventId);
        Preconditions.checkArgument(!builder.eventId.isEmpty(), "eventId cannot be empty");

        // The builder's list is stored by reference, not copied, while getEvents hands out a fresh
        // ArrayList each call.
        events = builder.events;
        timestamp = builder.timestamp;
        eventId = builder.eventId;
    }

    public abstract static class Builder<T extends Builder<T>> {
        public List<ReportItem> events = new LinkedList<>();
        public long timestamp = System.currentTimeMillis();
        public String eventId = IdUtils.newId();

        public abstract T self();

        public T setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return self();
        }
    }

    public ReportParams addBaseParams(ReportParams params) {
        params.putString("ei", getEventId());
        params.putString("ts", Long.toString(getTimestamp()));
        return params;
    }

    public List<ReportItem> getEvents() {
        return new ArrayList<>(events);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventId() {
        return eventId;
    }
}
