/*
 * Wraps a billing response code with a readable message; a code of 0 counts as success, and
 * toString prefixes the message for logging.
 */
package nono.camera.billing;

public final class IabResult {
    private int code;
    String message;

    public IabResult(int response, String message) {
        this.code = response;
        // A null or blank message is replaced by the helper's description of the code alone; any
        // other message gets that description appended.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public final int getCode() {
        return this.code;
    }

    public final boolean isSuccess() {
        return this.code == 0;
    }

    @Override
    public final String toString() {
        return "IabResult: " + this.message;
    }
}
