/*
 * Translates menu action resource ids and on/off switches into analytics strings taken from
 * AnalyticsLogger's Action and Toggle enums.
 */
package injection;

import app.res.ResourceIdsPrimary;

public abstract class NotificationActions {

    /**
     * Compares actionId against each known resource id in turn and returns the label of the first
     * matching Action. An unknown id leaves action null, so the method returns null rather than
     * throwing, and callers must handle a missing label.
     */
    public static final String notificationActionLabel(int actionId) {
        int i = ResourceIdsPrimary.actionRefresh;
        AnalyticsLogger.Action action = null;
        if (actionId == i) {
            action = AnalyticsLogger.Action.REFRESH;
        } else if (actionId == ResourceIdsPrimary.actionSettings) {
            action = AnalyticsLogger.Action.SETTINGS;
        } else if (actionId == ResourceIdsPrimary.actionViewAll) {
            action = AnalyticsLogger.Action.VIEW_ALL;
        } else if (actionId == ResourceIdsPrimary.actionFaq) {
            action = AnalyticsLogger.Action.FAQ;
        } else if (actionId == ResourceIdsPrimary.actionAboutUs) {
            action = AnalyticsLogger.Action.ABOUT_US;
        } else if (actionId == ResourceIdsPrimary.actionTerms) {
            action = AnalyticsLogger.Action.TERMS;
        } else if (actionId == ResourceIdsPrimary.actionPrivacyPolicy) {
            action = AnalyticsLogger.Action.PRIVACY_POLICY;
        } else if (actionId == ResourceIdsPrimary.actionLoadNew) {
            action = AnalyticsLogger.Action.LOAD_NEW;
        } else if (actionId == ResourceIdsPrimary.actionSwitchItinerary) {
            action = AnalyticsLogger.Action.SWITCH_ITINERARY;
        } else if (actionId == ResourceIdsPrimary.actionNearestStays) {
            action = AnalyticsLogger.Action.NEAREST_STAYS;
        }
        return action != null ? action.label() : null;
    }

    /**
     * Returns the enum constant's name, so true gives "ON" and false gives "OFF", not a display
     * label.
     */
    public static final String onOffName(boolean enabled) {
        return enabled ? AnalyticsLogger.Toggle.ON.name() : AnalyticsLogger.Toggle.OFF.name();
    }
}
