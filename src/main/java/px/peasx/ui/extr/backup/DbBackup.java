/*
 * Backup screen whose sync step forces a sync through Sync_Force only when the current company's
 * online access flag is exactly "Y"; the default constructor passes false for autoStart and exit.
 */
package px.peasx.ui.extr.backup;

import com.peasx.desktop.backup.ui.BackupData;
import com.peasx.desktop.conf.Application;

import px.peasx.db.schema.sync.push.Sync_Force;

public class DbBackup extends BackupData{

    public DbBackup() {
        super(false, false);
        
    }

    public DbBackup(boolean autoStart, boolean exit) {
        super(autoStart, exit);
        
    }

    @Override
    public void runSync() {
        if ("Y".equals(Application.getCompany().getOnlineAccess())) {
            new Sync_Force().forceSync();
        }
    }
    
}
