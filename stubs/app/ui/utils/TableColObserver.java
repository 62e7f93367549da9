// Stand-in for the app.ui toolkit library: told when the user has changed a table's columns.
package app.ui.utils;

public interface TableColObserver {

    void onColChange();
}
