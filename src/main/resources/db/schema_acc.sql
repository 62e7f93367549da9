-- Tables of the acc part; run from schema.sql.
-- Ledger groups (model px.accounts.v3.models.LedgerGroup). The ids are the ones the program asks
-- for (Vch_TypeSetup: 5 expenses, 6 incomes, 10 sales, 11 purchase, 16 cash, 18 duties and taxes,
-- 25 creditors, 26 debtors); 12 banks for contra, 27 sales persons (LedgerList2.getEmployees).
CREATE TABLE IF NOT EXISTS ledger_group (id BIGINT PRIMARY KEY, groupName VARCHAR(100));
INSERT INTO ledger_group (id, groupName) SELECT * FROM (VALUES
    (5, 'INDIRECT EXPENSES'), (6, 'INDIRECT INCOMES'), (10, 'SALES ACCOUNTS'),
    (11, 'PURCHASE ACCOUNTS'), (12, 'BANK ACCOUNTS'), (16, 'CASH-IN-HAND'), (18, 'DUTIES & TAXES'),
    (25, 'SUNDRY CREDITORS'), (26, 'SUNDRY DEBTORS'), (27, 'SALES PERSONS')) v (id, groupName)
    WHERE v.id NOT IN (SELECT id FROM ledger_group);

-- Ledgers (model px.accounts.v3.models.Ledgers). openingBalance: debit positive, credit negative;
-- bDay and aDay (birthday, anniversary) in epoch milliseconds, 0 when unknown.
CREATE TABLE IF NOT EXISTS ledgers (
    id BIGINT PRIMARY KEY, ledgerName VARCHAR(200) DEFAULT '', groupId BIGINT DEFAULT 0,
    address VARCHAR(500) DEFAULT '', state VARCHAR(100) DEFAULT '', phoneNo VARCHAR(50) DEFAULT '',
    gstn VARCHAR(50) DEFAULT '', openingBalance DOUBLE DEFAULT 0, bDay BIGINT DEFAULT 0,
    aDay BIGINT DEFAULT 0);
INSERT INTO ledgers (id, ledgerName, groupId)
    SELECT 1, 'CASH', 16 WHERE NOT EXISTS (SELECT 1 FROM ledgers WHERE id = 1);
INSERT INTO ledgers (id, ledgerName, groupId)
    SELECT 2, 'SALES', 10 WHERE NOT EXISTS (SELECT 1 FROM ledgers WHERE id = 2);
INSERT INTO ledgers (id, ledgerName, groupId)
    SELECT 3, 'PURCHASE', 11 WHERE NOT EXISTS (SELECT 1 FROM ledgers WHERE id = 3);

-- Account vouchers (model px.accounts.v3.models.AcVoucher): one row per ledger line; a voucher is
-- its voucherGroup (18 payment ... 23 contra) and serial number slNo.
CREATE TABLE IF NOT EXISTS ac_voucher (
    id BIGINT PRIMARY KEY, voucherGroup INT, vchType VARCHAR(50), slNo BIGINT, vchNo VARCHAR(50),
    longDate BIGINT, ledgerId BIGINT, debit DOUBLE DEFAULT 0, credit DOUBLE DEFAULT 0,
    narration VARCHAR(500) DEFAULT '', createBy BIGINT DEFAULT 0);
CREATE INDEX IF NOT EXISTS ac_voucher_ledger ON ac_voucher (ledgerId, longDate);
CREATE INDEX IF NOT EXISTS ac_voucher_slno ON ac_voucher (voucherGroup, slNo);

-- Tax classes (model px.accounts.v3.models.Statutory), the plain GST rates.
CREATE TABLE IF NOT EXISTS statutory (
    id BIGINT PRIMARY KEY, taxName VARCHAR(50), taxType VARCHAR(20), integratedTax DOUBLE,
    cess DOUBLE DEFAULT 0, isReverseCharge VARCHAR(1) DEFAULT 'N');
INSERT INTO statutory (id, taxName, taxType, integratedTax, cess, isReverseCharge) SELECT * FROM (VALUES
    (1, 'GST 0%', 'GST', 0, 0, 'N'), (2, 'GST 5%', 'GST', 5, 0, 'N'), (3, 'GST 12%', 'GST', 12, 0, 'N'),
    (4, 'GST 18%', 'GST', 18, 0, 'N'), (5, 'GST 28%', 'GST', 28, 0, 'N'))
    v (id, taxName, taxType, integratedTax, cess, isReverseCharge) WHERE v.id NOT IN (SELECT id FROM statutory);
