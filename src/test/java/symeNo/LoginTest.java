/*
 * Tests login on the Authenticator singleton and through the login screen. A wrong password keeps
 * the user logged out and, on the screen, raises an error dialog. The right password opens the
 * profile screen, and Esci logs the user out and returns to the login screen.
 */
package symeNo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginTest {

	/**
	 * The Authenticator singleton keeps its state between tests, so each test starts from a
	 * freshly created admin and a logged-out state.
	 */
	@BeforeEach
	void prepara() throws Exception {
		Aiuto.pulisci();
		Aiuto.creaProfilo(Aiuto.ADMIN, "Laura", "", true);
		if (Authenticator.getInstance().getCurrentState().isLogged())
			Authenticator.getInstance().getCurrentState().doLogout();
	}

	@Test
	void accessoConPasswordGiustaESbagliataPoiUscita() throws Exception {
		Authenticator a = Authenticator.getInstance();
		assertFalse(a.getCurrentState().doLogin(Aiuto.ADMIN, "sbagliata"));
		assertFalse(a.getCurrentState().isLogged());

		// The stored password is the plain SHA-512 written by creaProfilo, and the login is
		// expected to accept it.
		assertTrue(a.getCurrentState().doLogin(Aiuto.ADMIN, "segreta"));
		assertTrue(a.getCurrentState().isLogged());
		assertEquals(Aiuto.ADMIN, a.getCurrentState().getUserID());
		assertTrue(a.getCurrentState().isAdmin());

		a.getCurrentState().doLogout();
		assertFalse(a.getCurrentState().isLogged());
	}

	@Test
	void schermataDiAccessoApreIlProfiloEdEsceVersoIlLogin() throws Exception {
		ManagerSchermata m = Aiuto.manager();
		SchermataLogin login = new SchermataLogin(m);
		m.setCurrentSchermata(login);
		((JTextField) Aiuto.campo(login, "codiceFiscale")).setText(Aiuto.ADMIN);
		((JTextField) Aiuto.campo(login, "password")).setText("sbagliata");
		// conDialoghi closes the error dialog and collects its text. The current screen must stay
		// the login screen.
		List<String> messaggi = Aiuto.conDialoghi(null, () -> Aiuto.bottone(login, "Accedi").doClick());
		assertEquals(List.of("I dati inseriti non sono corretti, impossibile effettuare il login"), messaggi);
		assertSame(login, m.getCurrentSchermata());

		((JTextField) Aiuto.campo(login, "password")).setText("segreta");
		// No dialog is expected on a successful login, so the click runs directly.
		Aiuto.bottone(login, "Accedi").doClick();
		assertInstanceOf(VisualizzaProfilo.class, m.getCurrentSchermata());

		Aiuto.bottone(m.getCurrentSchermata(), "Esci").doClick();
		assertInstanceOf(SchermataLogin.class, m.getCurrentSchermata());
		assertFalse(Authenticator.getInstance().getCurrentState().isLogged());
	}
}
