// Part of the stand-in for the billing helper's Base64 codec (see Base64).
package nono.camera.billing;

public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
