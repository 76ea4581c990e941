/*
 * Moves a booking between its storage object and a booking screen. When no booking id is given,
 * the mediator stays empty and fillFields only prepares choices: the doctors of the ward, and the
 * days and time slots picked either automatically from the first free date or from the chosen
 * doctor's shifts. With a loaded booking, fillFields shows its stored values instead. saveFields
 * writes the screen back, creating a booking if needed, persists it, and emails the patient when a
 * booking is new or its date changed.
 */
package symeNo;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import utility.Pair;
import utility.SendMail;

public class MediatorPrenotazione extends MediatorDati {

	/**
	 * A null or empty id leaves dato null, and the other methods read that as a booking not yet
	 * created.
	 */
	public MediatorPrenotazione(String idDato, Schermata schermata) {
		if (idDato == null || idDato.equalsIgnoreCase(""))
			this.dato = null;
		else
			getDato(idDato);
		this.schermata = schermata;
	}
	
	@Override
	public void fillFields() {
		SchermataPrenotazione prenotazioneScreen = (SchermataPrenotazione)this.schermata;
		// With no booking yet, builds the doctor choices as pairs of doctor id and the "Nome
		// Cognome" text from Medico.toString.
		if(this.dato == null){
			Vector<Pair<String, String>> listamed = new Vector<Pair<String, String>>();
			for(String s : Medico.getAllMedici(prenotazioneScreen.getReparto())){
				listamed.add(new Pair<String, String>(s, new Medico(s).toString()));
			}
			prenotazioneScreen.setListaMedici(listamed);
			if(prenotazioneScreen instanceof NuovaPrenotazione){
				NuovaPrenotazione newScreen = (NuovaPrenotazione)prenotazioneScreen;
				// Automatic choice offers Monday to Friday, and once a day is picked it takes the
				// doctor, date and single time slot straight from the first free date in the ward;
				// the date gets " 00:00" appended to match the screen's date-time format.
				if(newScreen.isSceltaAutomatica()){
					int []giorni = {Calendar.MONDAY,Calendar.TUESDAY,Calendar.WEDNESDAY,Calendar.THURSDAY,Calendar.FRIDAY};
					newScreen.setSettimana(giorni);
					if(newScreen.getGiornoScelto()!=null){
						try {
							HashMap<String, String> map = DBMedici.getInstance().ottieniPrimaDataDisponibile(newScreen.getGiornoScelto(), newScreen.getReparto());
							newScreen.setIdMedicoScelto(map.get("Id Medico"));
							newScreen.setDataScelta(map.get("Data")+" 00:00");
							Vector<String> oraridate = new Vector<String>();
							oraridate.add(map.get("Fascia"));
							newScreen.setOrariDate(oraridate);
							newScreen.setOrarioScelto(map.get("Fascia"));
						} catch (SQLException e) {
							e.printStackTrace();
							// A database failure here ends the whole process with exit status 1.
							System.exit(1);
						}
					}			
					// Returning here keeps the manual branch below from overwriting the automatic
					// choice.
					return;
				}
				// Manual choice limits the week to the chosen doctor's shift days and, once a day
				// is picked, lists that doctor's free slots on it.
				String idmedicoscelto = prenotazioneScreen.getIdMedicoScelto();
				if(idmedicoscelto!=null){
					Medico m = new Medico(idmedicoscelto);
					int[]giorni = m.getGiorni();
					newScreen.setSettimana(giorni);
					if(newScreen.getGiornoScelto()!= null)
						newScreen.setOrariDate(m.getOrariInData(newScreen.getGiornoScelto()));
				}
			}
			return;
		}
		Prenotazione prenotazione = (Prenotazione)this.dato;
		Profilo utente = prenotazione.getUtente();
		prenotazioneScreen.setReparto(prenotazione.getReparto());
		prenotazioneScreen.setRichiestaPrenotazione(prenotazione.getTesto());
		prenotazioneScreen.setPriorita(prenotazione.getPriorita());
		prenotazioneScreen.setCodiceFiscale(utente.getCodiceFiscale());
		prenotazioneScreen.setDataScelta(prenotazione.getDataConfermata());
		// The title gets "ra" when the sex, lowercased, is 'f', so 'F' gives "Sig.ra" and any
		// other value "Sig.".
		String appellativo = "Sig.";
		if(Character.toLowerCase(prenotazione.getUtente().getSesso()) == 'f')
			appellativo += "ra";
		prenotazioneScreen.setNomeECognome(appellativo + " " + prenotazione.getUtente().getNome() + 
				" " + prenotazione.getUtente().getCognome());
		prenotazioneScreen.setNomeMedico(prenotazione.getMedico().toString());
		
	}

	@Override
	public void getDato(String id) {
		this.dato = GestorePrenotazioni.getInstance().nuovoDato(id);
	}

	@Override
	public void print() {
		this.dato.stampa();
	}

	@Override
	public boolean saveFields() {
		// Set only when the request date is still empty, which marks a booking never saved; it
		// decides the confirmation email after the save.
		boolean nuovaPrenotazione=false;
		if(this.dato == null)
			this.dato = new Prenotazione();
		Prenotazione prenotazione = (Prenotazione)this.dato;
		SchermataPrenotazione prenotazioneScreen = (SchermataPrenotazione)this.schermata;
		prenotazione.setReparto(prenotazioneScreen.getReparto());
		prenotazione.setTesto(prenotazioneScreen.getRichiestaPrenotazione());
		prenotazione.setPriorita(prenotazioneScreen.getPriorita());
		// On first save the requested and confirmed dates both take the screen date, so the
		// comparison below sees no change and sends no change notice.
		if(prenotazione.getDataRichiesta().equals("")){
			nuovaPrenotazione=true;
			prenotazione.setDataRichiesta(prenotazioneScreen.getDataScelta());
			prenotazione.setDataConfermata(prenotazione.getDataRichiesta());
		}
		String newdata = prenotazioneScreen.getDataScelta();
		String oldata = prenotazione.getDataConfermata();
		// Drops the last three characters, so a stored time ending in "09:30:00" ends in "09:30"
		// and matches the screen format; if what remains has no ':', the full value is compared
		// instead.
		String oldatasub = oldata.substring(0, oldata.length()-3);
		if(oldatasub.indexOf(':')==-1)
			oldatasub=oldata;
		// A changed date sets the notified flag from the email result, or false when the patient
		// has no email; MediatorStorico reports bookings whose flag is false as needing notice.
		if(!newdata.equals(oldatasub)){
			if(!prenotazione.getUtente().getEmail().equals("")){
				String corpoemail = "Gentile " + prenotazione.getUtente().getNome() + " "+ prenotazione.getUtente().getCognome() + "\n";
				corpoemail += "Volevamo segnalarle l'avvenuta variazione della data corrispondente alla vostra prenotazione per il giorno "
						+ prenotazione.getDataConfermata();
				corpoemail += "\n\nrelativa alla richiesta:\n" + prenotazione.getTesto();
				corpoemail += "\n\ncon il medico " + prenotazione.getMedico().toString();
				corpoemail += "\n\nLa nuova data per la prenotazione e': " + newdata;
				corpoemail += "\nCordiali saluti,\n";
				try {
					// The email is signed with the name of the currently logged-in user's profile.
					Profilo admin = (Profilo)GestoreProfili.getInstance().nuovoDato(Authenticator.getInstance().getCurrentState().getUserID());
					corpoemail += "La direzione: " + admin.getNome() + " " + admin.getCognome();
					if(SendMail.send(prenotazione.getUtente().getEmail(), 
						"Notifica avvenuta variazione per prenotazione in data " + prenotazione.getDataConfermata(), 
						corpoemail))
						prenotazione.setIsNotified(true);
					else
						prenotazione.setIsNotified(false);
				} catch (NoSuchMethodException e) {
					prenotazione.setIsNotified(false);
					e.printStackTrace();
				}
			}
			else
				prenotazione.setIsNotified(false);
		}
		// The confirmed date always takes the screen value, after the old value has been used for
		// the comparison and the email text.
		prenotazione.setDataConfermata(newdata);
		
		// Doctor and patient are filled only when missing; the patient defaults to the logged-in
		// user's profile, and failing to read that user id ends the process.
		if(prenotazione.getMedico()==null)
			prenotazione.setMedico(new Medico(prenotazioneScreen.getIdMedicoScelto()));
		if(prenotazione.getUtente()==null){
			String cdf;
			try {
				cdf = Authenticator.getInstance().getCurrentState().getUserID();
				prenotazione.setUtente((Profilo)GestoreProfili.getInstance().nuovoDato(cdf));
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				System.exit(0);
			}
		}
		
		// The confirmation email goes out only after a successful save of a new booking with an
		// email; its send result is ignored, and the method returns the save result.
		if(this.dato.salva()){
			if(!prenotazione.getUtente().getEmail().equals("") && nuovaPrenotazione){
				String corpoemail = "Gentile " + prenotazione.getUtente().getNome() + " "+ prenotazione.getUtente().getCognome() + "\n";
				corpoemail += "Volevamo segnalarle l'avvenuta registrazione della vostra prenotazione per il giorno "
						+ prenotazione.getDataConfermata();
				corpoemail += "\n\nrelativa alla richiesta:\n" + prenotazione.getTesto();
				corpoemail += "\n\ncon il medico " + prenotazione.getMedico().toString();
				corpoemail += "\nCordiali saluti\nLa direzione.";
				SendMail.send(prenotazione.getUtente().getEmail(), "Conferma nuova prenotazione",corpoemail);
			}
			return true;
		}
		return false;
	}

}
