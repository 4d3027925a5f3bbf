// Stand-in for PermissionsDispatcher's PermissionRequest: only the members this program calls.
package permissions.dispatcher;

/**
 * A pending permission request handed to a rationale method, which either sends it or drops it.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}
