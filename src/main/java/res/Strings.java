/*
 * Exposes string ids grouped by prefix: analytics categories, events and screen names; the flights
 * refresh notification's channel, title and text; and the titles of four pages: about, FAQ,
 * privacy policy and terms.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Strings of the FAQ/terms/about screen and of the flights refresh worker. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class Strings {
    /**
     * The two category ids are shared, while each of the four pages has one event id and one
     * screen id, giving ten analytics ids in all.
     */
    public static final int analytics_category_open = R.string.analytics_category_open;
    public static final int analytics_category_screen = R.string.analytics_category_screen;
    public static final int analytics_event_open_about = R.string.analytics_event_open_about;
    public static final int analytics_event_open_faq = R.string.analytics_event_open_faq;
    public static final int analytics_event_open_privacy_policy = R.string.analytics_event_open_privacy_policy;
    public static final int analytics_event_open_terms = R.string.analytics_event_open_terms;
    public static final int analytics_screen_about = R.string.analytics_screen_about;
    public static final int analytics_screen_faq = R.string.analytics_screen_faq;
    public static final int analytics_screen_privacy_policy = R.string.analytics_screen_privacy_policy;
    public static final int analytics_screen_terms = R.string.analytics_screen_terms;
    public static final int flights_refresh_notification_text = R.string.flights_refresh_notification_text;
    public static final int flights_refresh_notification_title = R.string.flights_refresh_notification_title;
    public static final int notification_channel_flights = R.string.notification_channel_flights;
    /**
     * Each title id belongs to the same page as one analytics event id and one screen id above.
     */
    public static final int title_about = R.string.title_about;
    public static final int title_faq = R.string.title_faq;
    public static final int title_privacy_policy = R.string.title_privacy_policy;
    public static final int title_terms = R.string.title_terms;
}
