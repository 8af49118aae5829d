package breadcrumbs;

/**
 * Stands in for the crash reporter's source of breadcrumbs, to which handlers register.
 */
public interface BreadcrumbSource {
    void onListenerRegistered(BreadcrumbHandler handler);
}
