// Stand-in for the desktop library's table key callback.
package uiAction.table;

public interface OnTableKey {

    void run();
}
