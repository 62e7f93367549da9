-- Tables of the inv part; run from schema.sql.
-- Item master: one row per item. Group, category and brand names are kept with the item.
CREATE TABLE IF NOT EXISTS inv_master (
    id BIGINT PRIMARY KEY, itemCode VARCHAR(100) DEFAULT '', itemName VARCHAR(200) DEFAULT '',
    description VARCHAR(500) DEFAULT '', supplyType VARCHAR(50) DEFAULT 'GOODS',
    groupId BIGINT DEFAULT 2, groupName VARCHAR(200) DEFAULT '',
    categoryId BIGINT DEFAULT 3, categoryName VARCHAR(200) DEFAULT '',
    brandId BIGINT DEFAULT 0, brandName VARCHAR(200) DEFAULT '', hsnCode VARCHAR(50) DEFAULT '',
    maintainStock VARCHAR(10) DEFAULT 'YES', unit VARCHAR(30) DEFAULT '', altUnit VARCHAR(30) DEFAULT '',
    unitConversion DOUBLE DEFAULT 1, unitDecimalScale INT DEFAULT 0, pkgingUnit VARCHAR(100) DEFAULT '',
    unitIsSimple INT DEFAULT 1, defaultPurchaseUnit VARCHAR(30) DEFAULT '', defaultSalesUnit VARCHAR(30) DEFAULT '',
    supplierId BIGINT DEFAULT 0, supplierName VARCHAR(200) DEFAULT '', mnfCompanyName VARCHAR(200) DEFAULT '',
    rackNo VARCHAR(50) DEFAULT '', selfNo VARCHAR(50) DEFAULT '',
    bkAuthor VARCHAR(200) DEFAULT '', bkPubId BIGINT DEFAULT 0, bkPubName VARCHAR(200) DEFAULT '',
    bkLangName VARCHAR(100) DEFAULT '', bkCurrency VARCHAR(10) DEFAULT '', bkCurrValue DOUBLE DEFAULT 1,
    rolDays INT DEFAULT 0, rolMaxQnty INT DEFAULT 0, rolQnty INT DEFAULT 0, rolDemand INT DEFAULT 0,
    minMarginP DOUBLE DEFAULT 0, ledgerId BIGINT DEFAULT 0, ledgerName VARCHAR(200) DEFAULT '',
    isActive VARCHAR(1) DEFAULT 'Y');
CREATE INDEX IF NOT EXISTS inv_master_code ON inv_master (itemCode);

-- Batches of an item with their prices (per main unit; the Su columns per secondary unit).
CREATE TABLE IF NOT EXISTS inv_price (
    id BIGINT PRIMARY KEY, invId BIGINT NOT NULL, applyFrom BIGINT DEFAULT 0,
    batchNO VARCHAR(100) DEFAULT 'N/A', barcode VARCHAR(100) DEFAULT '', expDate BIGINT DEFAULT 0,
    sizeName VARCHAR(100) DEFAULT '', colorName VARCHAR(100) DEFAULT '', designName VARCHAR(100) DEFAULT '',
    packing VARCHAR(100) DEFAULT '', mrp DOUBLE DEFAULT 0, mrpSu DOUBLE DEFAULT 0, ptr DOUBLE DEFAULT 0,
    taxClass BIGINT DEFAULT 0, taxType VARCHAR(50) DEFAULT '', isGSTRcm VARCHAR(10) DEFAULT 'N',
    taxPercentage DOUBLE DEFAULT 0, cessPercentage DOUBLE DEFAULT 0, isGSTOnPrice VARCHAR(1) DEFAULT 'N',
    costWithTax DOUBLE DEFAULT 0, costWithTaxSu DOUBLE DEFAULT 0,
    costWithoutTax DOUBLE DEFAULT 0, costWithoutTaxSu DOUBLE DEFAULT 0,
    priceWithTax DOUBLE DEFAULT 0, priceWithTaxSu DOUBLE DEFAULT 0,
    priceWithoutTax DOUBLE DEFAULT 0, priceWithoutTaxSu DOUBLE DEFAULT 0,
    purchaseUnit INT DEFAULT 0, salesUnit INT DEFAULT 0, saleDisc DOUBLE DEFAULT 0,
    isActive VARCHAR(1) DEFAULT 'Y');
CREATE INDEX IF NOT EXISTS inv_price_inv ON inv_price (invId);

-- Item groups (parent 1, PRIMARY) and item categories (parent a group).
CREATE TABLE IF NOT EXISTS inv_category (
    id BIGINT PRIMARY KEY, pid BIGINT DEFAULT 1, categoryName VARCHAR(200) DEFAULT '',
    supplyType VARCHAR(50) DEFAULT 'GOODS', maintainStock VARCHAR(10) DEFAULT 'YES');
INSERT INTO inv_category (id, pid, categoryName, supplyType, maintainStock)
    SELECT 1, 0, 'PRIMARY', 'GOODS', 'YES' WHERE NOT EXISTS (SELECT 1 FROM inv_category WHERE id = 1);
INSERT INTO inv_category (id, pid, categoryName, supplyType, maintainStock)
    SELECT 2, 1, 'GENERAL', 'GOODS', 'YES' WHERE NOT EXISTS (SELECT 1 FROM inv_category WHERE id = 2);
INSERT INTO inv_category (id, pid, categoryName, supplyType, maintainStock)
    SELECT 3, 2, 'GENERAL', 'GOODS', 'YES' WHERE NOT EXISTS (SELECT 1 FROM inv_category WHERE id = 3);

-- Exchange rates against INR; INR is always 1.
CREATE TABLE IF NOT EXISTS inv_currency (
    id BIGINT PRIMARY KEY, currName VARCHAR(50) DEFAULT '', currSymbol VARCHAR(10) DEFAULT '',
    currValue DOUBLE DEFAULT 1);
INSERT INTO inv_currency (id, currName, currSymbol, currValue)
    SELECT 101, 'INR', 'Rs', 1 WHERE NOT EXISTS (SELECT 1 FROM inv_currency WHERE id = 101);
INSERT INTO inv_currency (id, currName, currSymbol, currValue)
    SELECT 102, 'USD', '$', 1 WHERE NOT EXISTS (SELECT 1 FROM inv_currency WHERE id = 102);
INSERT INTO inv_currency (id, currName, currSymbol, currValue)
    SELECT 103, 'GBP', '£', 1 WHERE NOT EXISTS (SELECT 1 FROM inv_currency WHERE id = 103);
INSERT INTO inv_currency (id, currName, currSymbol, currValue)
    SELECT 104, 'EURO', '€', 1 WHERE NOT EXISTS (SELECT 1 FROM inv_currency WHERE id = 104);

-- Stock locations; new items take their opening stock into godown 1.
CREATE TABLE IF NOT EXISTS inv_godown (
    id BIGINT PRIMARY KEY, godownName VARCHAR(100) DEFAULT '', address VARCHAR(500) DEFAULT '',
    isActive VARCHAR(1) DEFAULT 'Y');
INSERT INTO inv_godown (id, godownName)
    SELECT 1, 'MAIN-LOCATION' WHERE NOT EXISTS (SELECT 1 FROM inv_godown WHERE id = 1);

-- Units of measure with the number of decimals a quantity may have.
CREATE TABLE IF NOT EXISTS inv_unit (
    id BIGINT PRIMARY KEY, unitName VARCHAR(30) DEFAULT '', unitScale INT DEFAULT 0);
INSERT INTO inv_unit (id, unitName, unitScale)
    SELECT v.id, v.unitName, v.unitScale FROM (VALUES (1, 'NOS', 0), (2, 'PCS', 0), (3, 'BOX', 0),
        (4, 'PKT', 0), (5, 'DOZ', 0), (6, 'SET', 0), (7, 'PAIR', 0), (8, 'BTL', 0), (9, 'CASE', 0),
        (10, 'KG', 3), (11, 'GM', 0), (12, 'LTR', 3), (13, 'ML', 0), (14, 'MTR', 2))
        AS v(id, unitName, unitScale)
    WHERE NOT EXISTS (SELECT 1 FROM inv_unit u WHERE u.id = v.id);

-- Price schemes and the price of each batch under a scheme.
CREATE TABLE IF NOT EXISTS inv_schemes (
    id BIGINT PRIMARY KEY, schemeName VARCHAR(100) DEFAULT '', isActive VARCHAR(1) DEFAULT 'Y',
    createBy BIGINT DEFAULT 0, createOn BIGINT DEFAULT 0, modifyBy BIGINT DEFAULT 0, modifyOn BIGINT DEFAULT 0);
CREATE TABLE IF NOT EXISTS inv_scheme_price (
    pricingId BIGINT NOT NULL, schemeId BIGINT NOT NULL, priceWithTax DOUBLE DEFAULT 0,
    priceWithoutTax DOUBLE DEFAULT 0, PRIMARY KEY (pricingId, schemeId));
