package namaz.time.azan.bosnia.ui.dialogs;

/**
 * Holds only the rate state value, with no dialog code here.
 */
public class RateDialog {
    /** The rate state until the user rates or declines: ask again later. */
    public static final String later_state = "later";
}
