/*
 * Extends the base event with page, session, device and behaviour fields and flattens them into a
 * ReportParams for reporting. Callers get a BuilderImpl from builder(), chain setters that each
 * return the concrete builder through self(), and call build(). The constructor runs the base
 * checks first, so a null or empty eventId fails before any field here is copied. toParams then
 * writes each field under a short key and finishes with the base id and timestamp keys.
 */
package analytics;

import report.ReportParams;

/**
 * 带页面与行为信息的上报事件
 **/
public class TrackEvent extends Event {

    public String eventName;
    public String title;
    public String sessionId;
    public String pageView;
    public String pageName;
    public String deviceId;
    public String message;
    public String extraCategory;
    public int brandId;

    public TrackEvent(Builder<?> builder) {
        super(builder);

        title = builder.title;
        deviceId = builder.deviceId;
        eventName = builder.eventName;
        pageView = builder.pageView;
        pageName = builder.pageName;
        sessionId = builder.sessionId;
        message = builder.message;
        extraCategory = builder.extraCategory;
        brandId = builder.brandId;

    }

    /**
     * Concrete builder that closes the self-type loop: T is BuilderImpl itself, so self() can
     * return this.
     */
    public static class BuilderImpl extends Builder<BuilderImpl> {
        @Override
        public BuilderImpl self() {
            return asImpl();
        }

        public BuilderImpl asImpl() {
            return this;
        }
    }

    public static abstract class Builder<T extends Builder<T>> extends Event.Builder<T> {

        public String eventName;
        public String title;
        public String sessionId;
        public String pageView;
        public String pageName;
        public String deviceId;
        public String message;
        public String extraCategory;
        /**
         * Stays 0 unless setBrandId is called, and toParams always writes it, so an event built
         * without a brand reports br as 0.
         */
        public int brandId = 0;

        public T setBrandId(int brandId) {
            this.brandId = brandId;
            return self();
        }

        public T setEventName(String eventName) {
            this.eventName = eventName;
            return self();
        }

        public T setTitle(String title) {
            this.title = title;
            return self();
        }

        public T setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return self();
        }

        public T setPageView(String pageView) {
            this.pageView = pageView;
            return self();
        }

        public T setPageName(String pageName) {
            this.pageName = pageName;
            return self();
        }

        public T setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return self();
        }

        public T setMessage(String message) {
            this.message = message;
            return self();
        }

        public T setExtraCategory(String extraCategory) {
            this.extraCategory = extraCategory;
            return self();
        }

        public TrackEvent build() {
            return new TrackEvent(this);
        }
    }

    public static Builder<?> builder() {
        return new BuilderImpl();
    }


    public ReportParams toParams() {
        ReportParams params = new ReportParams();
        params.putString("en", eventName);
        params.putString("ti", title);
        params.putString("di", deviceId);
        params.putString("pv", pageView);
        params.putString("pn", pageName);
        params.putString("si", sessionId);
        params.putString("ms", message);
        params.putString("ect", extraCategory);
        // brandId is boxed and sent as a number, unlike every other field in this method, which
        // goes in as a string.
        params.putNumber("br", Integer.valueOf(brandId));
        // Base keys go last: with eventId a1 and timestamp 1700000000000, the result also holds
        // ei=a1 and ts as the string 1700000000000.
        return addBaseParams(params);
    }
}
