package base.listen;

/**
 * Confirm / cancel callback of a dialog.
 */
public interface BaseClickListener {

    void onClickOK();

    void onClickCancel();
}
