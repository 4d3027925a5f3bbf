// Stand-in for PermissionsDispatcher's GrantableRequest: only the members this program calls.
package permissions.dispatcher;

/**
 * A pending permission request that also runs the guarded action once the permission is granted.
 */
public interface GrantableRequest extends PermissionRequest {

    void grant();
}
