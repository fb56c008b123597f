/*
 * Holds the purchases known to the billing code and checks purchase signatures. Purchases are
 * looked up by SKU in purchaseMap or gathered by item type. verifySignature rejects empty input,
 * decodes the Base64 X.509 RSA public key, then checks a SHA1withRSA signature over the signed
 * text.
 */
package nono.camera.billing;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map skuMap = new HashMap();
    Map purchaseMap = new HashMap();

    Inventory() {
    }

    public final Purchase getPurchase(String sku) {
        // Returns null when no purchase is stored under that SKU.
        return (Purchase) this.purchaseMap.get(sku);
    }

    /**
     * Collects the product ids of stored purchases whose itemType matches exactly, in HashMap
     * iteration order; the list is empty when none match.
     */
    final List getProductIdsByType(String type) {
        List result = new ArrayList();
        for (Purchase purchase : (Collection<Purchase>) this.purchaseMap.values()) {
            if (purchase.itemType.equals(type)) {
                result.add(purchase.productId);
            }
        }
        return result;
    }

    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) {
        new StringBuilder("base64PublicKey=").append(base64PublicKey);
        new StringBuilder("signedData=").append(signedData);
        new StringBuilder("signature=").append(signature);
        // Any empty argument fails verification before a key is parsed.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        // A malformed key makes decodePublicKey throw IllegalArgumentException, which propagates
        // out of this method instead of yielding false.
        return verifyData(decodePublicKey(base64PublicKey), signedData, signature);
    }

    public static PublicKey decodePublicKey(String encodedPublicKey) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encodedPublicKey)));
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA algorithm is wrapped as unchecked; bad key bytes or bad Base64 surface
            // as IllegalArgumentException.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e2) {
            throw new IllegalArgumentException(e2);
        } catch (Base64DecoderException e3) {
            throw new IllegalArgumentException(e3);
        }
    }

    public static boolean verifyData(PublicKey key, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes() without a charset uses the platform default encoding.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature));
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e2) {
        } catch (SignatureException e3) {
        } catch (Base64DecoderException e4) {
        } catch (IllegalArgumentException e7) {
            e7.printStackTrace();
        }
        // Every caught failure ends here as false; only IllegalArgumentException prints a stack
        // trace.
        return false;
    }
}
