-- Stock tables; run from schema.sql.
-- inv_stock: one row per item (invId), pricing/batch (pricingId) and godown, columns = InvStock's
-- stored fields. Quantities are in the item's alternate unit; values are quantity x productValue.
CREATE TABLE IF NOT EXISTS inv_stock (
    id BIGINT PRIMARY KEY, invId BIGINT NOT NULL, pricingId BIGINT DEFAULT 0, godownId BIGINT DEFAULT 0,
    godownName VARCHAR(200) DEFAULT '', batchNO VARCHAR(100) DEFAULT '', itemCode VARCHAR(100) DEFAULT '',
    itemName VARCHAR(300) DEFAULT '', description VARCHAR(500) DEFAULT '',
    openingStock DOUBLE DEFAULT 0, openingValue DOUBLE DEFAULT 0,
    inwardStock DOUBLE DEFAULT 0, inwardValue DOUBLE DEFAULT 0,
    outwardStock DOUBLE DEFAULT 0, outwardValue DOUBLE DEFAULT 0,
    closingStock DOUBLE DEFAULT 0, closingValue DOUBLE DEFAULT 0,
    productValue DOUBLE DEFAULT 0, poQnty DOUBLE DEFAULT 0, soQnty DOUBLE DEFAULT 0);
CREATE INDEX IF NOT EXISTS inv_stock_inv ON inv_stock (invId, pricingId, godownId);
