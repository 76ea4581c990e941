/*
 * Moves a medical report between its storage object and a report screen. The constructor loads the
 * report and gives it today's date when it has none; fillFields shows the date part, texts,
 * patient name and a copy of the attachments. saveFields writes the screen back, replaces the
 * attachment list, persists the report and emails the patient about the linked booking on every
 * successful save.
 */
package symeNo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import utility.Pair;
import utility.SendMail;

public class MediatorReferto extends MediatorDati {
	
	public MediatorReferto(String idDato, Schermata schermata){
		if (idDato == null || idDato.equalsIgnoreCase(""))
			this.dato = null;
		else{
			getDato(idDato);
			// A loaded report with an empty date gets today's date as "yyyy-MM-dd 00:00:00";
			// Calendar months count from zero, so MONTH 2 becomes "03", and day 7 is padded to
			// "07".
			if(((Referto)this.dato).getData().equals("")){
				GregorianCalendar g = new GregorianCalendar();
				int day = g.get(Calendar.DATE);
				int month = g.get(Calendar.MONTH)+1;
				int year = g.get(Calendar.YEAR);
				String data = year+"-"+(month<10 ? "0" : "")+month+"-"+(day<10 ? "0" : "")+day+" "+"00:00:00";
				((Referto)this.dato).setData(data);
			}
}
		this.schermata = schermata;
	}

	@Override
	public void fillFields() {
		Referto referto = (Referto)this.dato;
		SchermataReferto refertoScreen = (SchermataReferto) this.schermata;
		// Only the text before the first space, the date without the time, is shown.
		refertoScreen.setDataReferto(referto.getData().toString().split(" ")[0]);
		refertoScreen.setDiagnosi(referto.getAnamnesi());
		refertoScreen.setQuadroClinico(referto.getQuadroClinico());
		refertoScreen.setTerapia(referto.getTerapia());
		refertoScreen.setNote(referto.getNote());
		refertoScreen.setConclusioniDiagnosiche(referto.getConclusioniDiagnostiche());
		refertoScreen.setNomeECognome(referto.getUtente().getNome()+" "+referto.getUtente().getCognome());
		// The screen gets a copy of the attachment vector, so edits there change the report only
		// when saveFields copies them back.
		refertoScreen.setAllegati((Vector<Pair<String, String>>)referto.getAllegati().clone());
	}

	@Override
	public void getDato(String id) {
		this.dato = GestoreReferti.getInstance().nuovoDato(id);
	}

	@Override
	public void print() {
		this.dato.stampa();
		
	}

	@Override
	public boolean saveFields() {
		Referto referto = (Referto)this.dato;
		SchermataReferto refertoScreen = (SchermataReferto) this.schermata;
		// The screen holds only the date, so a midnight time is appended to restore the stored
		// format.
		referto.setData(refertoScreen.getDataReferto()+" 00:00:00");
		referto.setAnamnesi(refertoScreen.getDiagnosi());
		referto.setQuadroClinico(refertoScreen.getQuadroClinico());
		referto.setConclusioniDiagnostiche(refertoScreen.getConclusioniDiagnostiche());
		referto.setTerapia(refertoScreen.getTerapia());
		referto.setNote(refertoScreen.getNote());
		// Clearing first makes the report's attachments match the screen exactly, dropping any
		// removed there.
		referto.clearAllegati();
		for(Pair<String, String> s : refertoScreen.getAllegati())
			referto.addAllegato(s);
		if(this.dato.salva()){
			// Unlike new bookings or profiles, every successful save emails a patient with an
			// address, naming the date and doctor of the booking the report belongs to.
			if(!referto.getUtente().getEmail().equals("")){
				String corpoemail = "Gentile " + referto.getUtente().getNome() + " "+ referto.getUtente().getCognome() + "\n";
				Prenotazione p = (Prenotazione)GestorePrenotazioni.getInstance().nuovoDato(referto.getIdPrenotazione());
				corpoemail += "Volevamo informarle che ci sono nuovi sviluppi sulla vostra visita del giorno "
						+ p.getDataConfermata();
				corpoemail += "\ncon il medico " + p.getMedico().toString();
				SendMail.send(referto.getUtente().getEmail(), 
						"Avvenuta modifica referto", 
						corpoemail);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Passes the attachment id and destination path to GestoreReferti to export the file.
	 */
	public void salvaAllegato(String id, String path){
		GestoreReferti.getInstance().esportaAllegato(id, path);
	}
}
