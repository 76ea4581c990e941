package symeNo;

/**
 * La classe MediatorStorico riempe i campi della
 * schermata storico.
 *
 */
public class MediatorStorico implements IMediatorDati {

	private Storico storico;
	private SchermataStorico schermata;
	
	/**
	 * Costruttore di default.
	 * 
	 * @param screen - schermata da modificare
	 */
	public MediatorStorico(SchermataStorico screen){
		this.schermata=screen;
		boolean isAdmin=false;
		String id = "";
		// The admin flag and user id are read once. If reading fails, the error is shown and the
		// application exits, so Storico is always built for the current user.
		try {
			isAdmin=Authenticator.getInstance().getCurrentState().isAdmin();
			id=Authenticator.getInstance().getCurrentState().getUserID();
		} catch (Exception e) {
			Schermata.printError(e.getMessage());
			e.printStackTrace();
			System.exit(0);
		}
		this.storico=new Storico(isAdmin, id);
	}
	/**
	 * cambia il campo notificato della prima prenotazione con l'id indicato
	 * 
	 * @param value nuovo valore del campo notificato
	 * @param id id della prenotazione da modificare
	 */
	public void changeNotified(boolean value, String id){
		// Only the first booking with a matching id is changed and saved. With no match, nothing
		// happens.
		for(Prenotazione p : this.storico.getDatiStorico()){
			if(p.getId().equals(id)){
				p.setIsNotified(value);
				p.salva();
				return;
			}
		}
	}
	
	@Override
	public void fillFields() {
		// The list is cleared first so repeated calls do not duplicate rows.
		this.schermata.clearList();
		boolean admin = false;
		// If the lookup fails, admin stays false and the user-side messages are shown.
		try {
			admin=Authenticator.getInstance().getCurrentState().isAdmin();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		String notifica;
		for(Prenotazione p : this.storico.getDatiStorico()){
			notifica = "";
			// A missing priority takes precedence over a missing notification. Each row gets at
			// most one message, worded for admin or user.
			if("".equals(p.getPriorita())){
				if(admin)
					notifica = "Priorita' da definire";
				else
					notifica = "La prenotazione e' ancora da verificare";
			}else if(!p.getIsNotified()){
				if(admin)
					notifica = "Notificare il cambiamento di data";
				else
					notifica = "ATTENZIONE! La data e' stata cambiata!";
			}
			this.schermata.addElemento(p.getId(),
									   p.getUtente().getCodiceFiscale(), 
									   p.getMedico().toString(),
									   p.getReparto(),
									   p.getDataConfermata(),
									   notifica,
									   p.getReferto()==null? "" : p.getReferto().getId()
									   );
		}
	}

	/**
	 * Lavora a vuoto
	 */
	@Override
	public void getDato(String id) {}

	/**
	 * Stampa lo storico delle prenotazioni.
	 */
	@Override
	public void print() {
		this.storico.stampa();
		
	}

	/**
	 * Ritorna sempre false
	 */
	@Override
	public boolean saveFields() {
		return false;
	}

}
