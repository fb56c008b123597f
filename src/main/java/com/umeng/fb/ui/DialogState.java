package com.umeng.fb.ui;

/**
 * The looks of the recording dialog, applied by ConversationFragment.setDialogState. The values
 * run 1 to 6 in DialogStateSwitchMap's order.
 */
final class DialogState {
    static final int RECORDING = 1;
    static final int WILL_CANCEL = 2;
    static final int COUNT_DOWN = 3;
    static final int TOO_SHORT = 4;
    static final int NO_PERMISSION = 5;
    static final int RECORD_FAILED = 6;

    private DialogState() {
    }

    static int[] values() {
        return new int[] { RECORDING, WILL_CANCEL, COUNT_DOWN, TOO_SHORT, NO_PERMISSION, RECORD_FAILED };
    }
}
