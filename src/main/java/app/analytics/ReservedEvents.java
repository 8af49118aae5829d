/*
 * A fixed set of event names that the analytics service keeps for itself, used to check a name
 * before it is logged. Lookups match the exact, case-sensitive string.
 */
package app.analytics;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Event names the analytics service keeps for its own events; apps may not log them.
 */
public final class ReservedEvents {
    /**
     * Built once when the class loads. contains matches whole names only, so a prefix such as ad_
     * on its own is not in the set.
     */
    public static final HashSet<String> names = new HashSet<>(Arrays.asList(
            "ad_activeview", "ad_click", "ad_exposure", "ad_impression", "ad_query", "ad_reward",
            "adunit_exposure", "app_background", "app_clear_data", "app_exception", "app_remove",
            "app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert",
            "app_store_subscription_renew", "app_update", "app_upgrade", "dynamic_link_app_open",
            "dynamic_link_app_update", "dynamic_link_first_open", "error", "firebase_campaign",
            "first_open", "first_visit", "in_app_purchase", "notification_dismiss",
            "notification_foreground", "notification_open", "notification_receive", "os_update",
            "screen_view", "session_start", "user_engagement"));

    private ReservedEvents() {
    }
}
