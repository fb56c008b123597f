/*
 * The static block fills one slot per DialogState constant with the case numbers 1 to 6 in order.
 * Reading each constant inside its own try means a constant missing at run time throws
 * NoSuchFieldError, which is swallowed and leaves that slot at 0, so setDialogState ignores it.
 */
package com.umeng.fb.ui;

// Maps each DialogState value to the case handled in ConversationFragment.setDialogState
final class DialogStateSwitchMap {
    static final int[] cases = new int[DialogState.values().length];

    static {
        try {
            int recording = DialogState.RECORDING;
            cases[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            int willCancel = DialogState.WILL_CANCEL;
            cases[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            int countDown = DialogState.COUNT_DOWN;
            cases[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            int tooShort = DialogState.TOO_SHORT;
            cases[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            int noPermission = DialogState.NO_PERMISSION;
            cases[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            int recordFailed = DialogState.RECORD_FAILED;
            cases[5] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
