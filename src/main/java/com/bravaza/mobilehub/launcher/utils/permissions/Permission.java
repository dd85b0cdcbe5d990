/*
 * An immutable value holding one permission's name, whether it was granted, and whether a
 * rationale should be shown, with value-based equality over all three fields.
 */
package com.bravaza.mobilehub.launcher.utils.permissions;

public class Permission {
    public final String name;

    public final boolean granted;

    public final boolean shouldShowRequestPermissionRationale;


    /**
     * The two-argument form sets the rationale flag to false.
     */
    Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a subclass instance never equals a Permission.
        if (o == null || Permission.class != o.getClass()) return false;

        Permission that = (Permission) o;
        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
            return false;
        // name must be non-null, because both equals and hashCode dereference it.
        return name.equals(that.name);
    }

    @Override public int hashCode() {
        int result = name.hashCode();
        // The hash combines the same three fields that equals compares, using the multiplier 31.
        result = 31 * result + (granted ? 1 : 0);result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" + "name='" + name + '\'' + ", granted=" + granted + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
