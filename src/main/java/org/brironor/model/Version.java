package org.brironor.model;

import android.text.TextUtils;

/**
 * Holds an app version: major and build numbers, beta and stable flags, and checked, updated,
 * forced and state markers. parse reads a dotted four-part string, copyFrom copies every field,
 * and equality compares the major number only.
 */
public final class Version {
    private boolean checked;
    private int major;
    private boolean isStable;
    private boolean isBeta;
    private int build;
    private boolean updated;
    private int state;
    private boolean forced;

    public Version() {
        this.isStable = false;
        this.isBeta = false;
        this.checked = false;
        this.updated = false;
        this.build = 0;
        this.major = 0;
        this.state = 0;
        this.forced = false;
    }

    /**
     * Gives the same field values as the no-arg constructor, since forced defaults to false;
     * createDefault uses it.
     */
    private Version(byte unused) {
        this.isStable = false;
        this.isBeta = false;
        this.checked = false;
        this.updated = false;
        this.build = 0;
        this.major = 0;
        this.state = 0;
    }

    /**
     * Starts from the same defaults, then sets major last.
     */
    public Version(int major) {
        this.isStable = false;
        this.isBeta = false;
        this.checked = false;
        this.updated = false;
        this.build = 0;
        this.major = 0;
        this.state = 0;
        this.forced = false;
        this.major = major;
    }

    public final static Version createDefault() {
        return new Version((byte) 0);
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void parse(String versionStr) {
        if (TextUtils.isEmpty(versionStr))
            return;
        String[] parts = versionStr.split("\\.");
        if (parts == null || parts.length < 4)
            return;
        // A non-numeric part throws NumberFormatException to the caller, and fields assigned
        // before that part stay changed.
        this.major = Integer.parseInt(parts[0]);
        this.isBeta = Integer.parseInt(parts[1]) == 1;
        this.isStable = Integer.parseInt(parts[2]) == 1;
        this.build = Integer.parseInt(parts[3]);
    }

    public final void copyFrom(Version source) {
        this.major = source.major;
        this.isStable = source.isStable;
        this.isBeta = source.isBeta;
        this.build = source.build;
        this.checked = source.checked;
        this.updated = source.updated;
        this.state = source.state;
        this.forced = source.forced;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setMajor(int major) {
        this.major = major;
    }

    public final void setForced(boolean forced) {
        this.forced = forced;
    }

    public final int getMajor() {
        return major;
    }

    public final void setBuild(int build) {
        this.build = build;
    }

    public final boolean isBeta() {
        return isBeta;
    }

    /**
     * Beta and stable can only be switched on here; within the class, only parse or copyFrom can
     * turn them off.
     */
    public final void setBeta() {
        this.isBeta = true;
    }

    @Override
    public final boolean equals(Object other) {
        // Versions with the same major but different builds or flags are equal, for example major
        // 3 with build 42 and major 3 with build 7.
        return other != null && (other instanceof Version)
                && ((Version) other).major == major;
    }

    @Override
    public final int hashCode() {
        // Matches equals, since both depend on major alone.
        return major;
    }

    public final boolean isStable() {
        return isStable;
    }

    public final void setStable() {
        this.isStable = true;
    }

    public final int getBuild() {
        return build;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setUpdated() {
        this.updated = true;
    }
}
