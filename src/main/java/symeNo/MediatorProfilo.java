/*
 * Moves a patient profile between its storage object and a profile screen. fillFields copies every
 * stored field onto the screen, and saveFields copies them back into the loaded profile or a new
 * one, persists it, and on a profile's first successful save sends a welcome email.
 */
package symeNo;

import utility.SendMail;

public class MediatorProfilo extends MediatorDati {

	/**
	 * A null or empty id leaves dato null, which makes saveFields create a new profile.
	 */
	public MediatorProfilo(String idDato, Schermata schermata) {
		if (idDato == null || idDato.equalsIgnoreCase(""))
			this.dato = null;
		else
			getDato(idDato);
		this.schermata = schermata;
	}
	
	@Override
	public void fillFields() {
		// Needs a loaded profile, since every field is read from dato.
		SchermataProfilo profiloScreen = (SchermataProfilo)this.schermata;
		Profilo profilo = (Profilo)this.dato;
		profiloScreen.setCodiceFiscale(profilo.getCodiceFiscale());
		profiloScreen.setNome(profilo.getNome());
		profiloScreen.setCognome(profilo.getCognome());
		// The birth date reaches the screen as its toString text.
		profiloScreen.setDataDiNascita(profilo.getDataDiNascita().toString());
		profiloScreen.setCellulare(profilo.getTelefonoCellulare());
		profiloScreen.setTelefono(profilo.getTelefonoFisso());
		profiloScreen.setNumeroDiEmergenza1(profilo.getTelefonoEmergenza1());
		profiloScreen.setNumeroDiEmergenza2(profilo.getTelefonoEmergenza2());
		profiloScreen.setComuneDiNascita(profilo.getComuneDiNascita());
		profiloScreen.setComuneDiResidenza(profilo.getResidenza());
		profiloScreen.setDomicilio(profilo.getDomicilio());
		profiloScreen.setEMail(profilo.getEmail());
		profiloScreen.setSesso(profilo.getSesso());
		profiloScreen.setPassword(profilo.getPassword());
	}

	@Override
	public void print() {
		this.dato.stampa();
		
	}

	@Override
	public boolean saveFields() {
		// Marks a profile created here, so the welcome email goes out only on its first save.
		boolean nuovo=false;
		if(this.dato == null){
			this.dato = new Profilo();
			nuovo=true;
		}
		Profilo profilo = (Profilo)this.dato;
		SchermataProfilo profiloScreen = (SchermataProfilo)this.schermata;
		profilo.setCodiceFiscale(profiloScreen.getCodiceFiscale());
		profilo.setNome(profiloScreen.getNome());
		profilo.setCognome(profiloScreen.getCognome());
		profilo.setDataDiNascita(profiloScreen.getDataDiNascita());
		profilo.setTelefonoCellulare(profiloScreen.getCellulare());
		profilo.setTelefonoFisso(profiloScreen.getTelefono());
		profilo.setTelefonoEmergenza1(profiloScreen.getNumeroDiEmergenza1());
		profilo.setTelefonoEmergenza2(profiloScreen.getNumeroDiEmergenza2());
		profilo.setComuneDiNascita(profiloScreen.getComuneDiNascita());
		profilo.setResidenza(profiloScreen.getComuneDiResidenza());
		profilo.setDomicilio(profiloScreen.getDomicilio());
		profilo.setEmail(profiloScreen.getEMail());
		// Only the first character of the sex text is stored; an empty text throws
		// StringIndexOutOfBoundsException.
		profilo.setSesso(profiloScreen.getSesso().charAt(0));
		profilo.setPassword(profiloScreen.getPassword());
		// The welcome email needs both a successful save and a non-empty address; its send result
		// does not change the returned value.
		if(this.dato.salva()){
			if(!profilo.getEmail().equals("") && nuovo){
				String corpoemail = "Benvenuto/a "+profilo.getNome()+" "+profilo.getCognome()+
						"!\nAvete ricevuto questa mail come notifica dell'avvenuta iscrizione al servizio ospedaliero.\n" +
						"Cordiali Saluti\n" +
						"La dirigenza\n" +
						"Questo messaggio è stato generato automaticamente, eventuali risposte non saranno ricevute.";
				
				SendMail.send(profilo.getEmail(), "Benvenuto nel sistema ospedaliero", corpoemail);
			}
			return true;
		}
		return false;
	}

	@Override
	public void getDato(String id) {
		this.dato = GestoreProfili.getInstance().nuovoDato(id);
	}

}
