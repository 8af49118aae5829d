package breadcrumbs;

/**
 * Stands in for the crash reporter's receiver of breadcrumbs (analytics events kept with a crash).
 */
public interface BreadcrumbHandler {
}
