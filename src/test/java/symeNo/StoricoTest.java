/*
 * Tests the booking history screen and its printable list for patients and admins. Before each
 * test, prepara creates a patient, a second patient ALTRO and an admin. righe reads the screen's
 * table into a map keyed by booking id, and seleziona selects the row with a given id so that the
 * screen's buttons act on it. The tests cover who sees which bookings, clearing a notification
 * warning, the report column, and printing page by page.
 */
package symeNo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StoricoTest {
	/**
	 * This code begins with TST, so righe keeps this patient's rows.
	 */
	static final String ALTRO = "TSTALT85A01H501U";
	ManagerSchermata m = Aiuto.manager();

	@BeforeEach
	void prepara() throws Exception {
		Aiuto.pulisci();
		Aiuto.creaProfilo(Aiuto.PAZIENTE, "Mario", "", false);
		Aiuto.creaProfilo(ALTRO, "Anna", "", false);
		Aiuto.creaProfilo(Aiuto.ADMIN, "Laura", "", true);
	}

	/** Le righe dell'elenco dei profili di test: id della prenotazione e colonne. */
	static Map<String, List<Object>> righe(SchermataStorico s) throws Exception {
		JTable tabella = Aiuto.campo(s, "tabella");
		// LinkedHashMap keeps the table's row order, and the admin test compares the order of the
		// keys.
		Map<String, List<Object>> righe = new LinkedHashMap<String, List<Object>>();
		for (int r = 0; r < tabella.getRowCount(); r++) {
			// Columns 1 to 6 become the row value, and column 0, the booking id, becomes its key.
			List<Object> riga = List.of(tabella.getValueAt(r, 1), tabella.getValueAt(r, 2), tabella.getValueAt(r, 3),
					tabella.getValueAt(r, 4), tabella.getValueAt(r, 5), tabella.getValueAt(r, 6));
			// Rows whose column 1 does not start with TST are dropped, so other data in the table
			// does not affect the assertions.
			if (riga.get(0).toString().startsWith("TST"))
				righe.put(tabella.getValueAt(r, 0).toString(), riga);
		}
		return righe;
	}

	static void seleziona(SchermataStorico s, String id) throws Exception {
		JTable tabella = Aiuto.campo(s, "tabella");
		// Column 0 is compared with equals against the String id, so only a cell holding an equal
		// String matches; setRowSelectionInterval(r, r) replaces any earlier selection.
		for (int r = 0; r < tabella.getRowCount(); r++)
			if (tabella.getValueAt(r, 0).equals(id))
				tabella.setRowSelectionInterval(r, r);
	}

	@Test
	void ilPazienteVedeLeSuePrenotazioniLAmministratoreTutte() throws Exception {
		String data = PrenotazioneTest.lunedi(20) + " 08:00";
		String mia = Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, data, null, true);
		String altrui = Aiuto.creaPrenotazione(ALTRO, 1, data, null, true);

		Aiuto.accedi(Aiuto.PAZIENTE);
		SchermataStorico s = new SchermataStorico(m);
		// The patient sees only their own booking; the stored time gains ":00" seconds, and the
		// last column is empty because there is no report.
		assertEquals(Map.of(mia, List.of(Aiuto.PAZIENTE, "Mario Bianchi", "Ortopedia", data + ":00", "La prenotazione e' ancora da verificare", "")), righe(s));
		// A null result means the patient's screen has no such button.
		assertNull(Aiuto.bottone(s, "Visualizza Profilo"));

		Aiuto.accedi(Aiuto.ADMIN);
		s = new SchermataStorico(m);
		// The admin sees both patients' bookings, in creation order.
		assertEquals(List.of(mia, altrui), List.copyOf(righe(s).keySet()));
		assertEquals("Priorita' da definire", righe(s).get(altrui).get(4));

		seleziona(s, altrui);
		Aiuto.bottone(s, "Visualizza Profilo").doClick();
		VisualizzaProfilo vp = (VisualizzaProfilo) m.getCurrentSchermata();
		// When the admin opens another patient's profile, its edit and new-booking buttons are
		// disabled.
		assertFalse(Aiuto.bottone(vp, "Modifica Profilo").isEnabled());
		assertFalse(Aiuto.bottone(vp, "Nuova Prenotazione").isEnabled());

		seleziona(s, altrui);
		Aiuto.bottone(s, "Visualizza Prenotazione").doClick();
		assertTrue(((VisualizzaPrenotazione) m.getCurrentSchermata()).getRichiestaPrenotazione().equals("Mal di schiena"));
	}

	@Test
	void segnareComeNotificataTogliLAvvisoPerSempre() throws Exception {
		// The booking is created with "gialla" and false as its last two arguments, which the test
		// expects to show the notification warning.
		String id = Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, PrenotazioneTest.lunedi(21) + " 08:00", "gialla", false);
		Aiuto.accedi(Aiuto.ADMIN);
		SchermataStorico s = new SchermataStorico(m);
		assertEquals("Notificare il cambiamento di data", righe(s).get(id).get(4));

		seleziona(s, id);
		Aiuto.bottone(s, "Segna come notificata").doClick();
		assertEquals("", righe(s).get(id).get(4));
		// A freshly built screen reloads from the store, so the empty cell shows the cleared flag
		// was saved.
		assertEquals("", righe(new SchermataStorico(m)).get(id).get(4));
	}

	@Test
	void laColonnaRefertoMostraIlRefertoDellaPrenotazione() throws Exception {
		String data = PrenotazioneTest.lunedi(22) + " 08:00";
		String senza = Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, data, null, true);
		String seconda = Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, data, null, true);
		String terza = Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, data, null, true);
		// The reports are inserted in reverse order, so the report ids do not follow booking
		// order; the column must therefore match each report by booking, not by position.
		String refertoTerza = Aiuto.valore("INSERT INTO tabellaReferti VALUES (DEFAULT, now(), 'a', 'b', 'c', 'd', 'e', " + terza + ") RETURNING id");
		String refertoSeconda = Aiuto.valore("INSERT INTO tabellaReferti VALUES (DEFAULT, now(), 'a', 'b', 'c', 'd', 'e', " + seconda + ") RETURNING id");

		Aiuto.accedi(Aiuto.PAZIENTE);
		Map<String, List<Object>> righe = righe(new SchermataStorico(m));
		// Index 5 is the report column; a booking without a report shows an empty string.
		assertEquals("", righe.get(senza).get(5));
		assertEquals(refertoSeconda, righe.get(seconda).get(5));
		assertEquals(refertoTerza, righe.get(terza).get(5));
	}

	@Test
	void laStampaDisegnaLElenco() throws Exception {
		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, PrenotazioneTest.lunedi(23) + " 08:00", null, true);
		Storico storico = new Storico(false, Aiuto.PAZIENTE);
		BufferedImage pagina = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D sfondo = pagina.createGraphics();
		// The white fill means any pixel that is not white must have been drawn by the print call.
		sfondo.setColor(Color.WHITE);
		sfondo.fillRect(0, 0, 612, 792);
		assertEquals(Printable.PAGE_EXISTS, storico.print(pagina.createGraphics(), new PageFormat(), 0));
		// A single booking fits on page 0, so page 1 must not exist.
		assertEquals(Printable.NO_SUCH_PAGE, storico.print(pagina.createGraphics(), new PageFormat(), 1));
		int disegnati = 0;
		for (int y = 0; y < pagina.getHeight(); y++)
			for (int x = 0; x < pagina.getWidth(); x++)
				disegnati += pagina.getRGB(x, y) != 0xffffffff ? 1 : 0;
		assertTrue(disegnati > 0);

		// 50 prenotazioni non stanno in una pagina: l'ultima va sulla seconda
		Aiuto.sql("INSERT INTO tabellaPrenotazioni (reparto, dataRichiesta, dataConfermata, idMedico, testo, notificata, codiceFiscale)"
				+ " SELECT 'Ortopedia', d, d, 1, 'Controllo', true, '" + Aiuto.PAZIENTE + "' FROM generate_series(now(), now() + interval '48 days', interval '1 day') d");
		// generate_series from now to now plus 48 days adds 49 rows, for 50 in all, and max(id)
		// picks the last one inserted.
		String ultima = Aiuto.valore("SELECT max(id) FROM tabellaPrenotazioni");
		storico = new Storico(false, Aiuto.PAZIENTE);
		// The mock records drawString calls, so the test can check what page 1 draws without
		// rendering it.
		Graphics2D seconda = mock(Graphics2D.class);
		assertEquals(Printable.PAGE_EXISTS, storico.print(seconda, new PageFormat(), 1));
		// Only the last booking spills onto page 1, and its line starts with "N. " followed by its
		// id.
		verify(seconda).drawString(startsWith("N. " + ultima + " "), anyInt(), anyInt());
		assertEquals(Printable.NO_SUCH_PAGE, storico.print(mock(Graphics2D.class), new PageFormat(), 2));
	}
}
