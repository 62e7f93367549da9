package px.peasx.db.models.data;

/**
 * Marks the screens that read and save numbered preferences (see
 * {@link px.peasx.db.db.xtra.prefs.Preference}). Numbers by range: 1001-1299 inventory, 2001-2099
 * sale, 2301-2399 sales order, 2401-2499 sale return, 3001-3099 purchase, 3401-3499 purchase return,
 * 4001-4099 challan, 5001-5099 GRN, 6001-6099 quotation, 7001-7099 proforma invoice and purchase
 * order, 9001-9099 accounts.
 */
public interface PreferenceNos {
}
