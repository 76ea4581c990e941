/*
 * Tests registration from the login screen, rejection of missing or invalid data, display and
 * printing of a stored profile, and editing it with a password change. compila fills a valid
 * NuovoProfilo and is also used by MailTest and by the second registration here.
 */
package symeNo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProfiloTest {
	ManagerSchermata m = Aiuto.manager();

	@BeforeEach
	void prepara() throws Exception {
		// Only cleanup happens here. Each test creates the profiles it needs.
		Aiuto.pulisci();
	}

	/** Dal login apre NuovoProfilo e lo compila con dati validi, consensi compresi. */
	static NuovoProfilo compila(ManagerSchermata m, String cf, String email) {
		// Each call opens a new login screen and clicks Registrati, so the manager's current
		// screen becomes the returned NuovoProfilo.
		SchermataLogin login = new SchermataLogin(m);
		m.setCurrentSchermata(login);
		Aiuto.bottone(login, "Registrati").doClick();
		NuovoProfilo np = (NuovoProfilo) m.getCurrentSchermata();
		np.codiceFiscale.setText(cf);
		np.nome.setText("Anna");
		np.cognome.setText("D'Amico");
		np.password.setText("segreta");
		np.sesso.setSelectedItem("F");
		np.dataDiNascita.setText("1980-01-01");
		np.comuneDiNascita.setText("Roma");
		np.comuneDiResidenza.setText("Milano");
		np.domicilio.setText("Via Roma 1");
		np.telefono.setText("021234567");
		np.cellulare.setText("3331234567");
		np.eMail.setText(email);
		np.consento.setSelected(true);
		// Both consent boxes are ticked. The missing-consent case shows that clearing the second
		// one makes the save fail.
		np.consento2.setSelected(true);
		return np;
	}

	@Test
	void registrazione() throws Exception {
		NuovoProfilo np = compila(m, Aiuto.PAZIENTE, "");
		// An empty list means the save raised no dialog. It then returns to the login screen.
		assertEquals(List.of(), Aiuto.conDialoghi(null, () -> np.save.doClick()));

		assertInstanceOf(SchermataLogin.class, m.getCurrentSchermata());
		// password con sale: la stessa password di due profili non da' lo stesso valore, ne' il solo SHA-512
		compila(m, StoricoTest.ALTRO, "").save.doClick();
		// A second profile with the same password was just saved. The stored value must differ
		// from the bare SHA-512 and from the other profile's value, yet logging in with segreta
		// must still succeed.
		String password = Aiuto.valore("SELECT password FROM tabellaProfili WHERE codiceFiscale='" + Aiuto.PAZIENTE + "'");
		assertNotEquals(Aiuto.sha512("segreta"), password);
		assertNotEquals(Aiuto.valore("SELECT password FROM tabellaProfili WHERE codiceFiscale='" + StoricoTest.ALTRO + "'"), password);
		Aiuto.accedi(Aiuto.PAZIENTE);
		assertTrue(Authenticator.getInstance().getCurrentState().isLogged());
		// The sex chosen as F is stored lowercase as f, and admin is false.
		assertEquals("D'Amico f false 1980-01-01", Aiuto.valore("SELECT cognome||' '||sesso||' '||admin||' '||dataNascita FROM tabellaProfili WHERE codiceFiscale='" + Aiuto.PAZIENTE + "'"));
	}

	@Test
	void datiMancantiOErratiVengonoRifiutati() throws Exception {
		NuovoProfilo senzaNome = compila(m, Aiuto.PAZIENTE, "");
		senzaNome.nome.setText("");
		// This tax code has 15 characters, one short of the 16 in the valid codes.
		NuovoProfilo codiceErrato = compila(m, "TSTPAZ80A01H50U", "");
		NuovoProfilo senzaConsenso = compila(m, Aiuto.PAZIENTE, "");
		senzaConsenso.consento2.setSelected(false);

		// Each invalid screen must show the same error, keep NuovoProfilo as the current screen,
		// and leave no TST row in the database.
		for (NuovoProfilo np : List.of(senzaNome, codiceErrato, senzaConsenso)) {
			assertEquals(List.of("Introducete TUTTI i dati CORRETTAMENTE"), Aiuto.conDialoghi(null, () -> np.save.doClick()));
			assertInstanceOf(NuovoProfilo.class, m.getCurrentSchermata());
		}
		assertEquals("0", Aiuto.valore("SELECT count(*) FROM tabellaProfili WHERE codiceFiscale LIKE 'TST%'"));
	}

	@Test
	void visualizzazioneDelProfilo() throws Exception {
		Aiuto.creaProfilo(Aiuto.PAZIENTE, "Mario", "mario@example.com", false);
		Aiuto.creaProfilo(Aiuto.ADMIN, "Laura", "", true);
		Aiuto.accedi(Aiuto.PAZIENTE);
		VisualizzaProfilo vp = new VisualizzaProfilo(m);
		// fields2 holds the value labels in the order of attesi. The two nulls are the emergency
		// numbers, and null on either side counts as an empty string.
		JLabel[] valori = Aiuto.campo(vp, "fields2");
		String[] attesi = {Aiuto.PAZIENTE, "Mario", "Rossi", "m", "1980-01-01", "Roma", "Milano", "Via Roma 1", "021234567", "3331234567", null, null, "mario@example.com"};
		for (int i = 0; i < attesi.length; i++)
			assertEquals(attesi[i] == null ? "" : attesi[i], valori[i].getText() == null ? "" : valori[i].getText());
		// The e-mail button is visible for the patient. It is hidden when the admin opens the
		// screen below.
		assertTrue(Aiuto.bottone(vp, "Invia e-mail").isVisible());

		// La stampa dei numeri di emergenza mancanti (NULL nel database)
		Graphics2D stampa = mock(Graphics2D.class);
		((Profilo) Aiuto.campo(Aiuto.campo(vp, "mediator"), "dato")).print(stampa, new PageFormat(), 0);
		// The Profilo is reached through two reflective reads, via the screen's mediator. Page 0
		// is printed onto a Mockito mock, so only the drawString calls are verified.
		verify(stampa).drawString(eq("Telefono di Emergenza 1:  Non pervenuto"), anyInt(), anyInt());
		verify(stampa).drawString(eq("Telefono di Emergenza 2:  Non pervenuto"), anyInt(), anyInt());

		Aiuto.accedi(Aiuto.ADMIN);
		assertFalse(Aiuto.bottone(new VisualizzaProfilo(m), "Invia e-mail").isVisible());
	}

	@Test
	void modificaConservaIlSessoECambiaLaPassword() throws Exception {
		Aiuto.creaProfilo(Aiuto.PAZIENTE, "Mario", "", false);
		Aiuto.accedi(Aiuto.PAZIENTE);
		VisualizzaProfilo vp = new VisualizzaProfilo(m);
		m.setCurrentSchermata(vp);
		Aiuto.bottone(vp, "Modifica Profilo").doClick();
		ModificaProfilo mp = (ModificaProfilo) m.getCurrentSchermata();

		// The edit screen loads the stored data. The stored m comes back as M, and the tax code
		// and birth date cannot be edited.
		assertEquals("Mario", mp.getNome());
		assertEquals("M", mp.getSesso());
		assertFalse(((JTextField) Aiuto.campo(mp, "codiceFiscale")).isEnabled());
		assertFalse(((JTextField) Aiuto.campo(mp, "dataDiNascita")).isEnabled());
		mp.setComuneDiResidenza("Torino");
		mp.setTelefono("029999999");
		mp.setDomicilio("Via D'Azeglio 2");
		((JPasswordField) Aiuto.campo(mp, "password")).setText("nuova");
		// The new password is typed straight into the private field. An empty list means the save
		// raised no dialog.
		assertEquals(List.of(), Aiuto.conDialoghi(null, () -> Aiuto.bottone(mp, "Salva Modifiche").doClick()));

		vp = (VisualizzaProfilo) m.getCurrentSchermata();
		JLabel[] valori = Aiuto.campo(vp, "fields2");
		// Indexes follow the attesi order: 6 is the residence town, 8 the phone, 7 the address and
		// 3 the sex.
		assertEquals("Torino", valori[6].getText());
		assertEquals("029999999", valori[8].getText());
		assertEquals("Via D'Azeglio 2", valori[7].getText());
		assertNotEquals(Aiuto.sha512("nuova"), Aiuto.valore("SELECT password FROM tabellaProfili WHERE codiceFiscale='" + Aiuto.PAZIENTE + "'"));
		assertEquals("m", valori[3].getText());
		// count ignores NULLs, so 0 means both emergency numbers are still NULL after the save
		// rather than turned into other values.
		assertEquals("0", Aiuto.valore("SELECT count(telefonoEmergenza1) + count(telefonoEmergenza2) FROM tabellaProfili WHERE codiceFiscale='" + Aiuto.PAZIENTE + "'"));
		Authenticator.getInstance().getCurrentState().doLogout();
		// Logging in with the new password shows it was stored in a form the login accepts.
		assertTrue(Authenticator.getInstance().getCurrentState().doLogin(Aiuto.PAZIENTE, "nuova"));
	}
}
