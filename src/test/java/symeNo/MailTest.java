/*
 * Tests that registration sends a welcome e-mail, caught by a GreenMail SMTP server on the test
 * port that Aiuto's properties point to. It also tests that registration still completes when no
 * server is listening.
 */
package symeNo;

import static org.junit.jupiter.api.Assertions.*;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import utility.SendMail;

class MailTest {
	ManagerSchermata m = Aiuto.manager();
	GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);

	@BeforeEach
	void prepara() throws Exception {
		Aiuto.pulisci();
	}

	@AfterEach
	void ferma() {
		smtp.stop();
	}

	@Test
	void laRegistrazioneInviaIlBenvenuto() throws Exception {
		// The server is started only inside this test. The other test relies on nothing listening
		// on the port.
		smtp.start();
		ProfiloTest.compila(m, Aiuto.PAZIENTE, "anna@example.com").save.doClick();

		// Waits up to 5 seconds for exactly one message to arrive.
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage messaggio = smtp.getReceivedMessages()[0];
		assertEquals("Benvenuto nel sistema ospedaliero", messaggio.getSubject());
		assertEquals("anna@example.com", messaggio.getAllRecipients()[0].toString());
		assertTrue(GreenMailUtil.getBody(messaggio).contains("Anna D'Amico"));
	}

	@Test
	void senzaServerLInvioFallisceMaLaRegistrazioneRiesce() throws Exception {
		// With nothing on the port, SendMail catches the failure and returns false instead of
		// throwing.
		assertFalse(SendMail.send("anna@example.com", "Prova", "Testo"));

		ProfiloTest.compila(m, Aiuto.PAZIENTE, "anna@example.com").save.doClick();
		// The save still returns to the login screen and stores the profile even though the mail
		// failed.
		assertInstanceOf(SchermataLogin.class, m.getCurrentSchermata());
		assertEquals("Anna", Aiuto.valore("SELECT nome FROM tabellaProfili WHERE codiceFiscale='" + Aiuto.PAZIENTE + "'"));
	}
}
