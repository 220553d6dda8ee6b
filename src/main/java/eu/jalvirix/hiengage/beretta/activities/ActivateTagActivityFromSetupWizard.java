package eu.jalvirix.hiengage.beretta.activities;

/**
 * The tag activation screen as opened from the setup wizard's second page. A save answers 1003,
 * which makes SetupWizardActivity jump to its last page; a cancel leaves the wizard where it was.
 */
public class ActivateTagActivityFromSetupWizard extends ActivateTagActivityParent {

    @Override
    protected void closeActivityOnSave() {
        setResult(1003);
        finish();
    }

    @Override
    protected void closeActivityOnCancel() {
        finish();
    }
}
