// Stand-in for the desktop library's id/name pair, shown by its name in combo boxes.
package com.peasx.desktop.utils.xtra;

public class KeyValue {

    private final long key;
    private final String value;

    public KeyValue(long key, String value) {
        this.key = key;
        this.value = value;
    }

    public long getLong() { return key; }
    public String getString() { return value; }

    @Override
    public String toString() {
        return value;
    }
}
