package px.peasx.ui.pos.vchType;

/**
 * A screen that lists voucher types and can be handed to Vch_TypeSetup, which keeps it as the
 * list to reload after a save.
 */
public interface VchType_ReLoader {
}
