// Stand-in for the desktop library's selection callback of a key/value picker.
package com.peasx.desktop.utils.xtra;

public interface KeySelector {

    void onSelect(KeyValue selected);
}
