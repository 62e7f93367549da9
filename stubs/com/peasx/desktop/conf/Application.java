// Stand-in for the desktop library's application settings: the signed-in user, year and company.
package com.peasx.desktop.conf;

import java.awt.Color;

import com.peasx.desktop.db2.query.DbObjects;

public class Application {

    public static Color FRAME_TRANSPARENT = new Color(255, 255, 255, 250);
    public static long PEASX_USER_ID = 1;
    public static String FISCAL_YEAR = "";
    public static String COMPANY_NAME = "";

    private static Company company;

    /** The company record (table {@code company}, id 1), loaded on first use. */
    public static Company getCompany() {
        if (company == null) {
            company = (Company) new DbObjects(Company.class).loadById(1);
            COMPANY_NAME = company.getCompanyName();
        }
        return company;
    }

    public static void setCompany(Company c) {
        company = c;
        COMPANY_NAME = c == null ? "" : c.getCompanyName();
    }
}
