package breadcrumbs;

/**
 * Stands in for the crash reporter's breadcrumb source while analytics is absent: it keeps no
 * handlers.
 */
public final class DisabledBreadcrumbSource implements BreadcrumbSource {
    @Override
    public void onListenerRegistered(BreadcrumbHandler handler) {
    }
}
