// Stand-in for the desktop library's filter entry: an id and name that a filter dialog switches on or off.
package com.peasx.desktop.utils.xtra;

public class FilterKey {

    private final long key;
    private final String value;
    private boolean active;

    public FilterKey(long key, String value, boolean active) {
        this.key = key;
        this.value = value;
        this.active = active;
    }

    public long getKey() { return key; }
    public String getValue() { return value; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    @Override
    public String toString() {
        return value;
    }
}
