// Stand-in for the app.ui toolkit library: gets the file the user picked.
package app.ui.dialogs;

import java.io.File;

public interface OnFilePick {

    void run(File file);
}
