/*
 * Tests a patient booking a visit with either the automatic or the doctor-specific choice of day
 * and slot. It also covers the search for the first free date, rejection of an incomplete booking,
 * and an administrator setting priority and moving a booking. Expectations assume doctors and
 * shifts already in the database: doctor 1 in Ortopedia with 08:00 and 09:00 slots, and doctor 2
 * seeing patients Wednesday to Friday at 10:00 and 11:00. Each test works in a different future
 * week.
 */
package symeNo;

import static org.junit.jupiter.api.Assertions.*;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

class PrenotazioneTest {
	ManagerSchermata m = Aiuto.manager();
	GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);

	@BeforeEach
	void prepara() throws Exception {
		// Both profiles are recreated before each test. Only the priority test logs in as the
		// admin.
		Aiuto.pulisci();
		Aiuto.creaProfilo(Aiuto.PAZIENTE, "Mario", "mario@example.com", false);
		Aiuto.creaProfilo(Aiuto.ADMIN, "Laura", "", true);
	}

	@AfterEach
	void ferma() {
		smtp.stop();
	}

	/** Il lunedi' tra il numero di settimane dato, lontano dalle prenotazioni degli altri test. */
	static LocalDate lunedi(int settimane) {
		// next(MONDAY) never returns today, so on a Monday it gives the following Monday. On a
		// Wednesday it goes five days ahead, and lunedi(10) then adds ten more weeks.
		return LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).plusWeeks(settimane);
	}

	NuovaPrenotazione nuovaPrenotazione() throws Exception {
		// Logs in again on every call, so a second call in the same test still starts from the
		// patient's profile.
		Aiuto.accedi(Aiuto.PAZIENTE);
		VisualizzaProfilo vp = new VisualizzaProfilo(m);
		m.setCurrentSchermata(vp);
		// The click runs on the event thread and waits, so the screen read right after is the
		// NuovaPrenotazione it switched to.
		SwingUtilities.invokeAndWait(() -> Aiuto.bottone(vp, "Nuova Prenotazione").doClick());
		return (NuovaPrenotazione) m.getCurrentSchermata();
	}

	String prenotazione(String condizione) throws Exception {
		// Joins the booking's columns with spaces into one string, with a missing priority shown
		// as a dash. Timestamps come out as date plus HH:MM:SS. Only the first matching row is
		// returned, so the condition must select a single booking.
		return Aiuto.valore("SELECT reparto||' '||dataRichiesta||' '||dataConfermata||' '||idMedico||' '||testo||' '||coalesce(priorita,'-')||' '||notificata"
				+ " FROM tabellaPrenotazioni WHERE codiceFiscale='" + Aiuto.PAZIENTE + "' AND " + condizione);
	}

	@Test
	void prenotazioneConSceltaAutomatica() throws Exception {
		smtp.start();
		String giorno = lunedi(10).toString();
		NuovaPrenotazione np = nuovaPrenotazione();
		// A height above zero shows the day list was actually laid out, not just created.
		assertTrue(np.listaGiorniCompleta.getHeight() > 0, "l'elenco dei giorni deve essere visibile");
		// si offrono i giorni da lunedi' a venerdi'
		List<DayOfWeek> offerti = np.giorniCompleta.stream().map(g -> LocalDate.parse(g).getDayOfWeek()).distinct().sorted().toList();
		assertEquals(List.of(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY), offerti);
		np.listaGiorniCompleta.setSelectedValue(giorno, true);
		// Selecting a day is expected to preselect the first doctor and the first free slot.
		assertEquals("Mario Bianchi", np.medici.getSelectedValue());
		assertEquals("08:00", np.orari.getSelectedValue());
		np.richiesta.setText("Dolore all'anca");
		np.conferma.doClick();

		assertInstanceOf(VisualizzaProfilo.class, m.getCurrentSchermata());
		// The automatic choice stores the same requested and confirmed time and no priority.
		// notificata is true because the running server accepted the mail.
		assertEquals("Ortopedia " + giorno + " 08:00:00 " + giorno + " 08:00:00 1 Dolore all'anca - true", prenotazione("idMedico=1"));
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		assertEquals("Conferma nuova prenotazione", smtp.getReceivedMessages()[0].getSubject());

		np = nuovaPrenotazione();
		np.listaGiorniCompleta.setSelectedValue(giorno, true);
		// 08:00 is now taken by the first booking, so on the same day the first slot offered is
		// 09:00.
		assertEquals("09:00", np.orari.getSelectedValue());
	}

	@Test
	void prenotazioneConMedicoSpecifico() throws Exception {
		String mercoledi = lunedi(11).plusDays(2).toString();
		// Doctor 2's 10:00 slot is booked beforehand, leaving only 11:00 on that Wednesday.
		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 2, mercoledi + " 10:00", null, true);
		NuovaPrenotazione np = nuovaPrenotazione();
		np.sceltaMedicoSpecifico.doClick();
		np.medici.setSelectedValue("Laura Verdi", true);
		// Every date offered for this doctor must fall between Wednesday and Friday.
		for (String g : np.giorniCompleta)
			assertTrue(List.of(DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY).contains(LocalDate.parse(g).getDayOfWeek()), g);
		np.listaGiorniCompleta.setSelectedValue(mercoledi, true);
		assertEquals(List.of("11:00"), new ArrayList<String>(np.listaOrari));
		np.orari.setSelectedValue("11:00", true);
		// l'ultima fascia libera e' prenotata: nessun messaggio di orari esauriti
		NuovaPrenotazione scelta = np;
		// An empty list means booking the last free slot raised no dialog at all.
		assertEquals(List.of(), Aiuto.conDialoghi(null, () -> scelta.conferma.doClick()));

		assertInstanceOf(VisualizzaProfilo.class, m.getCurrentSchermata());
		// The request text is empty here, which is why two spaces come before the dash.
		assertEquals("Ortopedia " + mercoledi + " 11:00:00 " + mercoledi + " 11:00:00 2  - true", prenotazione("idMedico=2 AND dataRichiesta::time='11:00'"));
	}

	@Test
	void unaFasciaPrenotataNonVieneOfferta() throws Exception {
		String mercoledi = lunedi(12).plusDays(2).toString();
		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 2, mercoledi + " 10:00", null, true);
		// Queries the doctor's slots directly. The preset 10:00 booking leaves only 11:00.
		assertEquals(List.of("11:00"), new Medico("2").getOrariInData(mercoledi));
	}

	@Test
	void unGiornoPienoSpostaLaSceltaAlGiornoSeguente() throws Exception {
		// Starting from the Saturday before, with no bookings in Pediatria, the expected result is
		// doctor 3 on this Monday at 09:00.
		LocalDate lunedi = lunedi(13);
		// partendo da sabato, senza prenotazioni nel reparto: il lunedi' dopo
		assertEquals(Map.of("Id Medico", "3", "Data", lunedi.toString(), "Fascia", "09:00"),
				new HashMap<String, String>(DBMedici.getInstance().ottieniPrimaDataDisponibile(lunedi.minusDays(2).toString(), "Pediatria")));

		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, lunedi + " 08:00", null, true);
		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, lunedi + " 09:00", null, true);
		// With doctor 1's 08:00 and 09:00 slots both taken on Monday, the first free date moves to
		// Tuesday at 08:00.
		assertEquals(Map.of("Id Medico", "1", "Data", lunedi.plusDays(1).toString(), "Fascia", "08:00"),
				new HashMap<String, String>(DBMedici.getInstance().ottieniPrimaDataDisponibile(lunedi.toString(), "Ortopedia")));

		// venerdi' pieno: sabato e domenica non hanno turni, il lunedi' dopo ha ancora le 09:00
		LocalDate venerdi = lunedi.plusDays(11);
		// lunedi plus 11 days is the Friday of the following week. Filling doctor 2's two slots
		// there pushes the search past the weekend to Monday, where 08:00 is also taken.
		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 2, venerdi + " 10:00", null, true);
		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 2, venerdi + " 11:00", null, true);
		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, venerdi.plusDays(3) + " 08:00", null, true);
		assertEquals(Map.of("Id Medico", "1", "Data", venerdi.plusDays(3).toString(), "Fascia", "09:00"),
				new HashMap<String, String>(DBMedici.getInstance().ottieniPrimaDataDisponibile(venerdi.toString(), "Ortopedia")));

		// partendo da sabato, il lunedi' ormai pieno viene comunque controllato: il martedi'
		Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, venerdi.plusDays(3) + " 09:00", null, true);
		// With that Monday now full as well, a search starting on the Saturday still checks Monday
		// and then lands on Tuesday at 08:00.
		assertEquals(Map.of("Id Medico", "1", "Data", venerdi.plusDays(4).toString(), "Fascia", "08:00"),
				new HashMap<String, String>(DBMedici.getInstance().ottieniPrimaDataDisponibile(venerdi.plusDays(1).toString(), "Ortopedia")));
	}

	@Test
	void senzaGiornoEOrarioLaPrenotazioneVieneRifiutata() throws Exception {
		NuovaPrenotazione np = nuovaPrenotazione();
		List<String> messaggi = Aiuto.conDialoghi(null, () -> np.conferma.doClick());
		assertEquals("Non avete compilato tutti i campi della prenotazione!", messaggi.get(0));
		assertSame(np, m.getCurrentSchermata());
		// Nothing is written to the database when the booking is refused.
		assertEquals("0", Aiuto.valore("SELECT count(*) FROM tabellaPrenotazioni WHERE codiceFiscale='" + Aiuto.PAZIENTE + "'"));
	}

	/** Come l'amministratore: sceglie la priorita' e, se serve, data e ora, poi conferma. */
	VisualizzaPrenotazione modifica(String id, int priorita, LocalDate data, String ora) throws Exception {
		// Builds a fresh screen on each call. The priority index is passed raw, and the assertions
		// below map 2, 3 and 4 to verde, gialla and rossa.
		VisualizzaPrenotazione vp = new VisualizzaPrenotazione(m, id);
		((JComboBox<?>) Aiuto.campo(vp, "priorita")).setSelectedIndex(priorita);
		if (data != null) {
			assertTrue(vp.giorno.isEnabled());
			// The month combo is zero-based, hence the minus one. Year and day are selected as
			// strings.
			vp.mese.setSelectedIndex(data.getMonthValue() - 1);
			vp.anno.setSelectedItem("" + data.getYear());
			vp.giorno.setSelectedItem("" + data.getDayOfMonth());
			((JComboBox<?>) Aiuto.campo(vp, "orario")).setSelectedItem(ora);
		}
		// Every successful save must show exactly one success message.
		assertEquals(List.of("Dati salvati con successo!"), Aiuto.conDialoghi(null, () -> vp.confermaModifiche.doClick()));
		return vp;
	}

	@Test
	void lAmministratoreDefiniscePrioritaESpostaLaData() throws Exception {
		LocalDate lunedi = lunedi(14);
		String id = Aiuto.creaPrenotazione(Aiuto.PAZIENTE, 1, lunedi + " 08:00", null, true);
		Aiuto.accedi(Aiuto.ADMIN);
		VisualizzaPrenotazione vp = new VisualizzaPrenotazione(m, id);
		assertEquals("Sig. Mario Rossi", ((JLabel) Aiuto.campo(vp, "mr")).getText());
		assertEquals("Medico assegnato: Mario Bianchi", ((JLabel) Aiuto.campo(vp, "medico")).getText());
		assertEquals("Mal di schiena", ((JTextArea) Aiuto.campo(vp, "richiesta")).getText());
		assertEquals(lunedi + " 08:00", vp.getDataScelta());
		// With no priority chosen, the save is refused with a message.
		assertEquals(List.of("Non avete definito la priorità!"), Aiuto.conDialoghi(null, () -> vp.confermaModifiche.doClick()));

		// After a save, the date combos on that screen are disabled. A fresh screen enables them
		// again for the admin.
		assertFalse(modifica(id, 2, null, null).giorno.isEnabled());
		// Priority 2 is stored as verde, and the date and time stay unchanged.
		assertEquals("Ortopedia " + lunedi + " 08:00:00 " + lunedi + " 08:00:00 1 Mal di schiena verde true", prenotazione("id=" + id));

		smtp.start();
		modifica(id, 3, lunedi.plusDays(1), "10:00");
		// Moving the date with the server running sends a variation mail and leaves notificata
		// true.
		assertEquals(lunedi.plusDays(1) + " 10:00:00 gialla true", Aiuto.valore("SELECT dataConfermata||' '||priorita||' '||notificata FROM tabellaPrenotazioni WHERE id=" + id));
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		assertTrue(smtp.getReceivedMessages()[0].getSubject().startsWith("Notifica avvenuta variazione"));

		smtp.stop();
		modifica(id, 4, lunedi.plusDays(2), "11:00");
		// With the server stopped the move is still saved, but notificata becomes false.
		assertEquals(lunedi.plusDays(2) + " 11:00:00 rossa false", Aiuto.valore("SELECT dataConfermata||' '||priorita||' '||notificata FROM tabellaPrenotazioni WHERE id=" + id));

		Aiuto.accedi(Aiuto.PAZIENTE);
		VisualizzaPrenotazione delPaziente = new VisualizzaPrenotazione(m, id);
		assertFalse(((JComboBox<?>) Aiuto.campo(delPaziente, "priorita")).isEnabled());
		assertFalse(delPaziente.giorno.isEnabled());
		// For the patient the same booking is read-only: priority and date are disabled and there
		// is no confirm button.
		assertNull(Aiuto.bottone(delPaziente, "Conferma Modifiche"));
	}
}
