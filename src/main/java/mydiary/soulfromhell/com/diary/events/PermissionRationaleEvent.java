package mydiary.soulfromhell.com.diary.events;

/**
 * Posted when the system wants a rationale shown before asking again for a permission.
 */
public class PermissionRationaleEvent {

    private final String permission;

    public PermissionRationaleEvent(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
