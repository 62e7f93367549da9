-- Schema of the shop database; runs on every first connection, so each statement is idempotent.
-- Column names are the model's field names (see com.peasx.desktop.db2.query.DbObjects).
CREATE SEQUENCE IF NOT EXISTS AUTO_ID START WITH 100000;

CREATE TABLE IF NOT EXISTS company (
    id BIGINT PRIMARY KEY, companyName VARCHAR(200), address VARCHAR(500), state VARCHAR(100),
    phone VARCHAR(50), email VARCHAR(100), gstin VARCHAR(50), onlineAccess VARCHAR(1) DEFAULT 'N');
INSERT INTO company (id, companyName, state, onlineAccess)
    SELECT 1, 'MY SHOP', 'KERALA', 'N' WHERE NOT EXISTS (SELECT 1 FROM company WHERE id = 1);

CREATE TABLE IF NOT EXISTS app_users (
    id BIGINT PRIMARY KEY, userName VARCHAR(100), fullName VARCHAR(200), userType VARCHAR(20),
    phoneNo VARCHAR(50));
INSERT INTO app_users (id, userName, fullName, userType, phoneNo)
    SELECT 1, 'admin', 'ADMINISTRATOR', 'ADMIN', '' WHERE NOT EXISTS (SELECT 1 FROM app_users WHERE id = 1);

CREATE TABLE IF NOT EXISTS sundry_master (
    id BIGINT PRIMARY KEY, masterType VARCHAR(50), masterName VARCHAR(200),
    description VARCHAR(500), description2 VARCHAR(500));

RUNSCRIPT FROM 'classpath:/db/schema_inv.sql';
RUNSCRIPT FROM 'classpath:/db/schema_pos.sql';
RUNSCRIPT FROM 'classpath:/db/schema_stock.sql';
RUNSCRIPT FROM 'classpath:/db/schema_acc.sql';
