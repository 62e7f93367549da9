// Stand-in for the desktop library's access check of the signed-in user.
package com.peasx.desktop.utils.xtra;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.user.models.AppUsers;

public class UserAccess {

    /** Whether the user Application.PEASX_USER_ID has userType ADMIN in app_users. */
    public static boolean isAdmin() {
        AppUsers user = (AppUsers) new DbObjects(AppUsers.class).loadById(Application.PEASX_USER_ID);
        return "ADMIN".equalsIgnoreCase(user.getUserType());
    }
}
