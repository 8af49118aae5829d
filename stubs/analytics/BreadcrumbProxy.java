package analytics;

import java.util.ArrayList;
import java.util.List;

import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.BreadcrumbSource;
import breadcrumbs.DisabledBreadcrumbSource;

/**
 * Stands in for the crash reporter's analytics proxy: breadcrumb handlers wait in memory until
 * analytics becomes available; until then the source is disabled.
 */
public final class BreadcrumbProxy {
    public volatile BreadcrumbSource source = new DisabledBreadcrumbSource();
    public final List<BreadcrumbHandler> pendingHandlers = new ArrayList<>();
}
