package utility;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Classe di utility per la cifratura delle password.
 */
public class PasswordUtil {

	/**
	 * Metodo che cifra la password con PBKDF2 (HMAC SHA-512) e un sale, cosi' che password uguali diano valori diversi.
	 * @param password Password in chiaro.
	 * @param sale Sale di 16 byte gia' salvato con la password; se null ne viene generato uno nuovo a caso.
	 * @return Restituisce il sale seguito dalla password cifrata.
	 * @throws GeneralSecurityException Algoritmo non disponibile.
	 */
	public static byte[] cifra(String password, byte[] sale) throws GeneralSecurityException {
		// A null salt means a new password. To check an existing password, pass the 16 bytes
		// stored at the front of its value.
		if (sale == null) {
			sale = new byte[16];
			new SecureRandom().nextBytes(sale);
		}
		// Changing the iteration count or the key length changes every result, so stored values
		// would no longer match.
		byte[] cifrata = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
				.generateSecret(new PBEKeySpec(password.toCharArray(), sale, 210000, 512)).getEncoded();
		// The layout is the salt followed by the derived key. A new password gives 16 + 64 (512
		// bits) = 80 bytes.
		byte[] risultato = Arrays.copyOf(sale, sale.length + cifrata.length);
		System.arraycopy(cifrata, 0, risultato, sale.length, cifrata.length);
		return risultato;
	}
}
