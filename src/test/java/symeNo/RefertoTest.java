/*
 * Exercises the medical report flow against the database and a local SMTP server: an admin opens a
 * booking, writes and saves a report with an attachment, and the patient then reads it and
 * downloads the attachment. Before each test, prepara empties the store, creates a patient, an
 * admin and one booking, and keeps that booking's id in prenotazione for every test to use. The
 * other tests check that a second save updates the existing report, that a report with null notes
 * still prints, and that asking for a missing report leaves the booking screen open.
 */
package symeNo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

class RefertoTest {
	ManagerSchermata m = Aiuto.manager();
	/**
	 * Only the attachment test starts this server, and ferma stops it after every test.
	 */
	GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
	String prenotazione;

	@BeforeEach
	void prepara() throws Exception {
		Aiuto.pulisci();
		Aiuto.creaProfilo(Aiuto.PAZIENTE, "Mario", "mario@example.com", false);
		Aiuto.creaProfilo(Aiuto.ADMIN, "Laura", "", true);
		// The id comes back as a string and is concatenated straight into the SQL of the later
		// queries.
		prenotazione = Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, PrenotazioneTest.lunedi(30) + " 08:00", "verde", true);
	}

	@AfterEach
	void ferma() {
		smtp.stop();
	}

	@Test
	void scrittaDallAmministratoreELettaDalPazienteConAllegato(@TempDir Path cartella) throws Exception {
		byte[] contenuto = new byte[5000];
		// The fixed seed makes the 5000 bytes the same on every run, and the final byte-for-byte
		// comparison uses them.
		new Random(7).nextBytes(contenuto);
		File esame = Files.write(cartella.resolve("esame.bin"), contenuto).toFile();
		// The server must be listening before the save so that it catches the notification mail
		// sent by the save.
		smtp.start();

		Aiuto.accedi(Aiuto.ADMIN);
		VisualizzaPrenotazione vp = new VisualizzaPrenotazione(m, prenotazione);
		m.setCurrentSchermata(vp);
		vp.inserisciReferto.doClick();
		ModificaReferto mr = (ModificaReferto) m.getCurrentSchermata();
		// The title is expected to carry today's date, so it is built with LocalDate.now() rather
		// than a fixed string.
		assertEquals("Referto Visita Ambulatoriale del giorno " + LocalDate.now(), mr.visita.getText());
		assertTrue(mr.nomeECognome.getText().contains("Mario Rossi"));
		mr.diagnosi.setText("Caduta dall'albero");
		mr.quadroClinico.setText("Gonfiore");
		mr.conclusioniDiagnostiche.setText("Distorsione");
		mr.terapia.setText("Riposo");
		mr.note.setText("Controllo tra un mese");
		Aiuto.conDialoghi(esame, () -> Aiuto.bottone(mr, "Aggiungi Allegato").doClick());
		// An empty list means saving is expected to raise no dialog message.
		assertEquals(List.of(), Aiuto.conDialoghi(null, () -> Aiuto.bottone(mr, "Salva Referto").doClick()));

		VisualizzaReferto vr = (VisualizzaReferto) m.getCurrentSchermata();
		assertEquals("Distorsione", vr.conclusioniDiagnostiche.getText());
		// The inner join returns a row only if the attachment was stored, and concatenating the
		// five text fields with the file name checks them all in one value.
		assertEquals("Caduta dall'albero Gonfiore Distorsione Riposo Controllo tra un mese esame.bin", Aiuto.valore(
				"SELECT diagnosi||' '||quadroClinico||' '||conclusioniDiagnostiche||' '||terapia||' '||note||' '||nomeFile FROM tabellaReferti r"
				+ " JOIN tabellaAllegati a ON a.idReferto=r.id WHERE idPrenotazione=" + prenotazione));
		// This waits up to 5000 ms for exactly one incoming message.
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		assertEquals("Avvenuta modifica referto", smtp.getReceivedMessages()[0].getSubject());

		Aiuto.accedi(Aiuto.PAZIENTE);
		VisualizzaReferto delPaziente = new VisualizzaReferto(m, prenotazione);
		// For the patient, the edit button is disabled and the fields are read-only.
		assertFalse(Aiuto.bottone(delPaziente, "Modifica Referto").isEnabled());
		assertFalse(delPaziente.diagnosi.isEditable());
		JButton[] allegati = Aiuto.campo(delPaziente, "allegatiButtons");
		File copia = cartella.resolve("copia.bin").toFile();
		// The copia file is handed to the save dialog, so after the click it must hold the
		// original bytes.
		Aiuto.conDialoghi(copia, () -> allegati[0].doClick());
		assertArrayEquals(contenuto, Files.readAllBytes(copia.toPath()));
	}

	@Test
	void unSecondoSalvataggioAggiornaLoStessoReferto() throws Exception {
		// RETURNING id captures the report's key so the attachment row and later assertions can
		// refer to it.
		String referto = Aiuto.valore("INSERT INTO tabellaReferti VALUES (DEFAULT, now(), 'a', 'b', 'c', 'd', 'e', " + prenotazione + ") RETURNING id");
		Aiuto.sql("INSERT INTO tabellaAllegati VALUES (DEFAULT, " + referto + ", 'abc'::bytea, 'esame.txt')");

		Aiuto.accedi(Aiuto.ADMIN);
		ModificaReferto mr = new ModificaReferto(m, prenotazione);
		m.setCurrentSchermata(mr);
		mr.note.setText("Nuova nota");
		Aiuto.bottone(mr, "Salva Referto").doClick();

		// string_agg joins every report of the booking with commas, so a single "id Nuova nota"
		// entry shows that the same row was updated and no second one was added.
		assertEquals(referto + " Nuova nota", Aiuto.valore("SELECT string_agg(id||' '||note, ',') FROM tabellaReferti WHERE idPrenotazione=" + prenotazione));
		// Saving without touching attachments must leave the one existing attachment in place.
		assertEquals("1", Aiuto.valore("SELECT count(*) FROM tabellaAllegati WHERE idReferto=" + referto));
	}

	@Test
	void unRefertoSenzaNoteSiStampa() throws Exception {
		// The sixth value, the notes column, is left null.
		Aiuto.sql("INSERT INTO tabellaReferti VALUES (DEFAULT, now(), 'a', 'b', 'c', 'd', null, " + prenotazione + ")");
		Referto referto = (Referto) GestoreReferti.getInstance().nuovoDato(prenotazione);
		// A 612x792 image serves as the page surface for the print call.
		BufferedImage pagina = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, referto.print(pagina.createGraphics(), new PageFormat(), 0));
	}

	@Test
	void senzaRefertoSiTornaAllaPrenotazione() throws Exception {
		Aiuto.accedi(Aiuto.PAZIENTE);
		VisualizzaPrenotazione vp = new VisualizzaPrenotazione(m, prenotazione);
		m.setCurrentSchermata(vp);
		// The test expects exactly this one message when no report exists yet.
		List<String> messaggi = Aiuto.conDialoghi(null, () -> Aiuto.bottone(vp, "Visualizza Referto").doClick());
		assertEquals(List.of("Non e' stato ancora creato nessun referto per questa prenotazione"), messaggi);
		assertInstanceOf(VisualizzaPrenotazione.class, m.getCurrentSchermata());
	}
}
